/*
 * Robolectric tests of the home screen, MainNavigation, and its drawer, driven through the Screens
 * helpers. Taps are checked through the intent the activity shadow captured, read by started.
 * Those intents are built into activities only where the next screen's behaviour is under test.
 * selectSeatOpensStoredTrip first stores a trip through My trips. It then opens the trip from home
 * and checks DialogHelper's static progress dialog while holding the monitor of the backend's
 * server. Every other test begins from a fresh home screen.
 */
package aero.developer.itravel.foo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.dealsandoffersv2.DealsAndOffersActivity;
import aero.developer.itravel.foo.fragments.flightstatusv3.FlightStatusMainActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.fragments.schedule.FlightScheduleActivity;
import aero.developer.itravel.foo.fragments.trackmybagv2.TrackMyBaggageV2;
import aero.developer.itravel.foo.permissions.PermissionRequester;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import app.booking.search2.BookFlightSearchFragment;
import app.booking.tasks.DialogHelper;
import app.flight.seat.SeatSelectionFragment;
import app.ui.homebuttons.AddTripButton;
import app.ui.homebuttons.BookFlightButton;
import app.ui.homebuttons.DealsAndOffersButton;
import app.ui.homebuttons.SelectSeatButton;
import androidx.core.graphics.ColorUtils;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.Backend;
import testsupport.BookingFactory;
import testsupport.Screens;
import testsupport.TripScreens;
import testsupport.Wait;

