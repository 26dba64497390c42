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

import c.a.a.m;

import java.util.Date;

/**
 * Search form for flight status by airport: airport, date, time window and departure/arrival
 * choice.
 */
public class AirportSearchFragment extends AppFragment implements SearchScreen {


    TextView latestTimeText;
    TextView earliestTimeText;
    AirportWidget airportWidget;
    DateWidget dateWidget;
    AutoResizeTextView departureArrivalText;

    String[] departureArrivalOptions;
    int selectedOption = 0;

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

        departureArrivalTitleText.setText(aa().getString(R.string.booking__tabs_departs) + "/" + aa().getString(R.string.booking__tabs_arrives));
        // The date starts at today and can only be moved between
        // FlightStatusMainActivity.yesterday() and tomorrow().
        dateWidget.setDate(new Date());
        dateWidget.setMinDate(FlightStatusMainActivity.yesterday());
        dateWidget.setMaxDate(FlightStatusMainActivity.tomorrow());

        earliestTimeContainer.setOnClickListener(view -> {
            DialogHelper.replaceFragment(P(), DialogHelper.createTimePicker((view1, hourOfDay, minute) -> {
                // %02d pads to two digits, e.g. hour 7 and minute 5 give "07:05".
                earliestTimeText.setText( String.format("%02d", hourOfDay) +":"+String.format("%02d", minute));
            }), "DialogFragment");
        });

        latestTimeContainer.setOnClickListener(view -> {
            DialogHelper.replaceFragment(P(), DialogHelper.createTimePicker((view1, hourOfDay, minute) -> {
                latestTimeText.setText( String.format("%02d", hourOfDay) +":"+String.format("%02d", minute));
            }), "DialogFragment");
        });

        departureArrivalContainer.setOnClickListener(view -> {
            m.a_2 builder = new m.a_2(P(), R.style.MaterialThemeDialog);
            String title = aa().getString(R.string.flight_status_selector_title);

            // dialog title, set on the builder's parameters
            builder.a.f = title;

            // The widgets are refreshed only when the choice actually changes; the dialog closes
            // either way.
            builder.a(departureArrivalOptions, selectedOption, (dialogInterface, i) -> {
                if (selectedOption != i) {
                    selectedOption = i;
                    updateSelection();
                }
                dialogInterface.dismiss();
            });
            builder.a();
            // An IllegalStateException from builder.b() is dropped, so the click then does
            // nothing.
            try {
                builder.b();
            } catch (IllegalStateException e) {
            }
        });
        return v;
    }

    @Override
    public void b(@Nullable Bundle savedInstanceState) {
        super.b(savedInstanceState);
        BookingHelper.trackScreen(P(), R.string.FLIGHT_STATUS_FLIGHT_AIRPORT);
        // updateSelection indexes this array by selectedOption, so it must be loaded before
        // updateSelection runs and hold an entry for each option.
        departureArrivalOptions = aa().getStringArray(R.array.flight_status_dep_ar);
    }

    @Override
    public void na() {
        super.na();
        // The current departure/arrival choice is applied again to the date and airport widgets.
        updateSelection();
        g(true);
        P().setTitle(aa().getString(R.string.flightstatus__pageTitle));
    }

    /**
     * Option 0 sets date flag 0 and the departure arrow icon; option 1 sets date flag 1 and the
     * plane icon. Any other value leaves both widgets as they are.
     */
    private void updateSelection() {
        if (selectedOption == 0) {
            dateWidget.setDateViewFlag(0);

            String hint = T().getString(R.string.airport);
            int drawableID = R.drawable.arrow_departure_light_blue;
            airportWidget.setEmptyIconAndHint(hint, drawableID);
        } else if (selectedOption == 1) {
            dateWidget.setDateViewFlag(1);
            String hint = T().getString(R.string.airport);
            int drawableID = R.drawable.plane_icon;
            airportWidget.setEmptyIconAndHint(hint, drawableID);
        }
        departureArrivalText.setText(departureArrivalOptions[selectedOption]);
    }
}
