/*
 * Bean with one code field, a no-argument constructor for reflective creation, and a toString that
 * quotes the code.
 */
package aero.developer.itravel.foo.objects.waitlist.waitlistpayload;

/**
 * Airport of a wait-list flight, sent as {"code": "..."}.
 */
public class AirportCode {

    public String code;

    public AirportCode() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "AirportCode{" +
                "code='" + code + '\'' +
                '}';
    }
}
