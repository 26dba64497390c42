/*
 * Operations the presenter uses to reach the host activity, store an updated booking and toggle
 * the unsaved-changes warning.
 */
package app.managebooking.passengerpreferences;

import aero.developer.itravel.foo.objects.Book;

public interface PassengerPreferencesView {

    androidx.fragment.app.FragmentActivity getHostActivity();

    void updateBooking(Book book);

    void showWarning();

    void hideWarning();
}
