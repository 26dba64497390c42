/*
 * Builds a strip of MultiCityFlightItemView children, one per leg, inside an inflated layout, and
 * sizes each child to the screen width. populateFlightViews fills the strip from gateway strings
 * and hides the class-of-travel row. showItinerary fills it from itinerary options and also sets
 * the cabin label and the passenger total from the booking session held by AppController. Both
 * methods clear the strip before rebuilding it, then set child widths, so they depend on initViews
 * having found the container views.
 */
package aero.developer.itravel.foo.customviews.multicity;

import app.flights.multicity.MultiCityFlightItemView;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.OriginalDestinationOptions;
import aero.developer.itravel.foo.objects.OutboundOption;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Shows the legs of a multi-city itinerary side by side, together with the class of travel
 * and the passenger count.
 */
public class MultiCityFlightDetails extends LinearLayout
{
    /**
     * Kept from the constructor so that initViews can inflate the layout with it.
     */
    public Context context;
    public LinearLayout flightsContainer;
    public LinearLayout classOfTravelContainer;
    public TextView classOfTravelText;
    public TextView paxCountText;

    public MultiCityFlightDetails(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MultiCityFlightDetails(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MultiCityFlightDetails(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * In the layout editor nothing is inflated and every view field stays null, so the populate
     * and show methods are only meant for instances created at runtime.
     */
    public final void initViews()
    {
        if (!this.isInEditMode()) {
            inflate(context, R.layout.multi_city_flight_details, this);
            this.flightsContainer = ((LinearLayout) findViewById(R.id.flights_container));
            this.classOfTravelText = ((TextView) findViewById(R.id.classOfTravelTextView));
            this.classOfTravelContainer = ((LinearLayout) findViewById(R.id.classOfTravelLinearLayout));
            this.paxCountText = ((TextView) findViewById(R.id.paxCount2));
        }
    }

    /**
     * Each string is reduced by TravelUtils.getLastSegment and then looked up as an airport code.
     * Only strings that resolve to an airport add an item, so a null list or unknown codes give
     * fewer items or none. Earlier items are always removed first.
     */
    public void populateFlightViews(List<String> flightDestGateways) {
        this.classOfTravelContainer.setVisibility(View.GONE);
        this.flightsContainer.removeAllViews();

        if (flightDestGateways != null) {
            for (String flightDestGateway : flightDestGateways) {
                Airport airport = TravelUtils.findAirportByCode(TravelUtils.getLastSegment(flightDestGateway));
                if (airport != null) {
                    MultiCityFlightItemView itemView = new MultiCityFlightItemView(getContext());
                    itemView.showAirport(airport);
                    this.flightsContainer.addView(itemView);
                }
            }
        }

        // Items share the screen width while each gets at least 130dp, otherwise about 2.25 items fit on screen
        float widthInDp =
            (float)((double)((float)getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density) - 16.0D);
        int childCount = this.flightsContainer.getChildCount();
        // Example: a 400dp-wide screen gives widthInDp 384 after the 16dp deduction. Two items
        // need 260, which is below 384, so each gets 192dp. Three items need 390, which is not
        // below 384, so each gets 384 / 2.25, about 170.7dp, and the strip is wider than the
        // screen. With no items neither loop runs.
        if (childCount * 130 < widthInDp) {
            for (int i = 0; i < childCount; i++) {
                MultiCityFlightItemView view = (MultiCityFlightItemView)this.flightsContainer.getChildAt(i);
                if (view != null) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // LayoutParams widths are in pixels, so the dp share is multiplied by density.
                    // The params object is changed in place and no new layout request is made
                    // here.
                    params.width =
                        ((int)((double)widthInDp / childCount * getResources().getDisplayMetrics().density));
                }
            }
        } else {
            double aspectRatio = 2.25D;
            double flightItemWidth = widthInDp / aspectRatio;

            for (int i = 0; i < childCount; i++) {
                MultiCityFlightItemView view = (MultiCityFlightItemView)this.flightsContainer.getChildAt(i);
                if (view != null) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.width =
                        ((int)(flightItemWidth * getResources().getDisplayMetrics().density));
                }
            }
        }
    }

    /**
     * The same listener goes on the flights container and on this view, so taps on either one
     * reach the caller.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        flightsContainer.setOnClickListener(onClickListener);
        super.setOnClickListener(onClickListener);
    }

    /**
     * A null or empty list leaves the labels and items as they were, and only the resizing at the
     * end runs. The first leg must have at least one option, because the cabin is read from its
     * first option without a size check.
     */
    public void showItinerary(List<OriginalDestinationOptions> originalDestinationOptions) {
        if (originalDestinationOptions != null && !originalDestinationOptions.isEmpty()) {
            OutboundOption outboundOption = originalDestinationOptions.get(0).getOriginalDestinationOptions().get(0);
            String cabinFromFirstFlight = outboundOption.getCabinFromFirstFlight();
            String classOfTravel;
            // An empty cabin string is treated like null and falls back to the cabin stored in the
            // booking session.
            if (cabinFromFirstFlight != null && !cabinFromFirstFlight.equalsIgnoreCase("")) {
                classOfTravel = cabinFromFirstFlight;
            } else {
                classOfTravel = AppController.getBookingSession().getCabin();
            }

            this.classOfTravelText.setText(WordUtils.capitalizeFully(TravelUtils.translateCapitalized(classOfTravel)));

            // Example: 2 adults, 1 child, 0 young adults and 1 infant show "4".
            int paxCount =
                AppController.getBookingSession().getAdultCount() + AppController.getBookingSession().getChildCount() +
                AppController.getBookingSession().getYoungAdultCount() + AppController.getBookingSession().getInfantCount();
            this.paxCountText.setText(String.valueOf(paxCount));

            this.flightsContainer.removeAllViews();

            StringBuilder sbDates = new StringBuilder();
            for(int i = 0; i < originalDestinationOptions.size(); i++) {
                List<OutboundOption> outboundOptions = originalDestinationOptions.get(i).getOriginalDestinationOptions();
                MultiCityFlightItemView itemView = new MultiCityFlightItemView(getContext());

                // The index is the leg's position in the list, starting at 0.
                itemView.setIndex(i);

                if (!outboundOptions.isEmpty()) {
                    for (OutboundOption outboundOption1 : outboundOptions) {
                        // Only the first option flagged as selected for multi-city supplies the
                        // detailed data. If none is flagged, the item is still added without it.
                        if (outboundOption1.isSelectedForMultiCity()) {
                            itemView.setDetailedFlightData(outboundOption1);
                            break;
                        }
                    }
                }

                // The date always comes from the first option, whichever one is selected. A leg
                // without options adds no date; the first option needs at least one flight.
                if (!outboundOptions.isEmpty()) {
                    String sDate = outboundOptions.get(0).getFlights().get(0).getDepScheduled();
                    Date date = TravelUtils.parseDate(sDate, "yyyy-MM-dd'T'HH:mm:ss.SSS");
                    String depDate = TravelUtils.formatDateInAppLocale(date, "MMM d");

                    // Dates are joined with a comma and a space, for example "Mar 3, Mar 9", in
                    // the app locale's month format.
                    if (!sbDates.toString().equalsIgnoreCase("")) {
                        sbDates.append(", ");
                    }

                    sbDates.append(depDate);
                }

                this.flightsContainer.addView(itemView);
            }


        }

        // Unlike populateFlightViews, this width makes no 16dp deduction and has no fallback. When
        // childCount * 130 is not below the width, the children keep the widths they already have.
        // Example: on a 360dp screen, two legs need 260, so each gets 180dp.
        float widthInDp = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density;
        int childCount = this.flightsContainer.getChildCount();
        if (childCount * 130 < widthInDp) {
            for (int i = 0; i < childCount; i++) {

                RelativeLayout rlContainer = (MultiCityFlightItemView) this.flightsContainer.getChildAt(i);

                if (rlContainer != null) {

                    ViewGroup.LayoutParams params = rlContainer.getLayoutParams();
                    params.width =
                        ((int) (widthInDp / childCount * getResources().getDisplayMetrics().density));
                }
            }
        }

    }
}
