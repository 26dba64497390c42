/*
 * Toolbar for the flight selection screens that inflates a fixed layout and fills an upper and a
 * lower title line, plus a passenger count. The values come either from arguments or from the
 * shared AppController booking session and shop results. The flightType field, set through
 * setType, decides the route direction in formatRoute and the wording in the bind methods, so it
 * has to be set before any bind call. buildTitle and buildDateSubtitle compose the strings that
 * bindOutboundData and setData put on screen, and the multi-city binders share one leg-count
 * helper.
 */
package aero.developer.itravel.foo.fragments.selectflight;

import app.booking.flights.FlightSelectionType;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OriginalDestinationOptions;
import aero.developer.itravel.foo.objects.OutboundOption;
import aero.developer.itravel.foo.objects.ShopFlights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class SelectFlightToolbar extends LinearLayout {
    public TextView upperTitle;
    public TextView lowerTitle;
    public ImageView backArrowImage;
    public TextView paxCount;
    public RelativeLayout paxCountContainer;
    public RelativeLayout mainContainer;
    public RelativeLayout navigationContainer;
    /**
     * Default direction until setType is called; outbound and multi-city show the departure code
     * first, while inbound reverses the pair.
     */
    public FlightSelectionType flightType = FlightSelectionType.OUTBOUND_OBJECT;

    public SelectFlightToolbar(Context context) {
        super(context);
        initViews();
    }

    public SelectFlightToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SelectFlightToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Inflates into this view itself, so the child views looked up below live inside the
        // toolbar; in edit mode the lookups are skipped and every view field stays null.
        View rootView = inflate(getContext(), R.layout.select_flight_toolbar_view, this);

        if (!isInEditMode()) {
            upperTitle = rootView.findViewById(R.id.upperTitle);
            lowerTitle = rootView.findViewById(R.id.lowerTitle);
            paxCount = rootView.findViewById(R.id.paxCount);
            paxCountContainer = rootView.findViewById(R.id.pax_count_container);
            backArrowImage = rootView.findViewById(R.id.imageView);
            navigationContainer = rootView.findViewById(R.id.imageViewContent);
            mainContainer = rootView.findViewById(R.id.main_container);
        }
    }

    public final String formatRoute(Airport departureAirport, Airport arrivalAirport) {
        // Multi-city legs read like outbound ones, departure code first. For example, departure
        // AAA and arrival BBB give "AAA-BBB" here but "BBB-AAA" for INBOUND_OPTION; a missing
        // airport or any other type yields an empty string.
        boolean departureFirst = (flightType == FlightSelectionType.OUTBOUND_OBJECT) ||
                (flightType == FlightSelectionType.MULTI_CITY_OBJECT);
        if (departureFirst && departureAirport != null && arrivalAirport != null) {
            return departureAirport.getCode() + "-" + arrivalAirport.getCode();
        } else if (flightType == FlightSelectionType.INBOUND_OPTION && departureAirport != null && arrivalAirport != null) {
            return arrivalAirport.getCode() + "-" + departureAirport.getCode();
        } else {
            return "";
        }
    }

    public void bindDateAndRoute(Date departureDate, Airport departureAirport, Airport arrivalAirport) {
        // Date-and-route mode has no passenger figure, so the count box is hidden, and the lower
        // line shows only the full weekday name of the date.
        paxCountContainer.setVisibility(GONE);
        upperTitle.setText(formatRoute(departureAirport, arrivalAirport));
        lowerTitle.setText(TravelUtils.formatTime(departureDate, "EEEE"));
    }

    public void bindTripSummary(String departureDate, String dateToShow, String dateToReturn, int paxNumber, String cabin) {
        paxCount.setText(String.valueOf(paxNumber));
        String tripClass;
        // Any type other than outbound or multi-city, inbound included, falls through to the
        // round-trip label.
        if (flightType == FlightSelectionType.OUTBOUND_OBJECT) {
            tripClass = DialogHelper.getStringById(R.string.booking__class_oneWay);
        } else if (flightType == FlightSelectionType.MULTI_CITY_OBJECT) {
            tripClass = DialogHelper.getStringById(R.string.multi_city);
        } else {
            tripClass = DialogHelper.getStringById(R.string.booking__class_roundTrip);
        }

        // The two dates are joined with a bare hyphen, so dateToShow "A" and dateToReturn "B" give
        // the class label, a space and "A-B".
        String title = tripClass + " " + dateToShow + "-" + dateToReturn;
        upperTitle.setText(title);

        StringBuilder summDate = ItineraryUtils.newBuilderPair(departureDate, " ")
                .append(TravelUtils.translateCapitalized(cabin));
        lowerTitle.setText(summDate.toString());
    }

    public void bindDateRange(Date departureDate, Date arrivalDate, int paxNumber, String cabin) {
        paxCount.setText(String.valueOf(paxNumber));
        // Always labelled multi-city whatever flightType is; both dates use the same short
        // month-day pattern with " - " between them, and the cabin follows after a space.
        upperTitle.setText(R.string.multi_city);
        String summDate = TravelUtils.formatTime(departureDate, "MMM dd")
                + " - " + TravelUtils.formatTime(arrivalDate, "MMM dd")
                + " " + TravelUtils.translateCapitalized(cabin);
        lowerTitle.setText(summDate);
    }

    public void setMultiCityData(String title) {
        // Besides setting text, this switches the toolbar to a light look: white background,
        // toolbar_background colour for both titles and the back-arrow tint, and no passenger
        // count. Nothing in this class restores the earlier colours.
        paxCountContainer.setVisibility(GONE);
        String tripClass = getContext().getString(R.string.multi_city_flights, getMultiCityFlightsCount());
        upperTitle.setText(tripClass);
        lowerTitle.setText(title);
        mainContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        upperTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.toolbar_background));
        lowerTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.toolbar_background));
        backArrowImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.toolbar_background));
    }

    public void setMultiCityTripData(String cities) {

        BookingSession bookingSession = AppController.getBookingSession();
        if (bookingSession != null) {
            // The passenger total is adults plus children plus infants plus young adults; the same
            // sum is repeated in the other binders.
            int paxNumber = bookingSession.getAdultCount();
            paxNumber += bookingSession.getChildCount();
            paxNumber += bookingSession.getInfantCount();
            paxNumber += bookingSession.getYoungAdultCount();
            paxCount.setText(String.valueOf(paxNumber));

            StringBuilder summDate = ItineraryUtils.newBuilderPair(cities, " ")
                    .append(TravelUtils.translateCapitalized(bookingSession.getCabin()));
            lowerTitle.setText(summDate.toString());
        } else {
            // Without a session the cities string is shown alone with no cabin, and the pax count
            // keeps its old text.
            lowerTitle.setText(cities);
        }
        String tripClass = getContext().getString(R.string.multi_city_flights, getMultiCityFlightsCount());
        upperTitle.setText(tripClass);
    }

    private String getMultiCityFlightsCount() {
        // Counts the legs in the current shop results. When the results or their leg list are null
        // it falls back to "2"; three legs give "3".
        return String.valueOf(AppController.shopFlights != null && AppController.shopFlights.getOriginDestinationOptionsList() != null ? AppController.shopFlights.getOriginDestinationOptionsList().size() : 2);
    }

    public void bindOutboundData() {
        BookingSession bookingSession = AppController.getBookingSession();
        if (bookingSession != null) {
            int paxNumber = bookingSession.getAdultCount();
            paxNumber += bookingSession.getChildCount();
            paxNumber += bookingSession.getInfantCount();
            paxNumber += bookingSession.getYoungAdultCount();
            paxCount.setText(String.valueOf(paxNumber));
        }

        ShopFlights sf = AppController.shopFlights;
        // Only the first outbound option feeds the date line; with no results or an empty option
        // list, both titles keep their previous text.
        if (sf != null && sf.getOutboundOptions() != null && !sf.getOutboundOptions().isEmpty()) {
            OutboundOption outboundOp = sf.getOutboundOptions().get(0);
            // Airports come from the shop results here, whereas setData reads them from the
            // booking session.
            Airport departureAirport = sf.getDepartureAirport();
            Airport arrivalAirport = sf.getArrivalAirport();

            String title = buildTitle(departureAirport, arrivalAirport);
            upperTitle.setText(title);
            lowerTitle.setText(buildDateSubtitle(outboundOp));
        }
    }

    public void bindMultiCityData() {
        BookingSession bookingSession = AppController.getBookingSession();
        if (bookingSession != null) {
            int paxNumber = bookingSession.getAdultCount();
            paxNumber += bookingSession.getChildCount();
            paxNumber += bookingSession.getInfantCount();
            paxNumber += bookingSession.getYoungAdultCount();
            paxCount.setText(String.valueOf(paxNumber));
        }
        upperTitle.setText(getContext().getString(R.string.multi_city_flights, getMultiCityFlightsCount()));

        // Comma-separated departure dates of the first flight of every leg
        StringBuilder dates = new StringBuilder();
        // One entry per leg, in list order, taken from the first flight of the first option of
        // that leg; the scheduled departure string has to match the millisecond timestamp pattern
        // to parse.
        for (int i = 0; i < AppController.shopFlights.getOriginDestinationOptionsList().size(); i++) {
            OriginalDestinationOptions leg = AppController.shopFlights.getOriginDestinationOptionsList().get(i);
            Flight firstFlight = leg.getOriginalDestinationOptions().get(0).getFlights().get(0);
            Date departureDate = TravelUtils.parseDate(firstFlight.getDepScheduled(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
            // A separator is added only once the builder already holds a date, so three legs give
            // three dates joined by ", " with no leading comma.
            if (!dates.toString().equalsIgnoreCase("")) {
                dates.append(", ");
            }
            dates.append(TravelUtils.formatDate(departureDate, "MMM d"));
        }
        // Without a cabin, the lower title is left as it was even though the dates were built. The
        // cabin is lowercased, then only its first letter is capitalised, and its digits are
        // turned into Western form.
        if (bookingSession != null && bookingSession.getCabin() != null) {
            lowerTitle.setText(dates + " "
                    + TravelUtils.toWesternDigits(StringUtils.capitalize(bookingSession.getCabin().toLowerCase())));
        }
    }

    public void setData(OptionObject outboundOp) {
        BookingSession bookingSession = AppController.getBookingSession();
        // Does nothing at all when there is no booking session.
        if (bookingSession != null) {
            int paxNumber = bookingSession.getAdultCount();
            paxNumber += bookingSession.getChildCount();
            paxNumber += bookingSession.getInfantCount();
            paxNumber += bookingSession.getYoungAdultCount();
            paxCount.setText(String.valueOf(paxNumber));
            Airport departureAirport = bookingSession.getDepAirport();
            Airport arrivalAirport = bookingSession.getArrAirport();
            upperTitle.setText(buildTitle(departureAirport, arrivalAirport));
            lowerTitle.setText(buildDateSubtitle(outboundOp));
        }
    }

    public final String buildTitle(Airport departureAirport, Airport arrivalAirport) {
        String prefix;
        // A return date in the session marks a round trip, and multi-city then overrides either
        // label. The result is the prefix, a space and the formatRoute text, which may be empty.
        if (AppController.getBookingSession().getReturnDate() != null) {
            prefix = ItineraryUtils.getAppString(R.string.booking__class_roundTrip);
        } else {
            prefix = ItineraryUtils.getAppString(R.string.booking__class_oneWay);
        }
        if (flightType == FlightSelectionType.MULTI_CITY_OBJECT) {
            prefix = ItineraryUtils.getAppString(R.string.multi_city);
        }
        return ItineraryUtils.newBuilderPair(prefix, " ")
                .append(formatRoute(departureAirport, arrivalAirport))
                .toString();
    }

    public final String buildDateSubtitle(OptionObject currentOption) {
        String datePattern = "MMM d";
        // An Arabic locale puts the day before the month.
        if (AppController.getLocale().getLanguage().equalsIgnoreCase("ar")) {
            datePattern = "d MMM";
        }

        Date startDate = null;
        // On the inbound screen the range still starts at the first flight of the outbound option
        // already stored in the session, so the subtitle spans the whole trip. Other types use the
        // option passed in, and if neither is available startDate stays null.
        if (flightType == FlightSelectionType.INBOUND_OPTION
                && AppController.getBookingSession().getOutboundOption() != null
                && AppController.getBookingSession().getOutboundOption().getFlights() != null
                && !AppController.getBookingSession().getOutboundOption().getFlights().isEmpty()) {
            startDate = AppController.getBookingSession().getOutboundOption().getFlights().get(0).getDepDate();
        } else if (currentOption != null && currentOption.getFlights() != null
                && !currentOption.getFlights().isEmpty()) {
            startDate = currentOption.getFlights().get(0).getDepDate();
        }

        String formattedStart = TravelUtils.formatTime(startDate, datePattern);
        Date endDate = AppController.getBookingSession().getReturnDate();
        String datesPart = formattedStart;
        // With a return date, start and end are joined by " - ": start "S" and end "E" give "S -
        // E", then a space and the translated cabin. Without a return date, only the start date
        // comes before the cabin.
        if (endDate != null) {
            StringBuilder builder = ItineraryUtils.newBuilderPair(formattedStart, " - ")
                    .append(TravelUtils.formatTime(endDate, datePattern));
            datesPart = builder.toString();
        }
        StringBuilder builder = ItineraryUtils.newBuilderPair(datesPart, " ")
                .append(TravelUtils.translateCapitalized(AppController.getBookingSession().getCabin()));
        return builder.toString();
    }

    public void showNavigation() {
        navigationContainer.setVisibility(VISIBLE);
        // Picks the arrow drawable that matches the layout direction; this method only ever shows
        // the container and never hides it.
        if (TravelUtils.isRightToLeft()) {
            backArrowImage.setImageResource(R.drawable.ic_back_arrow_rtl);
        } else {
            backArrowImage.setImageResource(R.drawable.ic_back_arrow_ltr);
        }
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        // Clicks are caught by the whole navigation container, not just the arrow image.
        navigationContainer.setOnClickListener(listener);
    }

    public void setType(FlightSelectionType type) {
        flightType = type;
    }
}
