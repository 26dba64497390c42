package aero.developer.itravel.foo.fragments.schedule;

import app.BookingHelper;
import app.DrawerMenuActivity;
import app.airport.ui.OptionAdapter;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;
import app.schedule.callbacks.ScheduleRouteListener;
import app.schedule.callbacks.ScheduleTabListener;
import app.schedule.callbacks.TimetableResponseHandler;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.SelectAirportRouteView;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.OptionObject;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The timetable screen: a route, one tab per day of the week from the start date, and the
 * flights of the chosen day for that route. A deep link gives the start date ("date", millis)
 * and the route ("fromAirport", "toAirport"); otherwise the week starts today. The row at the end
 * of the list shows the flights of the way back.
 */
public class FlightScheduleActivity extends DrawerMenuActivity {

    public SelectAirportRouteView routeView;
    public TabLayout tabLayout;
    public RecyclerView recyclerView;
    public TextView noScheduleMessage;
    public OptionAdapter adapter;
    public List<OptionObject> scheduleOptions = new ArrayList<>();

    public static void setScheduleOptions(FlightScheduleActivity activity, List<OptionObject> options) {
        activity.scheduleOptions = options;
    }

    public static List<OptionObject> getScheduleOptions(FlightScheduleActivity activity) {
        return activity.scheduleOptions;
    }

    public static OptionAdapter getAdapter(FlightScheduleActivity activity) {
        return activity.adapter;
    }

    public static TextView getNoScheduleMessage(FlightScheduleActivity activity) {
        return activity.noScheduleMessage;
    }

    public static RecyclerView getRecyclerView(FlightScheduleActivity activity) {
        return activity.recyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.flight_schedule_screen, (ViewGroup) findViewById(R.id.frame_container));
        routeView = findViewById(R.id.schedule_route_view);
        tabLayout = findViewById(R.id.schedule_tabs);
        recyclerView = findViewById(R.id.schedule_recycler_view);
        noScheduleMessage = findViewById(R.id.schedule_empty_view);

        adapter = new OptionAdapter(scheduleOptions, this, () -> routeView.swapAirports());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        Bundle extras = getIntent().getExtras();
        Calendar day = Calendar.getInstance();
        if (extras != null && extras.containsKey("date")) {
            day.setTimeInMillis(extras.getLong("date"));
        }
        for (int i = 0; i < 7; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(TravelUtils.formatDate(day.getTime(), "EEE dd MMM"));
            tab.setTag(day.getTime());
            tabLayout.addTab(tab);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }

        if (extras != null && extras.getString("fromAirport") != null) {
            routeView.setDepartureAirport(TravelUtils.findAirportByCode(extras.getString("fromAirport")));
            routeView.setArrivalAirport(TravelUtils.findAirportByCode(extras.getString("toAirport")));
        }
        routeView.setCallback(new ScheduleRouteListener(this));
        tabLayout.addOnTabSelectedListener(new ScheduleTabListener(this));
        searchFlights();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.schedulev2__title);
    }

    /**
     * Asks for the timetable of the route on the selected day; with an airport missing the list is
     * only emptied.
     */
    public void searchFlights() {
        Airport departure = routeView.getDepartureAirport();
        Airport arrival = routeView.getArrivalAirport();
        if (departure == null || arrival == null) {
            scheduleOptions.clear();
            adapter.notifyDataSetChanged();
            updateEmptyView();
            return;
        }
        String date = TravelUtils.formatDate((Date) tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag(), "yyyy-MM-dd");
        String url = UrlBuilder.buildTimetableUrl(departure.getCode() + "-" + arrival.getCode(), date, date);
        BookingHelper.sendRequest(this, url, null, new TimetableResponseHandler(this), true);
    }

    /**
     * The route changed direction: the flights shown belong to the old one, so they are dropped
     * and the new direction is asked for.
     */
    public void resetSchedule() {
        scheduleOptions.clear();
        adapter.notifyDataSetChanged();
        searchFlights();
    }

    public void updateEmptyView() {
        noScheduleMessage.setVisibility(scheduleOptions.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
