/*
 * Holds one passenger's first and last name, title, ffNumber and geteTicketNumber as public,
 * mutable strings. Getter and setter pairs reach the same fields without validation, and toString
 * renders all five fields in one line.
 */
package aero.developer.itravel.foo.objects.waitlist.waitlistpayload;

public class PaxDetails {
    public String firstName;
    public String lastName;
    public String ffNumber;
    public String title;
    /**
     * Accessors follow this field name as it stands, giving getGeteTicketNumber and
     * setGeteTicketNumber.
     */
    public String geteTicketNumber;

    /**
     * Every field stays null until set.
     */
    public PaxDetails() {

    }

    public String getFfNumber() {
        return ffNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGeteTicketNumber() {
        return geteTicketNumber;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTitle() {
        return title;
    }

    public void setFfNumber(String ffNumber) {
        this.ffNumber = ffNumber;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGeteTicketNumber(String geteTicketNumber) {
        this.geteTicketNumber = geteTicketNumber;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null' and reads the
        // same as the four-letter text null.
        return "PaxDetails{" +
                "firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", ffNumber='" + ffNumber + '\'' +
                ", title='" + title + '\'' +
                ", geteTicketNumber='" + geteTicketNumber + '\'' +
                '}';
    }
}