/** The home screen and its drawer, as the airline's configuration sets them up. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
    /**
     * JUnit runs this rule around every test; selectSeatOpensStoredTrip locks its server field.
     */
    @Rule
    public Backend backend = new Backend();

    /** Every drawer entry the configuration offers opens its screen; the info entries name their section. */
    @Test
    public void drawerEntriesOpenTheirScreens() {
        // Installs an http ACTION_VIEW handler, so the footer's external link resolves to an
        // activity when it is tapped.
        AirlineInfoJobTest.installApp(Intent.ACTION_VIEW, "http");
        MainNavigation home = Screens.home();
        // Only lookups by key are made; a main menu key missing from this map makes
        // screens.get(key) null, and the loop throws on getName.
        Map<String, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put("MyTrips", MyTripsActivity.class);
        screens.put("BookAFlight", BookFlightActivity.class);
        screens.put("CheckFlightStatus", FlightStatusMainActivity.class);
        screens.put("DealsAndOffers", DealsAndOffersActivity.class);
        screens.put("airLineOffices__timetable", FlightScheduleActivity.class);
        screens.put("TrackMyBags", TrackMyBaggageV2.class);
        // Index 0 must be the home entry; the loop below skips it, and the assertNull after the
        // loop checks it on its own.
        assertEquals("home_screen", home.mainMenuItems.get(0));
        assertTrue(home.mainMenuItems.containsAll(Arrays.asList("MyTrips", "BookAFlight", "CheckFlightStatus", "DealsAndOffers", "airLineOffices__timetable")));
        for (String key : home.mainMenuItems.subList(1, home.mainMenuItems.size())) {
            Intent opened = Screens.tapDrawer(home, key);
            // The key is the failure message, so a wrong screen names the drawer entry that opened
            // it.
            assertEquals(key, screens.get(key).getName(), opened.getComponent().getClassName());
        }
        // tapDrawer yields null when no activity was started; home's own entry, tapped on home,
        // starts nothing.
        assertNull(Screens.tapDrawer(home, "home_screen"));
        assertTrue(home.footerItems.contains("menu_external_link_1"));
        for (String key : home.footerItems) {
            Intent opened = Screens.tapDrawer(home, key);
            // Footer keys take three routes: rate this app opens the store page for the production
            // package, the external link opens its URL, and every other key opens an info page.
            if (key.equals("airLineOffices__rateThisApp")) {
                assertEquals("market://details?id=" + home.getString(R.string.production_package_name), opened.getDataString());
            } else if (key.equals("menu_external_link_1")) {
                assertEquals("http://127.0.0.1:8765/info/travel-guide", opened.getDataString());
            } else {
                assertEquals(key, AirlineInfoFragmentActivity.class.getName(), opened.getComponent().getClassName());
                // Info entries pass as resId the id of the string resource whose name is exactly
                // the key.
                assertEquals(key, home.getResources().getIdentifier(key, "string", home.getPackageName()), opened.getIntExtra("resId", 0));
            }
        }
    }

    /** A drawer screen's own entry does nothing; "home" from it goes back to the home screen. */
    @Test
    public void drawerFromAnotherScreen() {
        DealsAndOffersActivity deals = Screens.openFromDrawer(Screens.home(), "DealsAndOffers", DealsAndOffersActivity.class);
        assertNull(Screens.tapDrawer(deals, "DealsAndOffers"));
        Intent home = Screens.tapDrawer(deals, "home_screen");
        assertEquals(MainNavigation.class.getName(), home.getComponent().getClassName());
        // Masking keeps only the CLEAR_TOP bit, so other flags may be set too; CLEAR_TOP finishes
        // the screens above an existing home activity instead of stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /** Home's bar shows the logo, in a colour that stands out from the bar's; the home buttons: book, select a seat and add a trip (no trip yet: both go to My trips' add form), deals. */
    @Test
    public void homeButtons() {
        MainNavigation home = Screens.home();
        ImageView logo = home.findViewById(R.id.toolbar_logo);
        assertTrue(Screens.shows(logo));
        // The app bar's background is a MaterialShapeDrawable; its fill colour in the default
        // state is the bar colour.
        int bar = ((MaterialShapeDrawable) home.appBar.getBackground()).getFillColor().getDefaultColor();
        Bitmap image = ((BitmapDrawable) logo.getDrawable()).getBitmap();
        // Samples the logo's centre pixel and requires a contrast ratio above 2.5 against the bar;
        // calculateContrast throws if the background colour is not opaque.
        assertTrue(ColorUtils.calculateContrast(image.getPixel(image.getWidth() / 2, image.getHeight() / 2), bar) > 2.5);
        View root = home.getWindow().getDecorView();
        Screens.tap(Screens.find(root, BookFlightButton.class), home.getString(R.string.menu__bookflight));
        assertEquals(BookFlightActivity.class.getName(), started(home).getComponent().getClassName());
        Screens.tap(Screens.find(root, SelectSeatButton.class), home.getString(R.string.select_seat));
        Intent seat = started(home);
        assertEquals(MyTripsActivity.class.getName(), seat.getComponent().getClassName());
        // With no stored trip, Select seat opens My trips' add form and carries both flags.
        assertTrue(seat.getBooleanExtra("SELECT_SEAT_CLICKED", false) && seat.getBooleanExtra("addTripClicked", false));
        Screens.tap(Screens.find(root, AddTripButton.class), home.getString(R.string.home__trip_add));
        Intent add = started(home);
        assertEquals(MyTripsActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("addTripClicked", false));
        Screens.tap(Screens.find(root, DealsAndOffersButton.class), home.getString(R.string.DealsAndOffers));
        assertEquals(DealsAndOffersActivity.class.getName(), started(home).getComponent().getClassName());
    }

    /** With a stored trip not yet checked in, Select seat opens that trip's screen, which opens the airline's seat page. */
    @Test
    public void selectSeatOpensStoredTrip() throws InterruptedException {
        // Books flight 101 ten days from now, so the stored trip is still ahead and not checked
        // in.
        String pnr = BookingFactory.pnr(BookingFactory.book("101", LocalDate.now().plusDays(10), "Y", "Anna", "Keller"));
        MyTripsActivity trips = TripScreens.addTrip(pnr, "Keller");
        // Waits until My trips starts its next screen, which marks the trip as added before home
        // reads it.
        Wait.until(() -> shadowOf(trips).getNextStartedActivity() != null);
        MainNavigation home = Screens.home();
        Screens.tap(Screens.find(home.getWindow().getDecorView(), SelectSeatButton.class), home.getString(R.string.select_seat));
        Intent seat = started(home);
        assertEquals(MyFlightsActivity.class.getName(), seat.getComponent().getClassName());
        assertEquals(pnr, seat.getBundleExtra("trip").getString("BOOKING_REFERENCE"));
        MyFlightsActivity trip;
        synchronized (backend.server) {   // the stand-in answers the seat request once the trip screen is up
            trip = Robolectric.buildActivity(MyFlightsActivity.class, seat).setup().get();
        }
        // as on a phone, the app hears the answer on the main thread: while the main looper waits, its wheel stays
        Dialog wheel = DialogHelper.progressDialog;
        // The wheel is DialogHelper's static progress dialog, showing while the seat request is
        // open.
        assertTrue(wheel.isShowing());
        // Polls every 10 ms for 1000 ms, about 100 checks; the same dialog must stay in the static
        // field throughout, since a main-thread answer cannot run while the test holds the main
        // thread.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            assertSame("the answer was handled off the main thread", wheel, DialogHelper.progressDialog);
        }
        // Only after that window does the test wait for the fragment that handling the answer
        // adds.
        Wait.until(() -> trip.getSupportFragmentManager().findFragmentByTag("SeatSelectionFragment") != null);
        SeatSelectionFragment page = (SeatSelectionFragment) trip.getSupportFragmentManager().findFragmentByTag("SeatSelectionFragment");
        // The seat page URL must begin with the merchandising path followed by the booking
        // reference.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith("http://127.0.0.1:8765/merchandising/web/" + pnr));
        // Handling the answer must also have dismissed the wheel.
        assertFalse(wheel.isShowing());
    }

    /** Book a flight first asks for the location; turned while it asks, "No thanks" still brings up the search form. */
    @Test
    public void locationQuestionSurvivesTurningThePhone() {
        MainNavigation home = Screens.home();
        Screens.tap(Screens.find(home.getWindow().getDecorView(), BookFlightButton.class), home.getString(R.string.menu__bookflight));
        BookFlightActivity book = Robolectric.buildActivity(BookFlightActivity.class, started(home)).setup().get();
        // Book a flight asks for the location through PermissionRequester, built here from the
        // intent it started.
        ActivityController<PermissionRequester> ask = Robolectric.buildActivity(PermissionRequester.class, started(book)).setup();
        // recreate destroys and rebuilds the activity as a configuration change does, so the tap
        // below goes to the new instance.
        ask.recreate();
        Screens.tap(ask.get().getWindow().getDecorView(), ask.get().getString(R.string.NoThanks));
        // The search form is added under its class's simple name as the tag.
        assertNotNull(book.getSupportFragmentManager().findFragmentByTag(BookFlightSearchFragment.class.getSimpleName()));
    }

    /**
     * Next intent the screen started, as recorded by its shadow; null if none.
     */
    private static Intent started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }
}
