/*
 * Parses a customer-journey response into a CustomerJourny and merges its books into the
 * fragment's trip list without showing any error dialog. Errors and warnings are read through
 * helpers that return the next index, and each JSON object in journeyList is parsed into a Book.
 * An empty list with errors only dismisses the snackbar, and an empty list without errors records
 * the enrich time. In other cases fetched books are matched to stored ones by booking reference on
 * a copy, and the counts and copy go to showUpdateJourneyDialog. The snackbar, if present, is
 * dismissed at the end.
 */
package app.boarding;

import app.net.request.ResponseListener;
import app.booking3.BookingResponseParser;
import app.booking.support.JsonUtils;

import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.CustomerJourny;
import aero.developer.itravel.foo.objects.Error;

import app.itinerary.util.ItineraryUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JourneyLoadCallback implements ResponseListener
{
    /**
     * Fragment whose bookings, snackbar and enrich time are reached through MyTripsFragment's
     * static helpers.
     */
    public final MyTripsFragment fragment;

    public JourneyLoadCallback(MyTripsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onJsonResponse(JSONObject response)
    {

        // A new object for each response, so nothing from earlier responses carries over.
        CustomerJourny journy = new CustomerJourny();
        JSONArray errors = JsonUtils.optJsonArrayOf(response, "Errors");
        List<Error> journyErrors = new ArrayList<>();
        if (errors != null)
        {
            Error error = null;
            JSONObject errorJson = null;
            // readError returns the next index to read
            for (int i = 0; i < errors.length(); i = ItineraryUtils.readError(errorJson, "code", error, errorJson, "type", errorJson, "message", errorJson, "userDisplayType", errorJson, "clientErrorType", errorJson, "details", journyErrors, error, i, 1))
            {
                // Each pass makes a new Error and takes the JSON object at index i before the
                // loop's update step passes both to readError.
                error = new Error();
                errorJson = JsonUtils.optJsonObjectAt(errors, i);
            }
        }
        journy.setErrors(journyErrors);

        // Processing Duration
        journy.setProcessingDurationMillis(JsonUtils.optNullableString(response, "processingDurationMillis"));

        journy.setAuthorisedAPI(JsonUtils.optBooleanOrDefault(response, "authorisedAPI"));

        journy.setSuccess(JsonUtils.optBooleanOrDefault(response, "success"));

        // airline
        journy.setAirline(JsonUtils.optNullableString(response, "airline"));

        // warnings
        JSONArray warnings = JsonUtils.optJsonArrayOf(response, "Warnings");
        // A null warnings list is replaced and an existing one is cleared, so only this response's
        // warnings are kept.
        List<String> journeyWarnings = journy.getWarnings();
        if (journeyWarnings == null)
            journeyWarnings = new ArrayList<>();
        journeyWarnings.clear();

        if (warnings != null)
        {
            // addArrayItem returns the next index to read
            for (int i = 0; i < warnings.length(); i = ItineraryUtils.addArrayItem(warnings, i, journeyWarnings, i, 1))
            {
            }
        }
        journy.setWarnings(journeyWarnings);

        JSONArray journeyList = JsonUtils.optJsonArrayOf(response, "journeyList");
        List<Book> journeyBookingList = new ArrayList<>();
        if (journeyList != null)
        {
            for (int i = 0; i < journeyList.length(); i++)
            {
                JSONObject currJsonObject = JsonUtils.optJsonObjectAt(journeyList, i);
                // Null entries are skipped, so the book list can be shorter than journeyList.
                if (currJsonObject != null)
                {
                    BookingResponseParser parser = new BookingResponseParser(currJsonObject);
                    Book currBook = parser.book;
                    journeyBookingList.add(currBook);
                }
            }
            journy.setJournyList(journeyBookingList);
        }

        // Only an empty parsed list counts as having no trips; a non-empty list goes to the merge
        // below.
        if (journy.getJournyList() != null && journy.getJournyList().isEmpty())
        {
            if (journy.getErrors() != null && !journy.getErrors().isEmpty()){
                if (MyTripsFragment.getSnackbar(fragment) != null)
                   MyTripsFragment.getSnackbar(fragment).dismiss();
            }
            else
            {
                MyTripsFragment.persistEnrichTime(fragment);
                // It means there are no trips

            }
        }
        else
        {
            // The merge works on a copy, so the fragment's stored list is not changed here; the
            // copy is handed to showUpdateJourneyDialog.
            List<Book> bookings = new ArrayList<>(MyTripsFragment.getBookings(fragment));
            // Only the books returned by filterBookings take part in the merge and the counts.
            List<Book> newBookings = MyTripsFragment.filterBookings(fragment, journy.getJournyList());
            int newItemsInserted = 0;
            int updatedItemsInserted = 0;
            if (!newBookings.isEmpty())
            {
                for (int i = 0; i < newBookings.size(); i++)
                {
                    Book b1 = newBookings.get(i);
                    boolean insertSyncedTrip = true;
                    for (int j = 0; j < bookings.size(); j++)
                    {
                        Book b2 = bookings.get(j);
                        if (b1.getAirReservations().getBookingReferenceID().equalsIgnoreCase(b2.getAirReservations().getBookingReferenceID()))
                        {
                            b2.setAirReservations(b1.getAirReservations());
                            b2.setPnrticketed(b1.getPnrticketed());
                            // Example: stored [A, B] and fetched [B]: B matches at j=1 and is
                            // removed and reinserted at i=0, giving [B, A] with one update and no
                            // new item.
                            bookings.remove(j);
                            bookings.add(i, b2);
                            ++updatedItemsInserted;
                            insertSyncedTrip = false;
                            break;
                        }
                    }
                    // A fetched book with no stored match is appended at the end, not at position
                    // i.
                    if (insertSyncedTrip)
                    {
                        ++newItemsInserted;
                        bookings.add(b1);
                    }
                }
            }
            // Called even when both counts are 0; the sync callback skips the dialog in that case.
            MyTripsFragment.showUpdateJourneyDialog(fragment, newItemsInserted, updatedItemsInserted, bookings);
        }

        if (MyTripsFragment.getSnackbar(fragment) != null)
            MyTripsFragment.getSnackbar(fragment).dismiss();
    }

    /**
     * A failed load only dismisses the snackbar; no message is shown.
     */
    @Override
    public void onError(String errorMessage)
    {
        if (MyTripsFragment.getSnackbar(fragment) != null)
           MyTripsFragment.getSnackbar(fragment).dismiss();
    }

}
