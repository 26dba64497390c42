package app.flightstatus2;

import app.AppFragment;
import app.BookingHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.AirportWidget;
import aero.developer.itravel.foo.customviews.DateWidget;
import aero.developer.itravel.foo.fragments.flightstatusv3.FlightStatusMainActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;

/**
 * Search form for flight status by flight number: the number and a date from yesterday to
 * tomorrow. FlightStatusMainActivity reads the fields and runs the search; this form has no
 * airport of its own, so airportWidget and departureOrArrival keep their defaults.
 */
public class FlightNumberSearchFragment extends AppFragment implements SearchScreen {

    public TextInputLayout flightNumberInputLayout;
    public EditText flightNumberInput;
    public DateWidget dateWidget;
    public AirportWidget airportWidget;
    public int departureOrArrival = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BookingHelper.trackScreen(getActivity(), R.string.FLIGHT_STATUS_FLIGHT_NOM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.flightstatusv3_search_by_number, container, false);
        flightNumberInputLayout = v.findViewById(R.id.input_layout_flightNumber);
        flightNumberInput = v.findViewById(R.id.flightNumber);
        dateWidget = v.findViewById(R.id.status_date_view);
        dateWidget.setDate(new Date());
        dateWidget.setMinDate(FlightStatusMainActivity.yesterday());
        dateWidget.setMaxDate(FlightStatusMainActivity.tomorrow());
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        setNavigationEnabled(true);
        getActivity().setTitle(getResources().getString(R.string.flightstatus__pageTitle));
    }
}
