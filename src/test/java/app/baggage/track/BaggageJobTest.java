/*
 * Tests delayed-bag tracking by first filing a bag over HTTP on the local server that the Backend
 * rule runs, then typing the returned file reference into the tracking screen. fileDelayedBag and
 * track are shared by all three tests: the first produces a reference, the second fills the form's
 * reference field and taps its track button. The tests then poll until the frame container swaps
 * the form for BaggageResultFragment, or until an error dialog shows, and read the result off the
 * views.
 */
package app.baggage.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Scanner;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.MainNavigation;
import aero.developer.itravel.foo.fragments.trackmybagv2.TrackMyBaggageV2;
import aero.developer.itravel.foo.objects.AppConfig;
import testsupport.Backend;
import testsupport.BookingFactory;
import testsupport.Screens;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class BaggageJobTest {
    @Rule
    public Backend backend = new Backend();

    /** The arrival desk files the bag (as its own system does); returns the file reference. */
    static String fileDelayedBag(String pnr, String lastName, String type) throws Exception {
        // With the org.json JSONObject, put with a null value leaves the key out, so
        // bagFiledWithoutType sends a report that has no "type" field at all.
        JSONObject report = new JSONObject().put("bookingReference", pnr).put("lastName", lastName).put("bagTag", "QV123456")
                .put("color", "BK").put("type", type).put("brand", "Samsonite")
                .put("deliveryAddress", new JSONArray().put("Settha Palace Hotel").put("Vientiane"));
        // The request goes straight to the local server's port, not through the app, so the bag is
        // on file before any screen is opened.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Backend.PORT + "/baggage/delayed/1/QV").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The body must be written and the stream closed before getInputStream is called, which is
        // what sends the POST and waits for the reply.
        try (OutputStream out = c.getOutputStream()) {
            out.write(report.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole reply body as one token; the
            // reference is read from its "fileReference" field.
            return new JSONObject(in.useDelimiter("\\A").next()).getString("fileReference");
        }
    }

    static TrackMyBagsFragment track(TrackMyBaggageV2 screen, String reference) {
        TrackMyBagsFragment form = (TrackMyBagsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        ((EditText) form.getView().findViewById(R.id.wrt_num)).setText(reference);
        // Checks that the track button is visible before tapping it, so a hidden button fails here
        // rather than being tapped unseen.
        assertEquals(View.VISIBLE, form.getView().findViewById(R.id.track_baggage).getVisibility());
        Screens.tap(form.getView().findViewById(R.id.track_baggage));
        return form;
    }

    /** The drawer offers bag tracking; the file reference shows the passenger, the bag and where it will be delivered. */
    @Test
    public void trackDelayedBag() throws Exception {
        MainNavigation home = Robolectric.buildActivity(MainNavigation.class).setup().get();
        // Waits until the app config has loaded its available functions and the home menu lists
        // "TrackMyBags"; this is what shows the drawer offers tracking.
        Wait.until(() -> AppConfig.getInstance().getFunctionAvailable() != null && home.mainMenuItems.contains("TrackMyBags"));
        String pnr = BookingFactory.pnr(BookingFactory.book("101", LocalDate.now().plusDays(3), "V", "SOMCHAI", "VONGSA"));
        String reference = fileDelayedBag(pnr, "VONGSA", "22");

        TrackMyBaggageV2 screen = Robolectric.buildActivity(TrackMyBaggageV2.class).setup().get();
        track(screen, reference);
        // The search is asynchronous: the form stays in the frame container until the result
        // fragment replaces it.
        Wait.until(() -> screen.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof BaggageResultFragment);
        // Draining the main looper lets the result fragment bind its views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View result = screen.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        // The passenger's name is the first child of the name container, in the form "given
        // SURNAME".
        assertEquals("SOMCHAI VONGSA", ((TextView) ((android.view.ViewGroup) result.findViewById(R.id.name_container)).getChildAt(0)).getText().toString());
        assertEquals("Bag tag QV123456", ((TextView) result.findViewById(R.id.tv_bag_tag)).getText().toString());
        assertEquals("Settha Palace Hotel", ((TextView) ((android.view.ViewGroup) result.findViewById(R.id.delivery_address_container)).getChildAt(0)).getText().toString());
        // The status text begins with "Filed:" followed by a newline, and only that prefix is
        // checked.
        assertTrue(((TextView) result.findViewById(R.id.bag_status)).getText().toString().startsWith("Filed:\n"));
    }

    /** A bag filed without a type is still shown, with its tag. */
    @Test
    public void bagFiledWithoutType() throws Exception {
        String pnr = BookingFactory.pnr(BookingFactory.book("101", LocalDate.now().plusDays(3), "V", "SOMCHAI", "VONGSA"));
        TrackMyBaggageV2 screen = Robolectric.buildActivity(TrackMyBaggageV2.class).setup().get();
        track(screen, fileDelayedBag(pnr, "VONGSA", null));
        Wait.until(() -> screen.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof BaggageResultFragment);
        shadowOf(Looper.getMainLooper()).idle();
        View result = screen.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        assertEquals("Bag tag QV123456", ((TextView) result.findViewById(R.id.tv_bag_tag)).getText().toString());
    }

    /** A reference the airline has no file for is refused. */
    @Test
    public void unknownReference() {
        TrackMyBaggageV2 screen = Robolectric.buildActivity(TrackMyBaggageV2.class).setup().get();
        track(screen, "LPQQV99999");
        // Waits for a dialog that is both showing and has a message view, so that a progress
        // dialog without a message is skipped.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertEquals("The bag tag number is not valid.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
