/*
 * Trip summary card for flight selection that shows the route as airport codes and city names, the
 * departure and optional return dates in two date widgets, the cabin class and a passenger total.
 * Everything is filled by one bindTrip call, which reads the first outbound option and the
 * airports from AppController.shopFlights and reads dates, cabin and passenger counts from the
 * booking session. bindTrip keeps its results in public fields. The clickable flag changes both
 * which departure date is shown and whether a return date appears.
 */
package aero.developer.itravel.foo.fragments.selectflight;

import app.booking.flights.FlightSelectionType;
import app.booking.support.TravelUtils;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.DateWidget;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.OutboundOption;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import org.apache.commons.lang3.text.WordUtils;

public class TripDetailsView extends LinearLayout {
	public TextView citiesCodeText;
	public TextView citiesText;
	public DateWidget departureDateWidget;
	public DateWidget arrivalDateWidget;
	public TextView classOfTravelText;
	public TextView paxCount;
	public LinearLayout flightDetailsLayout;
	public RelativeLayout passengerCountLayout;
	public LinearLayout classOfTravelLayout;
	public View classOfTravelView;
	public OutboundOption outboundOption;
	public Date selectedDepartureDate;
	public Date returnDate;
	public boolean hasReturnTrip;
	public FlightSelectionType tripType;
	public OnClickListener clickListener;
	/**
	 * Overwritten on each bindTrip call; it also decides whether the departure widget receives the
	 * click listener.
	 */
	public boolean clickable = false;

	public TripDetailsView(Context context) {
		super(context);
		initViews(context);
	}

	public TripDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public final void initViews(Context context) {
		inflate(context, R.layout.trip_details_view, this);
		
		if (!isInEditMode()) {
			flightDetailsLayout = findViewById(R.id.flightDetailsLinearLayout);
			citiesCodeText = findViewById(R.id.citiesCodeTextView);
			citiesText = findViewById(R.id.citiesTextView);
			
			passengerCountLayout = findViewById(R.id.passengerCountRelativeLayout);
			paxCount = findViewById(R.id.paxCount2);
			
			departureDateWidget = findViewById(R.id.booking_departureDate);
			arrivalDateWidget = findViewById(R.id.booking_arrivalDate);
			
			classOfTravelLayout = findViewById(R.id.classOfTravelLinearLayout);
			classOfTravelView = findViewById(R.id.classOfTravelView);
			classOfTravelText = findViewById(R.id.classOfTravelTextView);
		}
		// These lines run outside the edit-mode guard. The class-of-travel row is forced visible
		// and the passenger row hidden whatever the layout declares, though bindTrip still fills
		// in its count.
		classOfTravelLayout.setVisibility(View.VISIBLE);
		classOfTravelView.setVisibility(View.VISIBLE);
		passengerCountLayout.setVisibility(View.GONE);
	}

