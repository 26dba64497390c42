/*
 * Fills the note row of a ModifyFlightsFragment below its flight list. When
 * BookFlightActivity.canModifyBooking() is true it shows the fixed modify footer and stops there,
 * adding the timing note if TravelUtils.isAirlineAI() is true. Otherwise it takes the first
 * non-empty fare currency from the options and asks DialogHelper for a booking subtitle, but only
 * when not compact and the list has entries. Both paths show noteText, hide footerNoteText and
 * cast the held fragment. The fragment must therefore be a ModifyFlightsFragment whose views are
 * already bound.
 */
package app.booking.modify.fare;

import app.booking.flights.ItemMarker;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.OptionObject;

import android.content.Context;
import android.view.View;

import java.util.List;

public class FareFooterUpdater {
    public ItemMarker fragment;
    /**
     * Read on each updateFooter call, so it is the list reference given to the constructor, not
     * any list the fragment assigns to its own field later.
     */
    public List<OptionObject> fareOptions;
    public boolean compact;
    public Context context;

    public FareFooterUpdater(ItemMarker fragment,
                             List<OptionObject> fareOptions,
                             Context context,
                             boolean compact) {
        this.fragment = fragment;
        this.fareOptions = fareOptions;
        this.compact = compact;
        this.context = context;
    }

    public final void updateFooter() {
        if (BookFlightActivity.canModifyBooking()) {
            String footerText = context.getString(R.string.modify_partial_footer);
            if (TravelUtils.isAirlineAI()) {
                footerText = footerText + " " + context.getString(R.string.booking_timing_note);
            }
            ModifyFlightsFragment modifyFragment = (ModifyFlightsFragment) fragment;
            modifyFragment.noteText.setVisibility(View.VISIBLE);
            modifyFragment.footerNoteText.setVisibility(View.GONE);
            modifyFragment.noteText.setText(footerText);
            return;
        }
        String boookingSubtitle = null;
        BookingSession bookingSession = AppController.getBookingSession();
        // Whether the session has a return date decides the trip form passed to
        // getBookingSubtitle.
        boolean hasReturn = bookingSession.getReturnDate() != null;
        String fareCurrencyFromOptions = "";
        if (fareOptions != null) {
            // Stops at the first option whose currency is non-null and non-empty; when no option
            // has one, the empty starting value is passed on.
            for (OptionObject o : fareOptions) {
                if (o.getFareDetails() != null && o.getFareDetails().getFareCurrency() != null
                        && !o.getFareDetails().getFareCurrency().equalsIgnoreCase("")) {
                    fareCurrencyFromOptions = o.getFareDetails().getFareCurrency();
                    break;
                }
            }
        }
        if (!compact && fareOptions != null && !fareOptions.isEmpty()) {
            boookingSubtitle = DialogHelper.getBookingSubtitle(hasReturn, fareCurrencyFromOptions,
                    fareOptions);
        }
        // A null or empty subtitle leaves both note views as they were, and every compact call
        // ends here that way.
        if (boookingSubtitle != null && !boookingSubtitle.isEmpty()) {
            ModifyFlightsFragment modifyFragment = (ModifyFlightsFragment) fragment;
            modifyFragment.noteText.setVisibility(View.VISIBLE);
            modifyFragment.footerNoteText.setVisibility(View.GONE);
            modifyFragment.noteText.setText(boookingSubtitle);
        }
    }
}
