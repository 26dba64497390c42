/*
 * Entry screen for booking a flight, also used to modify an existing booking. The booking data
 * (trip, boarding data, original trip details and option lists) and the modify-flow flags live in
 * static fields, so other screens can read and set them directly. onCreate resets the flags and
 * onDestroy drops the data. Back presses go to whichever fragment last registered itself. The
 * search fragment is not shown here but passed to BookFlightActions together with a
 * location-permission check.
 */
package aero.developer.itravel.foo.fragments.bookv2;

import app.AppFragment;
import app.BookingHelper;
import app.DrawerMenuActivity;
import app.booking.flight.BookFlightActions;
import app.booking.tasks.DialogHelper;
import app.booking.search2.BookFlightSearchFragment;
import app.booking.search2.OriginalTripDetails;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.modifybooking.ModifyBookLoad;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

public class BookFlightActivity extends DrawerMenuActivity implements AppFragment.BackHandlerHost {
    public AppFragment backPressHandler;

    // 1 when the activity was opened to modify a booking, 0 otherwise
    public static int flowMode;

    /**
     * These static fields outlive any one instance; every one from here through otherOptions is
     * set to null in onDestroy.
     */
    public static ModifyBookLoad modifyBookLoad;
    public static TripBoarding tripBoarding;
    public static Trip trip;
    public static List<OriginalTripDetails> originalTripDetails;
    public static List<OptionObject> outboundOptions;
    public static List<OptionObject> inboundOptions;
    public static List<OptionObject> extraOptions;
    public static List<OptionObject> otherOptions;

    /**
     * Memo for canModifyBooking: null means not yet computed. onCreate resets it.
     */
    public static Boolean canModifyBookingCache = null;

    public static boolean isModifyBookingFlow() {
        // Both conditions must hold: the airline check in TravelUtils and a launch with
        // "isModifyBooking" set.
        return TravelUtils.isAirlineAI() && flowMode == 1;
    }

    public static Boolean canModifyBooking() {
        // Trace: outside the modify flow the result is false and cached. In the flow with exactly
        // two ITN entries, it is true only when TravelUtils judges the first entry not a valid
        // itinerary. If the trip, its book or the ITN list is null, the cache stays null and false
        // is returned. The check then runs again on the next call.
        if (canModifyBookingCache == null) {
            if (isModifyBookingFlow() == false) {
                canModifyBookingCache = false;
            } else if (trip != null && trip.getBook() != null && trip.getBook().getITN() != null) {
                final List<String> itn = trip.getBook().getITN();
                if (itn.size() == 2) {
                    canModifyBookingCache = !TravelUtils.isItineraryValid(trip, itn.get(0));
                } else {
                    canModifyBookingCache = false;
                }
            }
        }

        return canModifyBookingCache != null && canModifyBookingCache.booleanValue();

    }

    public static void setOutboundOptions(List<OptionObject> options) {
        outboundOptions = options;
    }

    public static void setInboundOptions(List<OptionObject> options) {
        inboundOptions = options;
    }

    public static void setOtherOptions(List<OptionObject> options) {
        otherOptions = options;
    }

    @Override
    public void registerFragment(AppFragment handler) {
        // Only one handler is kept; a newer registration replaces the older one.
        this.backPressHandler = handler;
    }

    @Override
    public void onBackPressed() {
        // With no registered fragment, back does nothing. A registered fragment decides through
        // onBackPressed2.
        if (backPressHandler != null) {
            if (backPressHandler.onBackPressed()) {
                // A true result lets the default back handling run; false keeps the user on this
                // screen.
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved state is not passed on, so the superclass starts as on a fresh launch.
        super.onCreate(null);
        // Because these are static, each new launch resets them instead of inheriting values left
        // by an earlier instance.
        flowMode = 0;
        canModifyBookingCache = null;

        final Intent intent = getIntent();

        Bundle extras = null;
        if (intent != null) {
            extras = intent.getExtras();

            if (extras != null) {
                if (extras.getBoolean("isModifyBooking")) {
                    flowMode = 1;
                }
            }
        }

        BookingHelper.trackScreen(this, R.string.BOOK_SEARCH);

        final BookFlightSearchFragment fragment = new BookFlightSearchFragment();
        // The extras may be null, which leaves the fragment without arguments.
        fragment.setArguments(extras);
        DialogHelper.checkPermission(BookFlightActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, new BookFlightActions(BookFlightActivity.this, fragment));
    }

    @Override
    public void onDestroy() {
        // flowMode and the cache are not cleared here; the next onCreate resets them.
        modifyBookLoad = null;
        tripBoarding = null;
        trip = null;
        originalTripDetails = null;
        outboundOptions = null;
        inboundOptions = null;
        extraOptions = null;
        otherOptions = null;
        super.onDestroy();
    }

    public static void launchWithExtras(final Context context, final Bundle extras) {
        final Intent intent = new Intent(context, BookFlightActivity.class);

        // Null extras are skipped, so the intent then carries none.
        if (extras != null) {
            intent.putExtras(extras);
        }

        context.startActivity(intent);
    }

    public static void launch(final Context context) {
        final Intent intent = new Intent(context, BookFlightActivity.class);
        // CLEAR_TOP reuses an instance already in the task by removing the activities above it,
        // instead of stacking a second search screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
