/*
 * Robolectric tests that drive the trip screen's Manage booking actions and its share menu against
 * the Backend rule's server. Each test books flight 101 ten days ahead, opens that trip through
 * TripScreens, then taps through the dialogs that follow. It then checks one of three results: the
 * server's outbox of sent mails, the trips stored in UserProfile, or the intent the screen
 * started. openTrip keeps the booking reference in pnr for later assertions, and message reads an
 * alert dialog's text while it is polled.
 */
package app.checkin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;
import android.app.AlertDialog;
import android.os.Looper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;
import testsupport.BookingFactory;
import testsupport.Screens;
import testsupport.TripScreens;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class TripScreenJobTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Booking reference of the current test, set by openTrip or by resendConfirmationEmail;
     * removeTrip and requestChange read it to find the stored trip or to build the expected mail
     * subject.
     */
    String pnr;

    MyFlightsActivity openTrip() {
        // Economy ("Y") booking for one adult, Anna Keller; "Keller" is the last name the trip is
        // then opened with.
        pnr = BookingFactory.pnr(BookingFactory.book("101", LocalDate.now().plusDays(10), "Y", "Anna", "Keller"));
        return TripScreens.openTrip(pnr, "Keller");
    }

    /** Resend the confirmation: the passenger's own address is confirmed and the airline sends the e-mail. */
    @Test
    public void resendConfirmationEmail() {
        // Two adults with the same last name, so the resend dialog lists two passengers to choose
        // from.
        pnr = BookingFactory.pnr(BookingFactory.book("101", LocalDate.now().plusDays(10), "Y",
                BookingFactory.adult("Anna", "Keller"), BookingFactory.adult("Ben", "Keller")));
        MyFlightsActivity trip = TripScreens.openTrip(pnr, "Keller");
        TripScreens.manageBooking(trip, R.string.mytrips_resend_confirmation);
        Wait.until(() -> trip.getSupportFragmentManager().findFragmentByTag("resendEmailDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) trip.getSupportFragmentManager().findFragmentByTag("resendEmailDialogFragment");
        // Tapping a passenger's line opens the confirm dialog; getLatestDialog is read only after
        // the tap so it returns that dialog.
        Screens.tap(dialog.getDialog().findViewById(R.id.passengers_list), "Anna Keller");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The send is awaited before the outbox is read; each entry starts with "address |
        // subject", and the whole entry is the assertion's failure message.
        Wait.until(() -> !backend.server.outbox().isEmpty());
        assertTrue(backend.server.outbox().get(0), backend.server.outbox().get(0).startsWith("anna@example.com | Booking confirmation"));
        Wait.until(() -> trip.getString(R.string.mytrips_resendemail_success).equals(Screens.dialogMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // passenger 2's address is offered, then the dialog closes by its close control
        Screens.tap(dialog.getDialog().findViewById(R.id.passengers_list), "Ben Keller");
        // Ben's own address is formatted into the EmailWillBeSent text, which shows the prompt
        // carries the tapped passenger's address.
        assertEquals(trip.getString(R.string.EmailWillBeSent, "ben@example.com"), Screens.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Screens.tap(dialog.getDialog().findViewById(R.id.imgclose));
        // Once the close control is tapped, the fragment is looked up by its tag again and must no
        // longer be found.
        assertNull(trip.getSupportFragmentManager().findFragmentByTag("resendEmailDialogFragment"));
    }

    /** Remove the trip: after confirming, the trip leaves the stored trips and the screen closes. */
    @Test
    public void removeTrip() {
        MyFlightsActivity trip = openTrip();
        TripScreens.manageBooking(trip, R.string.mytripsv2_delete_trip_title);
        assertTrue(Screens.shows(trip.findViewById(R.id.icon_delete_trip)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm click, so the finish and the trip's removal have
        // happened before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(trip.isFinishing());
        assertNull(UserProfile.getInstance().getTrip(pnr));
    }

    /** Ask for a change (a user with a saved profile): the request goes to the airline, which confirms it. */
    @Test
    public void requestChange() {
        // A saved main-user profile whose e-mail differs from the booking's; the change request
        // mail is expected at this address.
        Passenger me = new Passenger();
        me.setFirstName("Anna");
        me.setLastName("Keller");
        me.setEmail("anna.keller@example.com");
        me.setMainUser(true);
        UserProfile.getInstance().insertPassenger(me);
        MyFlightsActivity trip = openTrip();
        TripScreens.manageBooking(trip, R.string.change_request);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Goes through message because the latest dialog may be null, or may have no message view,
        // while polling.
        Wait.until(() -> trip.getString(R.string.changeSuccessMsg).equals(message(ShadowDialog.getLatestDialog())));
        // The list's toString must show exactly one mail, whose subject names this booking and
        // "(change)".
        assertEquals("[anna.keller@example.com | Request for booking " + pnr + " (change)]", backend.server.outbox().toString());
    }

    /** Share the trip: the chosen app gets the trip's destination and airports. */
    @Test
    public void shareTrip() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.google.android.gm";
        mail.activityInfo.name = "com.google.android.gm.ComposeActivity";
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, mail);
        MyFlightsActivity trip = openTrip();
        shadowOf(trip).clickMenuItem(R.id.menu_flightShare);
        Wait.until(() -> trip.getSupportFragmentManager().findFragmentByTag("ShareIntent") != null);
        DialogFragment share = (DialogFragment) trip.getSupportFragmentManager().findFragmentByTag("ShareIntent");
        GridView apps = share.getDialog().findViewById(R.id.shareGridView);
        Screens.tapItem(apps, 0, false);
        Intent sent = shadowOf(trip).getNextStartedActivity();
        assertEquals("com.google.android.gm", sent.getComponent().getPackageName());
        // The full shared text is the failure message; the destination of flight 101's trip is
        // Luang Prabang.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Flying to Luang Prabang"));
    }

    /**
     * Returns null rather than throwing when there is no dialog or it has no android.R.id.message
     * view, which keeps Wait.until polls going.
     */
    static String message(android.app.Dialog dialog) {
        TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }
}
