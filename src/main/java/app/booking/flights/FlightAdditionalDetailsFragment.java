/*
 * Builds the leg list in code instead of inflating a layout: a ScrollView wraps a vertical
 * LinearLayout, and each flight leg becomes one TextView. describeLeg turns a leg into multi-line
 * text, and onCreateView walks every AirDetails entry in order and adds one row per leg.
 * additionalInformation must be set before the view is created, since onCreateView reads it once
 * and nothing rebuilds the rows later.
 */
package app.booking.flights;

import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;

import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.AirDetails;
import aero.developer.itravel.foo.objects.FlightLegDetails;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Lists the legs of the additional flight information, one row per leg: flight number, route,
 * scheduled times, aircraft and meal. TravelUtils.showAdditionalDetails sets the fields before
 * showing it.
 */
public class FlightAdditionalDetailsFragment extends DialogFragment {

    public AdditionalInformation additionalInformation;
    public boolean softNavigation;
    public boolean returnVisible;
    public FlightSelectionType selectionType;
    public int selectedTabPosition;
    public String fromCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // 16dp is turned into pixels once and used for the outer padding. Rows use half of it
        // above and below, with integer division, so 42px gives 21px.
        int padding = DialogHelper.dpToPx(context, 16);
        ScrollView scrollView = new ScrollView(context);
        LinearLayout legsLayout = new LinearLayout(context);
        legsLayout.setOrientation(LinearLayout.VERTICAL);
        legsLayout.setPadding(padding, padding, padding, padding);
        // A ScrollView takes a single child, so rows go into legsLayout and the whole column
        // scrolls when there are many legs.
        scrollView.addView(legsLayout);
        // A null information object or a null detail list leaves the scroll view empty rather than
        // failing.
        if (additionalInformation != null && additionalInformation.getAirDetailsList() != null) {
            for (AirDetails details : additionalInformation.getAirDetailsList()) {
                // An AirDetails entry with no leg list adds nothing, and the loop goes on to the
                // next entry.
                if (details.getFlightLegDetails() == null) {
                    continue;
                }
                for (FlightLegDetails leg : details.getFlightLegDetails()) {
                    TextView legView = new TextView(context);
                    legView.setPadding(0, padding / 2, 0, padding / 2);
                    legView.setText(describeLeg(leg));
                    legsLayout.addView(legView);
                }
            }
        }
        return scrollView;
    }

    /**
     * One line per value; empty values are left out.
     */
    public static String describeLeg(FlightLegDetails leg) {
        StringBuilder text = new StringBuilder();
        // A null marketing airline becomes "", and the flight number follows with no space between
        // them.
        String airline = leg.getMarketingAirline() != null ? leg.getMarketingAirline() : "";
        text.append(airline).append(DialogHelper.stripLeadingZero(leg.getFlightNumber()));
        text.append('\n').append(leg.getDepartureAirportCode()).append(" - ").append(leg.getArrivalAirportCode());
        String departure = TravelUtils.formatTime(TravelUtils.parseDate(leg.getDepScheduled(), "yyyy-MM-dd'T'HH:mm:ss.SSS"), "hh:mm aa");
        String arrival = TravelUtils.formatTime(TravelUtils.parseDate(leg.getArrScheduled(), "yyyy-MM-dd'T'HH:mm:ss.SSS"), "hh:mm aa");
        // The time line is added only when both times come back non-empty, so a leg missing either
        // time shows no times at all.
        if (!TextUtils.isEmpty(departure) && !TextUtils.isEmpty(arrival)) {
            text.append('\n').append(departure).append(" - ").append(arrival);
        }
        if (!TextUtils.isEmpty(leg.getEquipmentName())) {
            text.append('\n').append(leg.getEquipmentName());
        }
        String meal = TravelUtils.getMealDescription(leg);
        if (!TextUtils.isEmpty(meal)) {
            text.append('\n').append(meal);
        }
        // Lines are joined by '\n' with no trailing newline. The first two lines, flight number
        // and route, are always present.
        return text.toString();
    }
}