	public void bindTrip(FlightSelectionType tripType, OnClickListener clickListener,
						 boolean clickable) {
		// With an empty list, the field keeps whatever option an earlier bind stored.
		if(!AppController.shopFlights.getOutboundOptions().isEmpty()){
		this.outboundOption = AppController.shopFlights.getOutboundOptions().get(0);

		}
		this.tripType = tripType;
		// A return date is shown only in non-clickable mode, so a clickable card never displays
		// the return widget.
		hasReturnTrip = !clickable && AppController.getBookingSession().getReturnDate() != null;

		// Clickable mode prefers the first flight's departure date; otherwise, or when that date
		// is missing, the session's departure date is used.
		if (clickable && outboundOption != null && outboundOption.getFlights() != null &&
				!outboundOption.getFlights().isEmpty() && outboundOption.getFlights().get(0).getDepDate() != null) {
			this.selectedDepartureDate = outboundOption.getFlights().get(0).getDepDate();
		} else {
			this.selectedDepartureDate = AppController.getBookingSession().getDepartureDate();
		}

		// When there is no return trip, the old returnDate value stays in place but is not used.
		if(hasReturnTrip) {
			this.returnDate = AppController.getBookingSession().getReturnDate();
		}
		this.clickListener = clickListener;
		this.clickable = clickable;
		
		if(hasReturnTrip){
			arrivalDateWidget.setVisibility(View.VISIBLE);
		    arrivalDateWidget.setDate(returnDate);
		    arrivalDateWidget.setTitleAndType(getResources().getString(R.string.dateWidget_return), DateWidget.DateType.RETURN);
		    arrivalDateWidget.setDateWidgetClick(false);
		}
		else{
			arrivalDateWidget.setVisibility(View.GONE);
		}
		
		departureDateWidget.setDate(selectedDepartureDate);
		departureDateWidget.setDateWidgetClick(false);

        String citiesCode = null;
        String cities = null;

		if (AppController.shopFlights != null) {
			Airport originAirport = AppController.shopFlights.getDepartureAirport();
			Airport destinationAirport = AppController.shopFlights.getArrivalAirport();

			String destinationCityCode = destinationAirport.getCode();
			String originCityCode = originAirport.getCode();

			String destinationCityName = destinationAirport.getAirportCityByLocale();
			String originCityName = originAirport.getAirportCityByLocale();

			// Inbound swaps origin and destination. With origin AAA and destination BBB, outbound
			// reads "AAA → BBB" left-to-right and "BBB ← AAA" right-to-left, while inbound reads
			// "BBB → AAA" and "AAA ← BBB". Any other trip type leaves both strings null, which
			// clears the two text views.
			if (this.tripType.equals(FlightSelectionType.INBOUND_OPTION)) {

				// Right-to-left layouts swap the code order and point the arrow left
				if (TravelUtils.isRightToLeft()) {
					citiesCode = ItineraryUtils.concatThreeStrings(originCityCode, " \u2190 ", destinationCityCode);
				} else {
					citiesCode = ItineraryUtils.concatThreeStrings(destinationCityCode, " \u2192 ", originCityCode);
				}
				cities = AppController.getInstance().getApplicationContext().getString(R.string.booking__from_to_Text, destinationCityName, originCityName).toUpperCase();
			} else if (this.tripType.equals(FlightSelectionType.OUTBOUND_OBJECT)) {

				if (TravelUtils.isRightToLeft()) {
					citiesCode = ItineraryUtils.concatThreeStrings(destinationCityCode, " \u2190 ", originCityCode);
				} else {
					citiesCode = ItineraryUtils.concatThreeStrings(originCityCode, " \u2192 ", destinationCityCode);
				}
				cities = AppController.getInstance().getApplicationContext().getString(R.string.booking__from_to_Text, originCityName, destinationCityName).toUpperCase();
			}

			citiesCodeText.setText(citiesCode);
			citiesText.setText(cities);
		}
		
		String cabinClass;
		if(outboundOption != null) {
			// The first flight's cabin wins, and a null or empty value falls back to the session
			// cabin before translation and full capitalisation. With no outbound option, the cabin
			// text is not touched.
			cabinClass = outboundOption.getCabinFromFirstFlight();
			if(cabinClass == null || cabinClass.equalsIgnoreCase("")) {
				cabinClass = AppController.getBookingSession().getCabin();
			}
			cabinClass = WordUtils.capitalizeFully(TravelUtils.translateCapitalized(cabinClass));
			classOfTravelText.setText(cabinClass);
		}

		// The details row becomes clickable whenever a listener is given, but the departure widget
		// only in clickable mode.
		if(clickListener != null) {
			flightDetailsLayout.setOnClickListener(clickListener);
		}
		if(clickListener != null && this.clickable) {
			departureDateWidget.setOnClickListener(clickListener);
		}

		BookingSession appBookingSession = AppController.getBookingSession();
		if(appBookingSession != null){
			int paxNumber = appBookingSession.getAdultCount();
			paxNumber += appBookingSession.getChildCount();
			paxNumber += appBookingSession.getInfantCount();
			paxNumber += appBookingSession.getYoungAdultCount();
			// Digits are converted to Western form; with no session the count is cleared.
			paxCount.setText(TravelUtils.toWesternDigits(String.valueOf(paxNumber)));
		}else{
			paxCount.setText(null);
		}
	}
}
