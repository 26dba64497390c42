/*
 * A compound view with one row of departure airport-code tabs and one row of arrival tabs, both
 * filled from the allowed airports in the shared AppConfig. The constructor inflates the layout,
 * finds the child views, applies the airportViewType attribute, attaches listeners to both rows
 * and runs a first refresh. refreshAirports runs again each time the view becomes visible. Each
 * tab holds only an airport code as its text, so reading a selection means looking up that code
 * through TravelUtils, and selecting means matching a code against tab texts, ignoring case.
 */
package aero.developer.itravel.foo;

import app.ArrivalTabListener;
import app.DepartureTabListener;
import app.booking.support.TravelUtils;
import app.callbacks.AirportViewCallback;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppConfig;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AirportCustomView extends LinearLayout {
  public TabLayout departureTabs;
  public TabLayout arrivalTabs;
  public TabLayout.OnTabSelectedListener departureTabListener;
  public TabLayout.OnTabSelectedListener arrivalTabListener;
  /**
   * Holds the list last used to build the departure tabs and is compared with the config on each
   * refresh. If the config list is also empty, both sizes are 0, so no tabs are built.
   */
  public List<Airport> allowedAirports = new ArrayList<>();
  public TextView departureAirportName;
  public TextView departureAirportCity;
  public TextView arrivalAirportName;
  public TextView arrivalAirportCity;

  public AirportCustomView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The listeners are created before the edit-mode return, so they exist even in a layout
    // preview, where every child view field stays null.
    departureTabListener = new DepartureTabListener(this);
    arrivalTabListener = new ArrivalTabListener(this);
    View view = inflate(context, R.layout.airport_custom_view, this);
    if (isInEditMode()) {
      return;
    }
    departureTabs = view.findViewById(R.id.departureAirportsTabs);
    arrivalTabs = view.findViewById(R.id.arrivalAirportsTabs);
    departureAirportName = view.findViewById(R.id.departureAirportName);
    departureAirportCity = view.findViewById(R.id.departureAirportCity);
    arrivalAirportName = view.findViewById(R.id.arrivalAirportName);
    arrivalAirportCity = view.findViewById(R.id.arrivalAirportCity);
    ImageView switchAirports = view.findViewById(R.id.switchAirportsImage);
    RelativeLayout switchArrow = view.findViewById(R.id.switch_section);
    LinearLayout title = view.findViewById(R.id.title_section);
    LinearLayout airportsSection = view.findViewById(R.id.departure_section);


    if (isInEditMode()) {
      return;
    }
    // airportViewType picks the layout. 0, also used when unset, hides the airport section and switch
    // arrow and shows the title. 1 hides only the title. Other values keep the layout as inflated.
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UYAirportView,
            0, 0);

    int selectedAirportBoxId = 0;
    if (a.hasValue(R.styleable.UYAirportView_airportViewType)) {
      selectedAirportBoxId = a.getInt(R.styleable.UYAirportView_airportViewType, selectedAirportBoxId);
    }
    // recycle hands the TypedArray back to the system, so it must not be read after this point.
    a.recycle();
    if (selectedAirportBoxId == 0) {
      airportsSection.setVisibility(View.GONE);
      switchArrow.setVisibility(View.GONE);
      title.setVisibility(View.VISIBLE);

    } else if (selectedAirportBoxId == 1) {
      title.setVisibility(View.GONE);

    }

    switchAirports.setOnClickListener(view1 -> swapAirports());

    departureTabs.addOnTabSelectedListener(departureTabListener);
    arrivalTabs.addOnTabSelectedListener(arrivalTabListener);


    // Passing false rebuilds only the departure row; the arrival row stays empty until something
    // calls refreshAirports(true).
    refreshAirports(false);

  }

  public static TextView getArrivalAirportName(AirportCustomView view) {
    return view.arrivalAirportName;
  }

  public static TextView getArrivalAirportCity(AirportCustomView view) {
    return view.arrivalAirportCity;
  }

  public static TextView getDepartureAirportName(AirportCustomView view) {
    return view.departureAirportName;
  }

  public static TextView getDepartureAirportCity(AirportCustomView view) {
    return view.departureAirportCity;
  }

  /**
   * The selected arrival tab's text is read as an airport code. The method returns null when no
   * tab is selected (position -1 gives a null tab) or the tab has no text.
   */
  public Airport getArrAirport() {
    TabLayout.Tab selectedTab = arrivalTabs.getTabAt(arrivalTabs.getSelectedTabPosition());
    if (selectedTab != null && selectedTab.getText() != null) {
      return TravelUtils.findAirportByCode(String.valueOf(selectedTab.getText()));
    }
    return null;
  }


  /**
   * Works like getArrAirport, but on the departure row.
   */
  public Airport getDepAirport() {
    TabLayout.Tab selectedTab = departureTabs.getTabAt(departureTabs.getSelectedTabPosition());
    if (selectedTab != null && selectedTab.getText() != null) {
      return TravelUtils.findAirportByCode(String.valueOf(selectedTab.getText()));
    }
    return null;
  }

  /**
   * On each return to visibility, the departure row is rebuilt if the config changed; the arrival
   * row is left as it is.
   */
  @Override
  public void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    if (visibility == VISIBLE) {
      refreshAirports(false);
    }
  }

  /**
   * A null airport is ignored. A code with no matching tab leaves the current selection unchanged.
   */
  public void setSelectedArrAirport(Airport airport) {
    if (airport != null) {
      selectTab(arrivalTabs, airport.getCode());
    }
  }

  public void setSelectedDepAirport(Airport airport) {
    if (airport != null) {
      selectTab(departureTabs, airport.getCode());
    }
  }

  /**
   * Static form that takes the view explicitly and delegates to the instance method.
   */
  public static void refreshAirports(AirportCustomView view, boolean allowedAirportsChanged) {
    view.refreshAirports(allowedAirportsChanged);
  }

  /**
   * Reads both current selections and selects each code in the opposite row. Both rows must have a
   * selected airport, because the result of each getter is dereferenced without a null check.
   */
  public void swapAirports() {

    Airport depAirport = getDepAirport();
    Airport arrAirport = getArrAirport();
    selectTab(departureTabs, arrAirport.getCode());
    selectTab(arrivalTabs, depAirport.getCode());

  }

  /**
   * Rebuilds a row while keeping its selection: it remembers the selected code, clears the tabs,
   * adds one tab per airport in list order, and re-selects the tab whose code matches, ignoring
   * case. If the old code is absent, TabLayout's default leaves the first added tab selected.
   */
  public final void populateTabs(TabLayout airportTabs, List<Airport> allowedAirports) {
    String selectedCode = null;
    if (airportTabs.getTabCount() > 0 && airportTabs.getSelectedTabPosition() >= 0) {
      TabLayout.Tab selectedTab = airportTabs.getTabAt(airportTabs.getSelectedTabPosition());
      if (selectedTab != null && selectedTab.getText() != null) {
        selectedCode = String.valueOf(selectedTab.getText());
      }
    }
    airportTabs.removeAllTabs();
    for (Airport airport : allowedAirports) {
      if (selectedCode != null && airport.getCode() != null && airport.getCode().equalsIgnoreCase(selectedCode)) {
        TabLayout.Tab tab = airportTabs.newTab();
        tab.setText(airport.getCode());
        airportTabs.addTab(tab);
        tab.select();
      } else {
        TabLayout.Tab tab = airportTabs.newTab();
        tab.setText(airport.getCode());
        airportTabs.addTab(tab);
      }
    }
  }

  /**
   * Selects the first tab whose text matches the code, ignoring case, then selects again 100 ms
   * later. The second pass re-reads the tab at the same position, so a rebuild during that delay
   * changes which tab it lands on.
   */
  public final void selectTab(TabLayout tabs, String code) {
    for (int i = 0; i < tabs.getTabCount(); i++) {
      TabLayout.Tab tab = tabs.getTabAt(i);
      if (tab != null && tab.getText() != null && tab.getText().toString().equalsIgnoreCase(code)) {
        tab.select();
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread.
        new Handler().postDelayed(() -> {
          TabLayout.Tab refreshedTab = tabs.getTabAt(tab.getPosition());
          refreshedTab.select();
        }, 100);
        break;
      }
    }
  }

  /**
   * Membership is checked with contains, that is, with Airport.equals, and order is ignored. For
   * example, shown [A, B] against config [B, A] is not reloaded, while shown [A] against config
   * [A, C] is reloaded because the sizes differ.
   */
  public final void refreshAirports(boolean allowedAirportsChanged) {
    List<Airport> apiAirports = AppConfig.getInstance().getAllowedAirport();
    boolean reload = false;

    // Reload the departure tabs when the configured airports differ from the shown ones
    if (apiAirports.size() == allowedAirports.size()) {
      for (Airport airport : allowedAirports) {
        if (!apiAirports.contains(airport)) {
          reload = true;
          break;
        }
      }
    } else {
      reload = true;
    }

    if (reload) {
      // The config's list object itself is kept as allowedAirports, not a copy of it.
      allowedAirports = apiAirports;
      populateTabs(departureTabs, allowedAirports);
    }
    // The arrival row holds every allowed airport except the selected departure one. The codes are
    // compared with case-sensitive equals, unlike the case-insensitive tab matching. For example,
    // allowed A, B, C with departure B gives arrival tabs A and C. A null departure code leaves
    // the arrival row empty.
    if (allowedAirportsChanged) {
      Airport selectedDepAirport = getDepAirport();
      List<Airport> arrAirports = allowedAirports;
      List<Airport> airports = new ArrayList<>();
      String s = selectedDepAirport.getCode();
      for (Airport airport : arrAirports) {
        if (s != null && !airport.getCode().equals(s)) {
          airports.add(airport);
        }
      }
      populateTabs(arrivalTabs, airports);
    }
  }

  public static void onAirportChanged(AirportCustomView view) {

  }

  public void setCallback(AirportViewCallback callback) {

  }
}
