/*
 * Plain holder of four public string fields: loyaltyNumber, password, memberPrefferedLanguage and
 * sessionId. Each field also has a getter and setter that pass the reference through unchanged.
 * Only the default constructor exists, so fields stay null until they are set.
 */
package aero.developer.itravel.foo.objects.login;

public class HistoryPayload
{
    public String loyaltyNumber;

    public String password;

    public String memberPrefferedLanguage;

    public String sessionId;

    public String getLoyaltyNumber()
    {
        return loyaltyNumber;
    }

    public String getMemberPrefferedLanguage()
    {
        return memberPrefferedLanguage;
    }

    public String getPassword()
    {
        return password;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void setLoyaltyNumber(String aLoyaltyNumber)
    {
        loyaltyNumber = aLoyaltyNumber;
    }

    public void setMemberPrefferedLanguage(String aMemberPrefferedLanguage)
    {
        memberPrefferedLanguage = aMemberPrefferedLanguage;
    }

    public void setPassword(String aPassword)
    {
        password = aPassword;
    }

    public void setSessionId(String aSessionId)
    {
        sessionId = aSessionId;
    }

    @Override
    public String toString()
    {
        // Each value is wrapped in single quotes, so a null field prints as 'null' and an empty
        // one as ''.
        return "HistoryPayload{" +
            "loyaltyNumber='" + loyaltyNumber + '\'' +
            ", password='" + password + '\'' +
            ", memberPrefferedLanguage='" + memberPrefferedLanguage + '\'' +
            ", sessionId='" + sessionId + '\'' +
            '}';
    }

}
