/*
 * Builds the search-by-airport form for flight status: an airport widget, a date widget bounded by
 * FlightStatusMainActivity.yesterday() and tomorrow(), earliest and latest time fields, and a
 * departure/arrival choice. onCreate loads the choice labels before onCreateView wires the click
 * handlers. onResume then calls updateSelection so the airport icon, date flag and choice text
 * match selectedOption. The picked times and choice stay in fields on the fragment, while the date
 * and airport stay in their widgets.
 */
package app.flightstatus2;

import app.AppFragment;
import app.BookingHelper;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.AirportWidget;
import aero.developer.itravel.foo.customviews.AutoResizeTextView;
import aero.developer.itravel.foo.customviews.DateWidget;
import aero.developer.itravel.foo.fragments.flightstatusv3.FlightStatusMainActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import androidx.appcompat.app.AlertDialog;

import java.util.Date;

public class AirportSearchFragment extends AppFragment implements SearchScreen {


    /**
     * Each time field is filled by its picker with zero-padded hour and minute text joined by a
     * colon.
     */
    public TextView latestTimeText;
    public TextView earliestTimeText;
    public AirportWidget airportWidget;
    public DateWidget dateWidget;
    AutoResizeTextView departureArrivalText;

    String[] departureArrivalOptions;
    /**
     * Index into departureArrivalOptions; updateSelection treats 0 as departure and 1 as arrival.
     * It lives on the fragment, so onResume re-applies it to a recreated view.
     */
    public int selectedOption = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.flightstatusv3_search_by_airport, container, false);
        airportWidget = v.findViewById(R.id.status_airport_view);
        dateWidget = v.findViewById(R.id.status_date_view);
        RelativeLayout earliestTimeContainer =  v.findViewById(R.id.search_earliest_time_container);
        RelativeLayout latestTimeContainer =  v.findViewById(R.id.search_latest_time_container);
        latestTimeText = v.findViewById(R.id.search_latest_time);
        earliestTimeText = v.findViewById(R.id.search_earliest_time);
        LinearLayout departureArrivalContainer = v.findViewById(R.id.search_departure_arrival_container);
        departureArrivalText = v.findViewById(R.id.search_departure_arrival);
        AutoResizeTextView departureArrivalTitleText = v.findViewById(R.id.search_departure_arrival_title);

        departureArrivalTitleText.setText(getResources().getString(R.string.booking__tabs_departs) + "/" + getResources().getString(R.string.booking__tabs_arrives));
        // The date starts at today, which lies inside the bounds set on the next two lines.
        dateWidget.setDate(new Date());
        dateWidget.setMinDate(FlightStatusMainActivity.yesterday());
        dateWidget.setMaxDate(FlightStatusMainActivity.tomorrow());

        earliestTimeContainer.setOnClickListener(view -> {
            DialogHelper.replaceFragment(getActivity(), DialogHelper.createTimePicker((view1, hourOfDay, minute) -> {
                // Both parts are zero-padded, so hour 9 and minute 5 give "09:05".
                earliestTimeText.setText( String.format("%02d", hourOfDay) +":"+String.format("%02d", minute));
            }), "DialogFragment");
        });

        latestTimeContainer.setOnClickListener(view -> {
            DialogHelper.replaceFragment(getActivity(), DialogHelper.createTimePicker((view1, hourOfDay, minute) -> {
                latestTimeText.setText( String.format("%02d", hourOfDay) +":"+String.format("%02d", minute));
            }), "DialogFragment");
        });

        departureArrivalContainer.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeDialog);
            String title = getResources().getString(R.string.flight_status_selector_title);

            // dialog title, set on the builder's parameters
            builder.setTitle(title);

            // The list opens with the current option checked. Picking the same item only dismisses
            // the dialog, while a different item stores the new index and refreshes the widgets.
            builder.setSingleChoiceItems(departureArrivalOptions, selectedOption, (dialogInterface, i) -> {
                if (selectedOption != i) {
                    selectedOption = i;
                    updateSelection();
                }
                dialogInterface.dismiss();
            });
            builder.create();
            // An IllegalStateException from builder.show() is dropped, so the click then does
            // nothing.
            try {
                builder.show();
            } catch (IllegalStateException e) {
            }
        });
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BookingHelper.trackScreen(getActivity(), R.string.FLIGHT_STATUS_FLIGHT_AIRPORT);
        // Loaded here because the dialog and updateSelection both index into this array, and
        // onCreate runs before onCreateView and onResume.
        departureArrivalOptions = getResources().getStringArray(R.array.flight_status_dep_ar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies selectedOption to the widgets each time the screen returns, since
        // onCreateView does not do it.
        updateSelection();
        setNavigationEnabled(true);
        getActivity().setTitle(getResources().getString(R.string.flightstatus__pageTitle));
    }

    /**
     * Maps selectedOption to widget state: 0 sets date flag 0 and the departure arrow icon, and 1
     * sets date flag 1 and the plane icon, both with the same airport hint. Any other index
     * changes no widget but is still used to pick the label, so selectedOption must stay within
     * the options array.
     */
    private void updateSelection() {
        if (selectedOption == 0) {
            dateWidget.setDateViewFlag(0);

            String hint = getContext().getString(R.string.airport);
            int drawableID = R.drawable.arrow_departure_light_blue;
            airportWidget.setEmptyIconAndHint(hint, drawableID);
        } else if (selectedOption == 1) {
            dateWidget.setDateViewFlag(1);
            String hint = getContext().getString(R.string.airport);
            int drawableID = R.drawable.plane_icon;
            airportWidget.setEmptyIconAndHint(hint, drawableID);
        }
        departureArrivalText.setText(departureArrivalOptions[selectedOption]);
    }
}
