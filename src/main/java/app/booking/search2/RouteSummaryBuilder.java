/*
 * Turns the trip's valid itineraries into one AvailableModifyBookSegment per route. As a side
 * effect it also writes a text summary into the static routeBuffer. buildRoutes finds each leg's
 * flight in the booking and its segment in the modify-booking load, and uses them to fill in
 * flight numbers, dates and booking class. getTripType calls buildRoutes, which rewrites
 * routeBuffer, then classifies the routes as one-way, round trip or multi-city. getRouteSummary
 * returns whatever the last buildRoutes call left in the buffer, and only in the modify-booking
 * flow.
 */
package app.booking.search2;

import app.BookingHelper;

import aero.developer.itravel.foo.customviews.BookFlightTopView;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.modifybooking.ModifyBookFlightSegment;
import aero.developer.itravel.foo.objects.modifybooking.ModifyBookLoad;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.text.TextUtils;

import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class RouteSummaryBuilder
{
	// Routes separated by ",", each as FROM-TO-FLIGHT[-CLASS] legs joined by "-" and ending in "-true"
	public static StringBuilder routeBuffer = new StringBuilder();
	
	public final ModifyBookLoad bookingLoad;
	public final Trip trip;
	public final BookFlightSearchListener screen;

	public BookFlightTopView.FlightType selectedTripType = null;

	/**
	 * Load and trip are copied from BookFlightActivity's static fields once, here. getTripType
	 * still reads modifyBookLoad directly at call time.
	 */
	public RouteSummaryBuilder(BookFlightSearchListener screen)
	{
		this.screen = screen;
		bookingLoad = BookFlightActivity.modifyBookLoad;
		trip = BookFlightActivity.trip;
	}

	/**
	 * Returns the first segment whose departure and arrival match case-insensitively. Returns null
	 * when load or its segment list is null, or when nothing matches.
	 */
	public final ModifyBookFlightSegment findSegment(ModifyBookLoad load, String from, String to)
	{
		if (load != null && load.getFlightSegments() != null)
			for (ModifyBookFlightSegment segment : load.getFlightSegments())
				if (segment.getDepartureAirport().equalsIgnoreCase(from)
						&& segment.getArrivalAirport().equalsIgnoreCase(to))
					return segment;
		return null;
	}

	public BookFlightTopView.FlightType getTripType()
	{
		// A type set by the caller takes priority over the computed one, and buildRoutes is then
		// skipped.
		if (selectedTripType != null)
			return selectedTripType;
		List<AvailableModifyBookSegment> availableSegments = buildRoutes(trip, BookFlightActivity.modifyBookLoad);
		if (!availableSegments.isEmpty())
		{
			if (availableSegments.size() == 1)
				return BookFlightTopView.FlightType.ONE_WAY;
			else if (availableSegments.size() == 2)
			{
				// Two routes count as a round trip only when the second reverses the first:
				// DXB-LHR then LHR-DXB is a round trip, but DXB-LHR then LHR-JFK is multi-city.
				if (availableSegments.get(0).departureAirport.equalsIgnoreCase(
						availableSegments.get(1).arrivalAirport) && availableSegments.get
						(0).arrivalAirport.equalsIgnoreCase(availableSegments.get(1).departureAirport))
					return BookFlightTopView.FlightType.ROUND_TRIP;
				else
					return BookFlightTopView.FlightType.MULTI_CITY;
			}
			else
				return BookFlightTopView.FlightType.MULTI_CITY;
		}
		// A trip with no valid itineraries falls back to one-way.
		return BookFlightTopView.FlightType.ONE_WAY;
	}

	public final List<AvailableModifyBookSegment> buildRoutes(Trip trip, ModifyBookLoad load)
	{
		// Each call starts a fresh buffer, so the summary holds only this trip's routes.
		routeBuffer = new StringBuilder();
		List<AvailableModifyBookSegment> availableSegments = new ArrayList<>();
		for (String route : TravelUtils.getValidItineraryNumbers(trip))
		{
			if (!TextUtils.isEmpty(routeBuffer.toString()))
				routeBuffer.append(",");

			// A route such as "A-B-C" splits into airports, and each consecutive pair is one leg.
			String[] airports = route.split("-");
			AvailableModifyBookSegment segment = new AvailableModifyBookSegment();
			String departure = TravelUtils.getFirstSegment(route);
			String arrival = TravelUtils.getLastSegment(route);
			segment.departureAirport = departure;
			segment.arrivalAirport = arrival;
			ModifyBookFlightSegment modifyBookFlightSegment =
					findSegment(load, departure, route.split("-")[1]);
			if (modifyBookFlightSegment != null)
				segment.flightDate = modifyBookFlightSegment.getDepartureDate();

			StringBuilder flightNumber = new StringBuilder();
			int count = 0;
			while (count < airports.length - 1)
			{
				int next = count + 1;
				if (next < airports.length)
				{
					String from = airports[count];
					String to = airports[next];
					Flight flight = BookingHelper.findFlightByAirports(trip.getBook(),
							from, to);
					// A leg with no matching flight adds nothing to the flight number text or to
					// the buffer.
					if (flight != null)
					{
						if (!TextUtils.isEmpty(flightNumber))
							flightNumber.append(", ");

						// The display text joins legs with ", ", each written as operating airline
						// followed by the flight number passed through stripLeadingZero.
						flightNumber.append(flight.getOperatingAirline()).append
								(DialogHelper.stripLeadingZero(flight.getFlightNumber()));

						// The buffer gets the raw flight number, unlike the display text, and the
						// booking class is appended only when a load segment matches.
						routeBuffer.append(from).append("-").append(to).append("-").append
								(flight
								.getFlightNumber());
						ModifyBookFlightSegment modifyBookFlightSegment1 =
								findSegment(load, from, to);
						if (modifyBookFlightSegment1 != null)
							routeBuffer.append("-").append(modifyBookFlightSegment1
									.getResBookDesigCode());
						// A "-" separates legs but is not added after the last one. For "A-B-C",
						// count 0 is below 1, so a dash follows the first leg.
						if (count < airports.length - 2)
							routeBuffer.append("-");
					}
				}
				++count;
			}
			// Every route ends with "-true", even one where no leg had a flight.
			routeBuffer.append("-true");

			segment.flightNumber = flightNumber.toString();
			availableSegments.add(segment);
		}
		return availableSegments;
	}

	public static String getRouteSummary()
	{
		// Outside the modify-booking flow this returns an empty string, even if the buffer holds
		// text.
		if (BookFlightActivity.isModifyBookingFlow())
			return routeBuffer.toString();
		return "";
	}

}
