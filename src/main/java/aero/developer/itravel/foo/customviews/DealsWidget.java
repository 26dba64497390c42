/*
 * A deal card showing the destination's image and city, the cabin class with a one-way or
 * round-trip suffix, the price and currency, the first departure and return date windows, a
 * book-before date, and the origin-to-destination route. initViews inflates the layout and looks
 * up the views. When the create-booking function is enabled in AppConfig, it also makes a tap
 * launch BookFlightActivity with both airports and the cabin class. bind stores the deal and its
 * origin and fills the views; until it runs, a tap does nothing because dealDetails is still null.
 */
package aero.developer.itravel.foo.customviews;

import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AirportDeal;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.DateRange;
import aero.developer.itravel.foo.objects.DealDetails;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.itinerary.util.ItineraryUtils;

import java.util.List;

public class DealsWidget extends LinearLayout {

    public ImageView imageView;
    public TextView titleView, dateRangeView, currencyValueView, currencyNameView, classView, bookBeforeView, returnDateRangeView;
    public LinearLayout returnContainer;
    public RouteWidget routeWidget;
    public AirportDeal airportDeal;
    public DealDetails dealDetails;

    public DealsWidget(Context context) {
        super(context);
        initViews();
    }

    public DealsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DealsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Declared final because every constructor calls it.
     */
    public final void initViews() {
        LinearLayout.inflate(getContext(), R.layout.deals_card_widget, this);
        imageView = findViewById(R.id.trip_imageView);

        titleView = findViewById(R.id.trips_to_title);
        classView = findViewById(R.id.class_trip);
        currencyValueView = findViewById(R.id.currenyValue);
        currencyNameView = findViewById(R.id.currenyName);
        dateRangeView = findViewById(R.id.dateRanges);
        returnDateRangeView = findViewById(R.id.dateRanges_return);
        bookBeforeView = findViewById(R.id.trips_book_before);
        returnContainer = findViewById(R.id.return_container);
        routeWidget = findViewById(R.id.routeWidget);

        LinearLayout containerLinearLayout = findViewById(R.id.linearLayout_deals_card_widget);
        LinearLayout dateValidLayout = findViewById(R.id.dateValidDeal);
        LinearLayout dealsDescLayout = findViewById(R.id.deals_desc);

        // The flag is looked up in the config's function map under a key taken from a string
        // resource. With the flag off or the map absent, no listener is attached and the card does
        // nothing on tap.
        if(AppConfig.getInstance().getFunctionAvailable() != null && AppConfig.getInstance().getFunctionAvailable().get(getContext().getResources().getString(R.string.appconfig__functionAvailable_showCreateBooking))) {
            this.setOnClickListener(view -> {
                if (dealDetails != null) {
                    // The origin comes from airportDeal and the destination from the deal, both
                    // resolved by airport code.
                    Airport fromAirport = TravelUtils.findAirportByCode(airportDeal.getAirportCode());
                    Airport toAirport = TravelUtils.findAirportByCode(dealDetails.getAirportCode());
                    Bundle flightBundle = new Bundle();
                    flightBundle.putParcelable("fromAirport", fromAirport);
                    flightBundle.putParcelable("toAirport", toAirport);
                    flightBundle.putString("cabinClass", dealDetails.getBookingClass());
                    BookFlightActivity.launchWithExtras(getContext(), flightBundle);
                }
            });
        }
    }

