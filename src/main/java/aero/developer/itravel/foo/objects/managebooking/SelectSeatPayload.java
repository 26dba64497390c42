/*
 * Holds a surname, an rloc and a callbackurl, all set together by the constructor and changeable
 * afterwards through setters.
 */
package aero.developer.itravel.foo.objects.managebooking;

public class SelectSeatPayload
{
    public String surname;

    public String rloc;

    public String callbackurl;

    /**
     * No default constructor exists, so every instance starts with all three values supplied,
     * though any of them may be null.
     */
    public SelectSeatPayload(String aSurname, String aRloc, String aCallbackurl)
    {
        surname = aSurname;
        rloc = aRloc;
        callbackurl = aCallbackurl;
    }

    public String getCallbackurl()
    {
        return callbackurl;
    }

    public String getRloc()
    {
        return rloc;
    }

    public String getSurname()
    {
        return surname;
    }

    public void setCallbackurl(String aCallbackurl)
    {
        callbackurl = aCallbackurl;
    }

    public void setRloc(String aRloc)
    {
        rloc = aRloc;
    }

    public void setSurname(String aSurname)
    {
        surname = aSurname;
    }

    @Override
    public String toString()
    {
        // Each value is wrapped in single quotes, so a null field appears as 'null' and an empty
        // one as ''.
        return "SelectSeatPayload{" +
            "surname='" + surname + '\'' +
            ", rloc='" + rloc + '\'' +
            ", callbackurl='" + callbackurl + '\'' +
            '}';
    }
}
