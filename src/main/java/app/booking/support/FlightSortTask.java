/*
 * Background task that sorts flight outbound options, publishes the results into static lists on
 * BookFlightActivity and then notifies a SortCallback. The loaded flag chooses between two modes.
 * In one, selectOptionSet picks an option set from AppController.shopFlights, records the airports
 * and starts the task, which then applies only the departure sort. In the other, a caller assigns
 * outboundOptions and executes the task, and every SortOrder is applied in turn. Sorting changes
 * the shared outboundOptions list in place, so each stored result is a copy taken right after its
 * own sort.
 */
package app.booking.support;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OutboundOption;

import android.content.Context;
import android.os.AsyncTask;

import app.booking.tasks.DialogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlightSortTask extends AsyncTask {
    public SortCallback listener;
    /**
     * Weak, so the task does not keep an activity alive; get() may return null.
     */
    public WeakReference<Context> contextRef;
    /**
     * Selects the single-sort branch in doInBackground and is set only by selectOptionSet.
     */
    public boolean loaded = false;
    /**
     * Must be assigned before execution when selectOptionSet is not used, because doInBackground
     * reads it directly.
     */
    public List<OutboundOption> outboundOptions;

    public FlightSortTask(Context context, SortCallback listener) {
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
    }

    /**
     * The task starts only when position indexes an existing option set. Otherwise nothing runs,
     * although loaded is already true. Airports are set only when the first option has a non-null
     * first flight.
     */
    public void selectOptionSet(int position) {
        loaded = true;
        if (AppController.shopFlights.getOriginDestinationOptionsList() != null
                && AppController.shopFlights.getOriginDestinationOptionsList().size() > position) {
            this.outboundOptions = AppController.shopFlights.getOriginDestinationOptionsList().get(position).getOriginalDestinationOptions();
            AppController.shopFlights.setOutboundOptions(outboundOptions);

            if (!outboundOptions.isEmpty() && !outboundOptions.get(0).getFlights().isEmpty() && outboundOptions.get(0).getFlights().get(0) != null) {
                AppController.shopFlights.setDepartureAirport(outboundOptions .get(0).getFlights().get(0).getDepartureAirport());
                AppController.shopFlights.setArrivalAirport(((Flight) app.itinerary.util.ItineraryUtils.flightFromEnd(outboundOptions .get(0), 1, outboundOptions.get(0).getFlights())).getArrivalAirport());
            }

            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public Object doInBackground(Object[] objects) {
        if (loaded) {
            TravelUtils.sortOutboundOptions(outboundOptions);
            BookFlightActivity.extraOptions = new ArrayList<>(outboundOptions);
        } else {
            // Runs all four orders in enum order. Each case stores its own copy, so later in-place
            // sorts leave earlier results unchanged.
            for (SortOrder order : SortOrder.values()) {
                List<OutboundOption> outboundOptionList = new ArrayList<>();
                switch (order) {
                    case PRICE:
                        // sortByPrice sorts outboundOptions itself and returns that same list.
                        outboundOptionList = sortByPrice(outboundOptions);
                        BookFlightActivity.outboundOptions = new ArrayList<>(outboundOptionList);
                        break;
                    case ARRIVES:
                        if (!outboundOptions.isEmpty()) {
                            Collections.sort(outboundOptions, TravelUtils::compareOutboundArrivals);
                        }
                        outboundOptionList.addAll(outboundOptions);
                        BookFlightActivity.inboundOptions = new ArrayList<>(outboundOptionList);
                        break;
                    case DURATION:
                        if (!outboundOptions.isEmpty()) {
                            Collections.sort(outboundOptions, TravelUtils::compareOutboundDurations);
                        }
                        outboundOptionList.addAll(outboundOptions);
                        BookFlightActivity.otherOptions = new ArrayList<>(outboundOptionList);
                        break;
                    case DEPARTS:
                    default:
                        TravelUtils.sortOutboundOptions(outboundOptions);
                        outboundOptionList.addAll(outboundOptions);
                        BookFlightActivity.extraOptions = new ArrayList<>(outboundOptionList);
                        break;
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Runs on the main thread, and AsyncTask skips it when the task was cancelled.
        listener.onSortComplete();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The country name is set only around showProgressDialog and reset straight after it.
        if (AppController.getBookingSession() != null && AppController.getBookingSession().getArrAirport() != null
                && AppController.getBookingSession().getArrAirport().getCountry() != null) {
            DialogHelper.setCountryName(AppController.getBookingSession().getArrAirport().getCountry());
        }
        DialogHelper.showProgressDialog(contextRef.get(), true);
        DialogHelper.resetCountryName();

        // Checked after the dialog is shown. Cancelling makes AsyncTask call onCancelled instead
        // of onPostExecute, so the listener is not notified.
        if (contextRef.get() == null || isCancelled()) {
            cancel(true);
        }
    }

    /**
     * Sorts the list in place in ascending order of TravelUtils.getFareForOption and returns the
     * same list. Equal fares compare as ties.
     */
    public static List<OutboundOption> sortByPrice(List<OutboundOption> options) {
        if (!options.isEmpty()) {
            Collections.sort(options, (first, second) -> {
                double fareFirst = TravelUtils.getFareForOption(first);
                double fareSecond = TravelUtils.getFareForOption(second);
                return Double.compare(fareFirst, fareSecond);
            });
        }
        return options;
    }

    public enum SortOrder {
        DEPARTS,
        PRICE,
        ARRIVES,
        DURATION
    }
}
