/*
 * Route-based flight status search form. It has departure and arrival airport widgets, a date
 * widget bounded by FlightStatusMainActivity's yesterday() and tomorrow() dates, and earliest and
 * latest time fields that each open a time picker dialog. Picking a departure goes to
 * ArriveAirportListener, which reads and updates the arrival widget through getArriveAirport and
 * getArriveWidget. The public widget fields are assigned in onCreateView. getArriveAirport can
 * also recover the arrival widget from the attached view if its field is still null.
 */
package app.flightstatus2;

import app.AppFragment;
import app.BookingHelper;
import app.booking2.TimePickerFragment;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.AirportWidget;
import aero.developer.itravel.foo.customviews.DateWidget;
import aero.developer.itravel.foo.fragments.flightstatusv3.FlightStatusMainActivity;
import aero.developer.itravel.foo.objects.Airport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentTransaction;

import java.util.Date;
import java.util.Locale;

public class FlightStatusSearchFragment extends AppFragment
        implements StatusListener {

    public TextView earliestTime;
    public TextView latestTime;
    public AirportWidget departWidget;
    public DateWidget dateWidget;
    public AirportWidget arriveWidget;
    /**
     * Tags which text field a time picker callback writes into.
     */
    private enum TimeSelection {
        LATEST,
        EARLIEST
    }

    /**
     * Built at construction with this fragment as host. It is attached to the departure widget in
     * onCreateView.
     */
    public AirportWidget.AirportClickCallback departSelectedListener = new ArriveAirportListener(this);

    /**
     * Static accessor used by ArriveAirportListener to reach the arrival widget.
     */
    public static AirportWidget getArriveWidget(FlightStatusSearchFragment fragment) {
        return fragment.arriveWidget;
    }

    @Override
    public void onResume() {
        super.onResume();
        setNavigationEnabled(true);
        getActivity().setTitle(getResources()
                .getString(R.string.flightstatus__pageTitle));
    }

    /**
     * Looks up the arrival widget lazily. It returns null before the view exists or when no
     * airport is selected.
     */
    public Airport getArriveAirport() {
        if(arriveWidget == null) {
            View v = getView();
            if(v != null) arriveWidget = (AirportWidget) v.findViewById(R.id
                    .search_airport_widget_arrive);
        }
        if(arriveWidget != null) {
            return arriveWidget.getSelectedAirport();
        } else{
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BookingHelper.trackScreen(getActivity(), R.string.FLIGHT_STATUS_FLIGHT_CITYPAIR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.flightstatusv3_search_by_route, container, false);

        departWidget = (AirportWidget) v.findViewById(R.id.search_airport_widget_depart);
        arriveWidget = (AirportWidget) v.findViewById(R.id.search_airport_widget_arrive);
        dateWidget = (DateWidget) v.findViewById(R.id.status_date_view);
        RelativeLayout earliestTimeContainer = (RelativeLayout) v.findViewById(R.id
                .search_earliest_time_container);
        RelativeLayout latestTimeContainer = (RelativeLayout) v.findViewById(R.id
                .search_latest_time_container);
        latestTime = (TextView) v.findViewById(R.id.search_latest_time);
        earliestTime = (TextView) v.findViewById(R.id.search_earliest_time);

        // The date starts at today, inside the min and max range set just below.
        dateWidget.setDate(new Date());
        Date yesterday = FlightStatusMainActivity.yesterday();
        dateWidget.setMinDate(yesterday);
        Date tomorrow = FlightStatusMainActivity.tomorrow();
        dateWidget.setMaxDate(tomorrow);
        // Each click handler captures one fixed constant, so its callback always takes the same
        // branch. The latest container writes latestTime and the earliest container writes
        // earliestTime.
        final TimeSelection latestSelection = TimeSelection.LATEST;
        final TimeSelection earliestSelection = TimeSelection.EARLIEST;
        departWidget.setOnClickCallBack(departSelectedListener);
        latestTimeContainer.setOnClickListener((View clickedView) -> {
            TimePickerFragment latestTimePicker =
                    DialogHelper.createTimePicker((TimePicker view, int hourOfDay, int minute) -> {
                        // Zero-pads both parts into HH:mm, so 9 and 5 give "09:05". Locale.ENGLISH
                        // keeps the digits ASCII whatever the device locale is.
                        String time = String.format(Locale.ENGLISH,
                                "%02d", hourOfDay) + ":" + String
                                .format(Locale.ENGLISH,
                                        "%02d", minute);
                        if (latestSelection == TimeSelection.LATEST) {
                            latestTime.setText(time);
                        }
                        if (latestSelection == TimeSelection.EARLIEST) {
                            earliestTime.setText(time);
                        }
                    });
            // When the fragment is detached, getActivity is null and no picker is shown.
            if (getActivity() != null) {
                FragmentTransaction transaction = (getActivity().getSupportFragmentManager())
                        .beginTransaction();
                // Both pickers are added under the same tag, "timePickerFragment".
                transaction.add(latestTimePicker, "timePickerFragment");
                // Allowing state loss lets the dialog be added even after the activity saved its
                // state, but the dialog is then not restored.
                transaction.commitAllowingStateLoss();
            }
        });

        earliestTimeContainer.setOnClickListener(v1 -> {
            TimePickerFragment earlyTimePicker =
                    DialogHelper.createTimePicker((TimePicker view, int hourOfDay, int minute) -> {
                        String time = String.format(Locale.ENGLISH,
                                "%02d", hourOfDay) + ":" + String
                                .format(Locale.ENGLISH,
                                        "%02d", minute);
                        if (earliestSelection == TimeSelection.LATEST) {
                            latestTime.setText(time);
                        }
                        if (earliestSelection == TimeSelection.EARLIEST) {
                            earliestTime.setText(time);
                        }
                    });
            if (getActivity() != null) {
                FragmentTransaction transaction =
                        (getActivity().getSupportFragmentManager())
                                .beginTransaction();
                transaction.add(earlyTimePicker, "timePickerFragment");
                transaction.commitAllowingStateLoss();
            }
        });


        return v;
    }
}
