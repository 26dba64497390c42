/*
 * A tile for one recent flight search. It shows the route as two codes joined by a hyphen and
 * loads a destination image, with a progress bar that RecentSearchHideCallback hides when loading
 * ends. A tap reopens the booking flow: the airports, looked up by code, and the stored search
 * criteria are packed into a Bundle and passed to BookFlightActivity.launchWithExtras.
 */
package app.home.widgets;

import app.booking.search.BookSearchCriteria;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.objects.Airport;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

public class RecentSearchItemView
extends RelativeLayout {
    public ProgressBar progressBar;
    public TextView recentSearchText;
    public ImageView tripImage;

    public RecentSearchItemView(Context context) {
        super(context);
        RecentSearchItemView.inflate(this.getContext(), R.layout.recent_search_layout, this);
        this.tripImage = (ImageView)this.findViewById(R.id.trip_imageView);
        this.recentSearchText = (TextView)this.findViewById(R.id.recent_search_text);
        this.progressBar = (ProgressBar)this.findViewById(R.id.progress_bar);
    }

    /**
     * Static accessor used by RecentSearchHideCallback to reach the progress bar.
     */
    public static ProgressBar getProgressBar(RecentSearchItemView view) {
        return view.progressBar;
    }

    /**
     * route must hold two codes separated by a hyphen, so "ABC-XYZ" gives from ABC and to XYZ.
     * Without a hyphen, codes[1] throws ArrayIndexOutOfBoundsException, and any third part is
     * ignored.
     */
    public void bindRoute(String route, BookSearchCriteria criteria) {
        String[] codes = route.split("-");
        final String fromCode = codes[0];
        final String toCode = codes[1];
        this.recentSearchText.setText(fromCode + "-" + toCode);
        // The image is chosen by the destination code alone.
        DialogHelper.loadDestinationImage(toCode, this.tripImage, new RecentSearchHideCallback(this));
        this.setOnClickListener(view -> {
            // The airports are looked up at tap time, not at bind time.
            Airport fromAirport = TravelUtils.findAirportByCode(fromCode);
            Airport toAirport = TravelUtils.findAirportByCode(toCode);
            Bundle bundle = new Bundle();
            bundle.putParcelable("fromAirport", fromAirport);
            bundle.putParcelable("toAirport", toAirport);
            bundle.putString("cabinClass", criteria.cabinClass);
            bundle.putInt("adultCount", criteria.adultCount);
            bundle.putInt("childCount", criteria.childCount);
            bundle.putInt("infantCount", criteria.infantCount);
            // multiCityRoutes must be non-null. It is copied into an ArrayList because
            // putParcelableArrayList takes that type.
            bundle.putParcelableArrayList("multi_city_routes", new ArrayList<>(criteria.multiCityRoutes));
            Date departureDate = criteria.departureDate;
            // Dates are stored as epoch milliseconds and only when set, so an unset date leaves
            // its key out of the bundle.
            if (departureDate != null) {
                bundle.putLong("depDate", departureDate.getTime());
            }
            Date returnDate = criteria.arrivalDate;
            if (returnDate != null) {
                bundle.putLong("arrDate", returnDate.getTime());
            }
            bundle.putString("flight_type", criteria.getFlightType());
            // The concession extras are added only for a concession search.
            if (criteria.concessionPax) {
                bundle.putBoolean("isConcessionPax", true);
                bundle.putString("concessionType", criteria.concessionType);
            }
            BookFlightActivity.launchWithExtras(getContext(), bundle);
        });
    }
}
