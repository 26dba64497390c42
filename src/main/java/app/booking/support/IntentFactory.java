/*
 * Builds the Intents that open the app's main screens. Most methods target one activity class and
 * copy the caller's extras bundle onto it. The deals intent instead stores an Airport under a
 * fixed key, which getDealsAirport reads back from the started activity. The booking deep link
 * turns a booking reference into a stored trip before it builds its intent.
 */
package app.booking.support;

import aero.developer.itravel.foo.ParseDeepLinkActivity;
import aero.developer.itravel.foo.flightstatusv2.CheckFlightStatusActivity;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.dealsandoffersv2.DealsAndOffersActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.fragments.profilev2.ProfileActivity;
import aero.developer.itravel.foo.fragments.schedule.FlightScheduleActivity;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

public class IntentFactory {
    /**
     * Shared instance; the class holds no state, so any instance behaves the same.
     */
    public static IntentFactory instance = new IntentFactory();

    public Intent dealsIntent(Context context, Airport airport) {
        Intent anIntent = new Intent(context, DealsAndOffersActivity.class);
        // The cast makes putExtra use its Parcelable overload. getDealsAirport must read the extra
        // back with this exact key string.
        anIntent.putExtra("DEEPLINLING_DEALS_AIRPORT", (Parcelable) airport);
        return anIntent;
    }

    public Intent profileIntent(Context context, Bundle extras) {
        Intent anIntent = new Intent(context, ProfileActivity.class);
        anIntent.putExtras(extras);
        return anIntent;
    }

    public Intent scheduleIntent(Context context, Bundle extras) {
        Intent anIntent = new Intent(context, FlightScheduleActivity.class);
        anIntent.putExtras(extras);
        return anIntent;
    }

    public Intent flightStatusIntent(Context context, Bundle extras) {
        Intent anIntent = new Intent(context, CheckFlightStatusActivity.class);
        anIntent.putExtras(extras);
        return anIntent;
    }

    public Intent myTripsIntent(Context context, Bundle extras) {
        Intent anIntent = new Intent(context, MyTripsActivity.class);
        anIntent.putExtras(extras);
        return anIntent;
    }

    public Airport getDealsAirport(FragmentActivity activity) {
        Intent intent = activity.getIntent();
        // Gives null when the activity was started without the deals airport extra.
        return intent.getParcelableExtra("DEEPLINLING_DEALS_AIRPORT");
    }

    public Intent bookFlightIntent(Context context, Bundle extras) {
        Intent anIntent = new Intent(context, BookFlightActivity.class);
        anIntent.putExtras(extras);
        return anIntent;
    }

    public Intent bookingDeepLinkIntent(ParseDeepLinkActivity context, String bookingRef) {
        Book item = UserProfile.getInstance().getBooking(bookingRef);
        // Each link of the chain is checked for null. A missing booking, reservation block,
        // reference ID or matching trip makes the method return null, so callers must handle the
        // case where no intent is built.
        if (item != null && item.getAirReservations() != null && item.getAirReservations().getBookingReferenceID() != null) {
            TripBoarding tripBoarding = TravelUtils.findTripByBookingRef(item.getAirReservations().getBookingReferenceID());
            if (tripBoarding != null) {
                Intent anIntent = TravelUtils.createMyFlightsIntent(context, tripBoarding, bookingRef, false, true, false);
                return anIntent;
            }
        }
        return null;
    }

}
