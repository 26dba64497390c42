/*
 * Builds a TripPresenter for one booking. It looks up the saved boarding by the booking reference
 * and passes it on with the form and host activity.
 */
package app.trips2;

import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.customviews.mytripsv2.TripsForm;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.TripBoarding;

import androidx.fragment.app.FragmentActivity;

public class TripController {
    public Book book;
    public TripBoarding boarding;

    public TripPresenter presenter;

    public TripController(Book book, TripsForm form, FragmentActivity host) {
        this.book = book;

        String bookingRef = book.getAirReservations().getBookingReferenceID();
        // This may give null when nothing is saved for the reference. In that case the presenter's
        // showBoardingPass does nothing.
        boarding = TravelUtils.findTripByBookingRef(bookingRef);
        presenter = new TripPresenter(book, boarding, host, form);
    }
}
