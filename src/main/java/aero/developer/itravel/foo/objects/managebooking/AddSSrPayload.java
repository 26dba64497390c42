/*
 * Plain holder for an airline, a list of flight reference strings, a quantity, an ssrcode and a
 * travlerRefNbr, each usable directly or through a getter and setter. The list is stored by
 * reference, so later changes to the caller's list show up here. Quantity is 0 until set.
 */
package aero.developer.itravel.foo.objects.managebooking;

import java.util.List;

public class AddSSrPayload
{
    public String airline;

    public List<String> listFlightRefNbr;

    public int quantity;

    public String ssrcode;

    public String travlerRefNbr;

    public String getAirline()
    {
        return airline;
    }

    public List<String> getListFlightRefNbr()
    {
        return listFlightRefNbr;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public String getSsrcode()
    {
        return ssrcode;
    }

    public String getTravlerRefNbr()
    {
        return travlerRefNbr;
    }

    public void setAirline(String aAirline)
    {
        airline = aAirline;
    }

    public void setListFlightRefNbr(List<String> aListFlightRefNbr)
    {
        listFlightRefNbr = aListFlightRefNbr;
    }

    public void setQuantity(int aQuantity)
    {
        quantity = aQuantity;
    }

    public void setSsrcode(String aSsrcode)
    {
        ssrcode = aSsrcode;
    }

    public void setTravlerRefNbr(String aTravlerRefNbr)
    {
        travlerRefNbr = aTravlerRefNbr;
    }
}
