package app.booking.flight;

import app.booking.search2.BookFlightSearchFragment;
import app.booking.tasks.DialogHelper;

import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;

import app.callbacks.LoadCallbacks;

/**
 * Granted and denied both show the same search fragment with the same flags, so either
 * result alone brings it up.
 */
public class BookFlightActions implements LoadCallbacks {

    public BookFlightActions(BookFlightActivity activity, BookFlightSearchFragment request) {
        this.activity = activity;
        this.request = request;
    }

    public final BookFlightActivity activity;
    public final BookFlightSearchFragment request;


    @Override
    public void onPermissionGranted() {
        DialogHelper.showFragment(activity, request, false, true);
    }

    @Override
    public void onPermissionDenied() {
        DialogHelper.showFragment(activity, request, false, true);
    }
}
