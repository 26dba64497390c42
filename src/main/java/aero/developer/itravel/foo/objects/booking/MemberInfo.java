/*
 * Holds a member's loyalty number, session id, preferred language and password as plain strings,
 * carried by Java serialization. It can be built empty and filled through setters, or filled at
 * once by the four-argument constructor.
 */
package aero.developer.itravel.foo.objects.booking;

import java.io.Serializable;

public class MemberInfo implements Serializable {
    public String loyaltyNumber;
    public String sessionId;
    public String memberPrefferedLanguage;
    public String password;
    public MemberInfo() {
    }

    /**
     * The arguments follow the field order: loyalty number, session id, preferred language,
     * password.
     */
    public MemberInfo(String loyaltyNumber, String sessionId, String memberPrefferedLanguage, String password) {
        this.loyaltyNumber = loyaltyNumber;
        this.sessionId = sessionId;
        this.memberPrefferedLanguage = memberPrefferedLanguage;
        this.password = password;
    }

    public String getLoyaltyNumber() {
        return loyaltyNumber;
    }

    public String getMemberPrefferedLanguage() {
        return memberPrefferedLanguage;
    }

    public String getPassword() {
        return password;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setLoyaltyNumber(String loyaltyNumber) {
        this.loyaltyNumber = loyaltyNumber;
    }

    public void setMemberPrefferedLanguage(String memberPrefferedLanguage) {
        this.memberPrefferedLanguage = memberPrefferedLanguage;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Prints all four fields, the password included, so this text contains the password.
     */
    @Override
    public String toString() {
        return "MemberInfo{" +
                "loyaltyNumber='" + loyaltyNumber + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", memberPrefferedLanguage='" + memberPrefferedLanguage + '\'' +
                ", password='" + password + '\'' +
                '}';
    }

    /**
     * Java serialization accepts an earlier stream only while this value stays the same.
     */
    public static final long serialVersionUID = -8827670149680387119L;
}
