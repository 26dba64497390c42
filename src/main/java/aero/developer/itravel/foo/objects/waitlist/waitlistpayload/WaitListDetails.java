package aero.developer.itravel.foo.objects.waitlist.waitlistpayload;

/**
 * Element type of WaitListPayload.waitList. The app never fills that list, so it carries no
 * fields of its own.
 */
public class WaitListDetails {

    public WaitListDetails() {
    }
}
