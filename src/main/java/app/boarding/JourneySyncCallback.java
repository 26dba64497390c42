/*
 * Parses a customer-journey response in the same way as the load callback, but reports each
 * outcome in an error dialog titled with the syncing string. An empty parsed list with errors
 * shows the first error's message. An empty list without errors records the enrich time and shows
 * the no-trips message. In other cases fetched books are matched to stored ones by booking
 * reference, updated or appended on a copy of the fragment's list, and showUpdateJourneyDialog
 * runs only when something was added or updated. A request error dismisses the snackbar and shows
 * the error text.
 */
package app.boarding;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.CustomerJourny;
import aero.developer.itravel.foo.objects.Error;

import app.net.request.ResponseListener;
import app.booking.tasks.DialogHelper;
import app.booking3.BookingResponseParser;
import app.booking.support.JsonUtils;
import app.booking.support.TravelUtils;

import app.itinerary.util.ItineraryUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JourneySyncCallback implements ResponseListener
{
    /**
     * Supplies the activity for dialogs, and the bookings, snackbar and enrich time through
     * MyTripsFragment's static helpers.
     */
    public final MyTripsFragment fragment;

    public JourneySyncCallback(MyTripsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onJsonResponse(JSONObject response)
    {

        // Built fresh for each response; only its errors and journey list drive the branches
        // below, while the other fields are set but not read here.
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
                // A new Error and the JSON object at index i are prepared on each pass, and the
                // loop's update step hands them to readError.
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
        List<String> journeyWarnings = journy.getWarnings();
        if (journeyWarnings == null)
            journeyWarnings = new ArrayList<>();
        // Clearing means the warnings hold only this response's entries, even if the list already
        // had some.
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
                // Null entries are skipped, so fewer books than journeyList entries can result.
                if (currJsonObject != null)
                {
                    BookingResponseParser parser = new BookingResponseParser(currJsonObject);
                    Book currBook = parser.book;
                    journeyBookingList.add(currBook);
                }
            }
            journy.setJournyList(journeyBookingList);
        }

        if (journy.getJournyList() != null && journy.getJournyList().isEmpty())
        {
            // Only the first error's message is shown, even when several were parsed.
            if (journy.getErrors() != null && !journy.getErrors().isEmpty())
            {
                TravelUtils.showErrorDialog(
                        R.string.mytripsv2__snackbar_action_synching,
                        journy.getErrors().get(0).getMessage(), null,
                        fragment.getActivity());
            }
            else
            {
                // The enrich time is recorded only for an empty result with no errors, not when
                // the response carried errors.
                MyTripsFragment.persistEnrichTime(fragment);
                // It means there are no trips
                TravelUtils.showErrorDialog(
                        R.string.mytripsv2__snackbar_action_synching,
                        DialogHelper.getStringById(R.string.mytripsv2__CJ_noTripstoAdd), null, fragment.getActivity());

            }
        }
        else
        {
            // Changes are made on a copy; the fragment's list is only replaced through
            // showUpdateJourneyDialog, if at all.
            List<Book> bookings = new ArrayList<>(MyTripsFragment.getBookings(fragment));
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
                        // Booking references are compared ignoring case; the first stored match
                        // wins and the inner loop stops.
                        if (b1.getAirReservations().getBookingReferenceID().equalsIgnoreCase(b2.getAirReservations().getBookingReferenceID()))
                        {
                            b2.setAirReservations(b1.getAirReservations());
                            b2.setPnrticketed(b1.getPnrticketed());
                            bookings.remove(j);
                            // Reinserting at i moves matched books toward the front in fetch
                            // order: stored [A, B, C] with fetched [C, A] becomes [C, A, B] after
                            // C and stays so after A, with two updates.
                            bookings.add(i, b2);
                            ++updatedItemsInserted;
                            insertSyncedTrip = false;
                            break;
                        }
                    }
                    // A fetched book with no stored match is appended and counted as new.
                    if (insertSyncedTrip)
                    {
                        ++newItemsInserted;
                        bookings.add(b1);
                    }
                }
            }
            // When nothing was added or updated, the dialog is skipped and the user sees no
            // confirmation.
            if(newItemsInserted>0 || updatedItemsInserted>0){
                MyTripsFragment.showUpdateJourneyDialog(fragment, newItemsInserted,updatedItemsInserted,bookings);
            }

        }

        if (MyTripsFragment.getSnackbar(fragment) != null)
            MyTripsFragment.getSnackbar(fragment).dismiss();
    }

    @Override
    public void onError(String errorMessage)
    {
        if (MyTripsFragment.getSnackbar(fragment) != null)
            MyTripsFragment.getSnackbar(fragment).dismiss();
        // The error text from the request is shown as given, under the syncing title, after the
        // snackbar is dismissed.
        TravelUtils.showErrorDialog(R.string.mytripsv2__snackbar_action_synching, errorMessage, null, fragment.getActivity());
    }

}
