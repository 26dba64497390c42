/*
 * Adds the home-menu button for seat selection and sends the user to the seat flow of the next
 * booking that still has unchecked flights. getNextAvailableBook keeps bookings whose last
 * itinerary option arrived less than six hours ago or is still to come, sorts them with
 * FlightDepartureComparator and returns the first whose stored trip has unchecked flights. The
 * click handler then reuses the stored TripBoarding for that booking reference, or builds one from
 * the reservation and saves it, and opens MyFlightsActivity with a "trip" bundle. With no such
 * booking it opens MyTripsActivity instead.
 */
package app.ui.homebuttons;

import app.BookingHelper;
import app.ui.mainbutton.MainButtonLayout;
import app.booking.tasks.DialogHelper;
import app.boarding.FlightDepartureComparator;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.ExtendedPassenger;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.SSR;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.itinerary.util.ItineraryUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SelectSeatButton extends MainButtonLayout {

    public SelectSeatButton(Context context, boolean shortMenu) {
        super(context, shortMenu);

        setbuttonString(DialogHelper.getStringById(R.string.select_seat));
        setButtonDrawable(DialogHelper.getDrawableById(R.drawable.ic_seat_customisation));
        setButtonTextSize(getContext().getResources().getDimension(R.dimen.font_size_Xsmall));
        setbuttonColor(DialogHelper.getColorById(R.color.light_blue));
        setbuttonStringColor(DialogHelper.getColorById(R.color.text_white));
        setOnClickListener(selectSeatClickListener);
    }

    /**
     * Field initialisers run right after super(...) and before the rest of the constructor body,
     * so this listener already exists when the constructor passes it to setOnClickListener.
     */
    public View.OnClickListener selectSeatClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            Book nextAvailableBook = getNextAvailableBook();

            if(nextAvailableBook != null){

                TripBoarding updateTrip;
                // A trip already stored under this booking reference is used as is; only when none
                // is found is one built from the reservation and saved.
                updateTrip = TravelUtils.findTripByBookingRef(nextAvailableBook.getAirReservations().getBookingReferenceID());
                if(updateTrip==null) {
                    String bookingRef = nextAvailableBook.getAirReservations().getBookingReferenceID();
                    List<ExtendedPassenger> ePassengers = nextAvailableBook.getAirReservations().getPassengers();
                    List<SSR> ssrs = nextAvailableBook.getAirReservations().getSSRs();
                    List<Flight> flights = new ArrayList<Flight>();
                    // Flights from every origin-destination option are collected in option order
                    // into one list, which is later handed to setPassengers_ByExtendedPassengers.
                    for(int i =0; i< nextAvailableBook.getAirReservations().getOriginDestinationOptions().size();i++){
                        OriginDestinationOption originDestinationOption = (OriginDestinationOption) ItineraryUtils.getOptionAt(nextAvailableBook, i);
                        flights.addAll(originDestinationOption.getFlights());
                    }

                    UserProfile userProfile = UserProfile.getInstance();
                    List<Passenger> passengers = new ArrayList<Passenger>();

                    for (int i = 0; i < ePassengers.size(); i++) {
                        ExtendedPassenger ePassenger = ePassengers.get(i);
                        // A matching profile passenger is reused as found; otherwise a new
                        // Passenger is filled from the reservation's name, title, first telephone
                        // and first email.
                        Passenger passenger = userProfile.findPassenger(ePassenger);
                        if (passenger == null) {

                            passenger = new Passenger();
                            String title = ePassenger.getNamePrefix();
                            // A null or empty prefix defaults to "MR". Gender is "M" for MR and the
                            // boy's title (MASTER or MSTR); any other title, e.g. "MRS" or "MS", gives "F".
                            if (title == null || title.length() == 0) {
                                title = "MR";
                            }
                            passenger.setTitle(title);
                            if (Passenger.isMaleTitle(title)) {
                                passenger.setGender("M");
                            } else {
                                passenger.setGender("F");
                            }

                            passenger.setFirstName(ePassenger.getGivenName());
                            passenger.setLastName(ePassenger.getSurname());

                            if (ePassenger.getTelephones() != null && !ePassenger.getTelephones().isEmpty()) {
                                // Any non-empty telephone list sets the phone code to empty; the
                                // number comes from the first entry only, and only when that entry
                                // is non-null.
                                passenger.setPhoneCode("");
                                if (ePassenger.getTelephones().get(0) != null) {
                                    passenger.setPhoneNumber(ePassenger.getTelephones().get(0).getPhoneNumber());
                                }
                            }
                            // Only the first email is used, and only when both the entry and its
                            // address are non-null.
                            if (ePassenger.getEmails() != null && !ePassenger.getEmails().isEmpty()) {
                                if (ePassenger.getEmails().get(0) != null && ePassenger.getEmails().get(0).getEmail() != null) {
                                    passenger.setEmail(ePassenger.getEmails().get(0).getEmail());
                                }
                            }

                        }

                        passengers.add(passenger);
                    }

                    updateTrip = new TripBoarding();

                    updateTrip.setBookingRef(bookingRef);
                    updateTrip.setSSRs(ssrs);
                    // The trip receives both the profile-style passenger list and the
                    // reservation's extended passengers, flights and SSRs before it is saved
                    // through BookingHelper.
                    updateTrip.setPassengers(passengers);
                    updateTrip.setPassengers_ByExtendedPassengers(ePassengers, flights, ssrs);
                    BookingHelper.saveTripBoarding(updateTrip);
                }

                boolean canUpdate =true;
                boolean canBoard = false;
                // The flags depend only on boarding passes: with at least one, updateAndProceed is
                // false and justUpdate true; with a null or empty list, updateAndProceed is true
                // and justUpdate false.
                if(updateTrip.getBoardingPasses() != null && !updateTrip.getBoardingPasses().isEmpty()){
                    canUpdate = false;
                    canBoard = true;

                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("SELECT_SEAT_CLICKED",true);
                bundle.putParcelable("updateTrip",updateTrip);
                bundle.putString("BOOKING_REFERENCE",nextAvailableBook.getAirReservations().getBookingReferenceID());
                bundle.putParcelable("updateTrip",updateTrip);
                bundle.putString("BOOKING_REFERENCE",nextAvailableBook.getAirReservations().getBookingReferenceID());
                bundle.putBoolean("isBookingTrip",false);
                bundle.putBoolean("updateAndProceed",canUpdate);
                bundle.putBoolean("justUpdate",canBoard);

                // All trip data travels in one Bundle stored under the "trip" extra, with
                // SELECT_SEAT_CLICKED true and isBookingTrip false.
                Intent intent = new Intent(AppController.getContext(), MyFlightsActivity.class);
                intent.putExtra("trip", bundle);
                getContext().startActivity(intent);


            } else {

                // Without a qualifying booking, MyTripsActivity opens with both
                // SELECT_SEAT_CLICKED and addTripClicked set to true.
                Intent intent = new Intent(getContext(), MyTripsActivity.class);
                intent.putExtra("SELECT_SEAT_CLICKED",true);
                intent.putExtra("addTripClicked",true);
                getContext().startActivity(intent);
            }


        }

    };

    private Book getNextAvailableBook() {

        UserProfile userProfile = UserProfile.getInstance();

        List<Book> userBookings = userProfile.getAllBookings();
        List<Book> activeBooking = new ArrayList<Book>();

        // A null or empty booking list leaves the active list empty, so the method returns null.
        if (userBookings != null && !userBookings.isEmpty()) {

            Date now = new Date();
            for (Book booking : userBookings) {

                List<OriginDestinationOption> originDestinationOptions = booking.getAirReservations().getOriginDestinationOptions();
                // Arrival comes from the first flight of the last origin-destination option, read
                // with getArrByPriority and parsed by TravelUtils.parseDate; a null result leaves
                // the booking out.
                Date arrivalTime = TravelUtils.parseDate(originDestinationOptions.get(originDestinationOptions.size() - 1).getFlights().get(0).getArrByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");


                // A booking stays active until six hours after the scheduled arrival of its last leg
                if (arrivalTime != null) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(arrivalTime);
                    c.add(Calendar.HOUR, 6);
                    Date futureDate = c.getTime();
                    // Example: an arrival at 10:00 gives a cut-off of 16:00; at 15:59 the booking
                    // is kept, and at exactly 16:00 after() is false, so it is dropped.
                    if (futureDate.after(now)) {
                        activeBooking.add(booking);
                    }
                }
            }
        }

        if (!activeBooking.isEmpty()) {
            // Sorting before the scan means the first booking in FlightDepartureComparator's order
            // that has unchecked flights wins.
            Collections.sort(activeBooking, new FlightDepartureComparator());
        }

        for(Book book :activeBooking){

            TripBoarding updateTrip;

            // The stored trip may be null for a booking never saved as a trip; it is passed to
            // hasUncheckedFlights as found.
            updateTrip = TravelUtils.findTripByBookingRef(book.getAirReservations().getBookingReferenceID());

            if(BookingHelper.hasUncheckedFlights(updateTrip)){

                return book;

            }

        }


        // Null means no active booking has unchecked flights, which the click handler turns into
        // opening MyTripsActivity.
        return null;
    }
}