    /**
     * Stores both objects for the click handler first, then fills each view. A null deal leaves
     * every view as it was.
     */
    public void bind(DealDetails dealObj, AirportDeal airportDeal) {
        this.dealDetails = dealObj;
        this.airportDeal = airportDeal;
        if (dealDetails != null) {
            Airport toAirport = TravelUtils.findAirportByCode(dealDetails.getAirportCode());
            // The image and city title are set only when the destination code resolves to a known
            // airport.
            if (null != toAirport) {
                DialogHelper.loadAirportImage(toAirport, this.imageView);
                this.titleView.setText(toAirport.getAirportCityByLocale());
            }

            String bookingClass = dealObj.getBookingClass();
            if (!dealObj.isReturnFare()) {
                bookingClass = ItineraryUtils.newBuilderPair(bookingClass, " - ")
                        .append(getContext().getString(R.string.booking__class_oneWay)).toString();
                // One-way fares hide the return-date row. The round-trip branch leaves that row's
                // visibility as it stands.
                returnContainer.setVisibility(View.GONE);
            } else {
                bookingClass = ItineraryUtils.newBuilderPair(bookingClass, " - ")
                        .append(getContext().getString(R.string.booking__class_roundTrip)).toString();
            }
            this.classView.setText(bookingClass);
            if(dealObj.getFare() != null) {
                // The fare string is parsed, so a non-numeric fare throws NumberFormatException.
                // It is cut to three decimals with floor, formatted, and padded when exactly one
                // digit follows the point; for example "12.5" becomes "12.50".
                double pricePriorCast = Double.parseDouble(dealObj.getFare());
                String price = TravelUtils.createPriceFormat().format(Math.floor(pricePriorCast * 1000) / 1000);
                if (price.contains(".") && (price.length() - 1 - price.indexOf('.') == 1)) {
                    price = ItineraryUtils.concatStrings(price, "0");
                    currencyValueView.setText(price);
                } else {
                    currencyValueView.setText(price);
                }
            }
            currencyNameView.setText(dealObj.getCurrency());

            final List<DateRange> departureDateRangeList = dealObj.getListDepartureDateRange();
            final List<DateRange> returnDateRangeList = dealObj.getListReturnDateRange();

            // Only the first range in each list is shown. A null or empty list leaves the view's
            // existing text.
            if (departureDateRangeList != null && !departureDateRangeList.isEmpty()) {
                final DateRange dateRange = departureDateRangeList.get(0);
                dateRangeView.setText(getContext().getString(R.string.deals__dateRange, formatDate(dateRange.getFromDate()), formatDate(dateRange.getToDate())));
            }

            if (returnDateRangeList != null && !returnDateRangeList.isEmpty()) {
                final DateRange dateRange = returnDateRangeList.get(0);
                returnDateRangeView.setText(getContext().getString(R.string.deals__dateRange, formatDate(dateRange.getFromDate()), formatDate(dateRange.getToDate())));
            }
            String bookBeforeDate = dealObj.getBookBefore();
            if(bookBeforeDate != null && bookBeforeDate.contains("Z"))         // Replace the "Z" suffix with an explicit UTC offset for parsing
                 bookBeforeDate = ItineraryUtils.concatStrings(bookBeforeDate.replace("Z", ""),"+00:00");

            // Arabic puts the day before the month, giving "d MMMM" instead of "MMMM d".
            String dateFormat = "MMMM d";
            final String language = AppController.getLocale().getLanguage() ;
            if (language.equalsIgnoreCase("ar"))
                dateFormat = "d MMMM";
            bookBeforeView.setText(getResources().getString(R.string.deals__book_before_label)+ " " +
                            TravelUtils.formatDateInAppLocale(TravelUtils.parseDate(bookBeforeDate, "yyyy-MM-dd'T'HH:mm:ss.SSS"),dateFormat));

            // The route prefers the resolved airport's code and falls back to the deal's raw code;
            // nothing is set when the origin code is null.
            final String originAirportCode = airportDeal.getAirportCode();
            if (originAirportCode != null) {
                if (toAirport != null && toAirport.getCode() != null) {
                    routeWidget.setAirports(originAirportCode, toAirport.getCode());
                } else {
                    routeWidget.setAirports(originAirportCode, dealDetails.getAirportCode());
                }
            }
        }
    }

    /**
     * Expects a yyyy-MM-dd string and reformats it according to the system date preference.
     */
    public final String formatDate(String date) {
        return TravelUtils.formatDateWithSystemPref(TravelUtils.parseDate(date, "yyyy-MM-dd"), null);
    }
}
