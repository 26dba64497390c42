/*
 * A dialog fragment that lists a booking's passengers so a confirmation e-mail can be resent to
 * one of them. The caller sets book, and optionally tripBoarding, before the view is created.
 * onCreateView derives the booking reference, finds the trip when needed, and fills the header and
 * the passenger list. It then creates the ResendEmailDialogs that row taps reach through this
 * fragment. The result of a resend request comes back through showMessage.
 */
package app.email.resend;

import app.booking.flight.ssr.DividerItemDecoration;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.TripBoarding;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import java.util.List;

public class ResendEmailDialogFragment extends DialogFragment implements PassengerListHost, ResendEmailHost {

    public TripBoarding tripBoarding;
    public ResendEmailDialogs dialogs;
    public Book book;

    public ResendEmailDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_resend_email_dialog, container, false);

        // Must run before the dialog gets its content view, which DialogFragment sets after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        RecyclerView listView = view.findViewById(R.id.passengers_list);

        TextView upperTitle = view.findViewById(R.id.upperTitle);

        TextView lowerTitle = view.findViewById(R.id.lowerTitle);
        ImageView imgclose = view.findViewById(R.id.imgclose);

        // Empty when book or its air reservations are missing. An empty value skips the trip
        // lookup and leaves the reference out of the header.
        String bookingRef = this.book == null || this.book.getAirReservations() == null
                ? "" : this.book.getAirReservations().getBookingReferenceID();

        // A tripBoarding set by the caller takes precedence; the lookup by reference happens only
        // when none was set.
        if (this.tripBoarding == null && !TextUtils.isEmpty(bookingRef)) {
            this.tripBoarding = TravelUtils.findTripByBookingRef(bookingRef);
        }

        // Without passengers the header and list stay unfilled, but the close button and dialogs
        // are still set up below.
        if (this.tripBoarding != null && this.tripBoarding.getPassengerApis() != null
                && !this.tripBoarding.getPassengerApis().isEmpty()) {

            List<PassengerApi> passengers = this.tripBoarding.getPassengerApis();

            PassengerApi firstPaxApi = passengers.get(0);

            // The first passenger must have at least one flight; the arrival city of the last one
            // names the trip.
            Flight lastFlight = firstPaxApi.getFlights().get(firstPaxApi.getFlights().size() - 1);

            String redirectionCity = lastFlight.getArrivalAirport().getAirportCityByLocale();

            String upperTitleText = getResources().getString(R.string.mytripsv2__trip_to, redirectionCity);

            int numberOfPassengers = passengers.size();

            // The date of the first flight, taken from its getArrDate value and formatted with the
            // pattern MMM dd.
            String startDate = TravelUtils.formatTime(firstPaxApi.getFlights().get(0).getArrDate(), "MMM dd");

            // Date, reference and passenger count are separated by " / ". Without a reference, two
            // passengers with the date text Mar 05 give "Mar 05 / 2".
            String lowerTitleText = (TextUtils.isEmpty(bookingRef) ? startDate : ItineraryUtils.concatThreeStrings(startDate, " / ", bookingRef)) + " / " + numberOfPassengers;

            upperTitle.setText(upperTitleText);
            lowerTitle.setText(lowerTitleText);

            // Dividers only separate rows, so a single passenger gets none.
            if (passengers.size() > 1 && this.getActivity() != null) {
                listView.addItemDecoration(new DividerItemDecoration());
            }

            // Passes this fragment as host with resend enabled; the adapter casts the host back to
            // reach dialogs.
            PassengerListAdapter listAdapter = new PassengerListAdapter(passengers, this.getContext(), bookingRef, this, true);
            listView.setLayoutManager(new LinearLayoutManager(this.getContext()));
            listView.setAdapter(listAdapter);

        }

        imgclose.setOnClickListener((v) -> {
            dismiss();
        });


        // Created after the adapter, but row taps read this field only when they fire, so it is
        // set before any tap can use it.
        this.dialogs = new ResendEmailDialogs(this, this.book, this.getActivity());

        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when it runs in onCreate, before DialogFragment builds its
        // dialog.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme2);
        // setStatusBarColor exists only from API 21. The colour is set on the hosting activity's
        // window, not on the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (getActivity() != null) {
                Window window = getActivity().getWindow();
                window.setStatusBarColor(DialogHelper.getColorById(R.color.toolbar_background));
            }
        }

    }

    /**
     * Shows nothing when getContext() returns null, and any exception raised while showing the alert is
     * dropped.
     */
    public void showMessage(int strid) {
        try {
            if (this.getContext() != null) {

                String message = this.getContext().getString(strid);
                TravelUtils.showAlertDialog(null, message, null, this.getActivity(), true);

            }
        } catch (Exception e) {

        }
    }

}
