/*
 * Draws an aircraft seat map from the controller's row map and lets the user pick one seat per
 * passenger tab. Each row entry becomes either a divider image or a horizontal row of labels,
 * seats and aisle gaps. selectedSeats, keyed by tab index, is the shared selection state that the
 * click listener, the confirm handler, back handling and refreshSeats all read and change. On
 * confirm, priced mode turns the selection into seat requests in the booking session. Other modes
 * save the selection per flight, then open the next flight or, on the last flight in through
 * check-in mode, post the changed seats. controller must be set before onCreateView, which
 * dereferences it at once.
 */
package app.seatmap;

import app.AppFragment;
import app.BaseDetailActivity;
import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.reserveseat.ReserveSeatFragment;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.mytripsv2.OverScrollView;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.PricedSeatRequest;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.ThruCheckInFlight;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.multiseatmap.AssignSeatsPayload;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.multiseatmap.PassengerSeat;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SeatMapFragment extends AppFragment {

    /**
     * Shared state with the rest of the flow: seat rows, per-flight selections, flight list and
     * index, check-in object, host and callback. It is read directly in onCreateView, so it must
     * be assigned before the view is created.
     */
    public SeatMapManager controller;
    /**
     * rowColor starts as gray and is flipped by each leading row label, so the first seat row gets
     * white and rows then alternate white and gray.
     */
    public int grayColor, whiteColor, rowColor;
    /**
     * labelWidth and gapWidth are both 6% of the screen width with integer division, e.g. 1080 px
     * gives 1080 * 6 / 100 = 64 px.
     */
    public int labelWidth, gapWidth, screenWidth;
    /**
     * Tab chosen when the screen opens, from selectedPassengerName; it also decides the first
     * automatic scroll target.
     */
    public int selectedTab = 0;
    /**
     * Filled only in onCreateView; refreshSeats walks this list on every tab change to recolour
     * availability.
     */
    public List<SeatView> seats = new ArrayList<>();
    /**
     * Key is the passenger tab index and value the chosen SeatView, so each tab holds at most one
     * seat. The click listener's containsValue checks keep one seat from being held by two tabs.
     * TreeMap keeps iteration in ascending tab order.
     */
    public TreeMap<Integer, SeatView> selectedSeats = new TreeMap<>();
    public TabLayout tabLayout;
    public ImageView planeImage;
    public OverScrollView scrollView;
    public TextView confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.seatmap_fargment, container, false);
        grayColor = ContextCompat.getColor(AppController.getInstance(), R.color.light_gray);
        whiteColor = ContextCompat.getColor(AppController.getInstance(), R.color.white);
        rowColor = grayColor;
        LinearLayout planLayout = view.findViewById(R.id.seatsContainer);
        tabLayout = view.findViewById(R.id.passengersTablayout);
        confirmButton = view.findViewById(R.id.confirmSeatSelection);
        LinearLayout legendContainer = view.findViewById(R.id.legendItemsContainer);
        planeImage = view.findViewById(R.id.airPlanFront);
        scrollView = view.findViewById(R.id.scrollView);

        DisplayMetrics metrics = AppController.getInstance().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;

        // Row labels and aisle gaps use fixed fractions of the width, so rows line up the same way
        // on every row regardless of seat count.
        labelWidth = screenWidth * 6 / 100;
        gapWidth = screenWidth * 6 / 100;
        // Iteration follows the map supplied by the controller; each key is printed as the row
        // number on both sides of the row.
        Map<Integer, List<Object>> rows = controller.seatRowMap;
        if (rows != null) {
            for (Map.Entry<Integer, List<Object>> row : rows.entrySet()) {
                List<Object> seatRow = row.getValue();
                // A null row value marks a cabin divider, drawn as the plane_divider drawable
                // stretched across the full width instead of a seat row.
                if (seatRow == null) {
                    ImageView topDrawableImageView = new ImageView(getContext());
                    topDrawableImageView.setAdjustViewBounds(true);
                    topDrawableImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    topDrawableImageView.setPadding(0, 5, 0, 5);

                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    topDrawableImageView.setLayoutParams(params);

                    topDrawableImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.plane_divider));
                    planLayout.addView(topDrawableImageView);
                } else {
                    // Each row is laid out as leading label, then seats and gaps in list order,
                    // then trailing label.
                    LinearLayout rowLayout = new LinearLayout(getContext());
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // Only the leading label flips rowColor, so both labels of one row share a
                    // colour and the next row gets the other one.
                    rowLayout.addView(createRowLabel(row.getKey(), true));
                    for (Object seat : seatRow) {
                        // A SeatInfo becomes a clickable SeatView and a String becomes an empty
                        // aisle gap of gapWidth; any other element type adds nothing to the row.
                        if (seat instanceof SeatInfo) {
                            SeatInfo seatInfo = (SeatInfo) seat;
                            SeatView seatView = new SeatView(getContext(), seatInfo, seatClickListener);
                            rowLayout.addView(seatView);
                            // Seats that are none of exitRow, infantSuitable or bassinet are drawn,
                            // but refreshSeats never re-evaluates them.
                            if (seatInfo.exitRow || seatInfo.infantSuitable || seatInfo.bassinet) {
                                seats.add(seatView);
                            }
                            // A seat already marked selected is bound to its passenger. In priced
                            // mode the list holds Passenger objects matched by passengerId;
                            // otherwise PassengerApi objects are matched by list position. Either
                            // way the selectedSeats key is the list index i, e.g. a PassengerApi
                            // at position 2 with selectedIndex 2 is stored under key 2.
                            if (seatInfo.selected) {
                                List<Object> passengers = new ArrayList<>();
                                if (SeatMapManager.isPricedMode()) {
                                    passengers.addAll(controller.getSelectedPassengers());
                                } else {
                                    passengers.addAll(controller.getPassengerApis());
                                }
                                for (int i = 0; i < passengers.size(); i++) {
                                    if (passengers.get(i) instanceof Passenger) {
                                        Passenger pax = (Passenger) passengers.get(i);
                                        if (pax.getPassengerId() == seatInfo.selectedIndex) {
                                            seatView.updateSeat(pax.getNameAbbreviation(), pax.getPassengerId());
                                            selectedSeats.put(i, seatView);
                                            break;
                                        }
                                    } else if (passengers.get(i) instanceof PassengerApi) {
                                        PassengerApi pax = (PassengerApi) passengers.get(i);
                                        if (i == seatInfo.selectedIndex) {
                                            seatView.updateSeat(pax.getNameAbbreviation(), i);
                                            selectedSeats.put(i, seatView);
                                            // In check-in mode the preselected seat is also
                                            // assigned through BookingHelper when its passenger
                                            // equals the check-in passenger by first name, last
                                            // name and e-ticket number, all compared ignoring
                                            // case.
                                            if (SeatMapManager.isCheckInMode()) {
                                                PassengerApi passengerApi = controller.checkIn.getPassengerApi();
                                                if (passengerApi.getFirstName().equalsIgnoreCase(pax.getFirstName()) && passengerApi.getLastName().equalsIgnoreCase(pax.getLastName())
                                                        && passengerApi.geteTicketNumber().equalsIgnoreCase(pax.geteTicketNumber())) {
                                                    BookingHelper.assignCheckInSeat(controller.host, controller.checkIn, seatView, pax);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (seat instanceof String) {
                            LinearLayout gapLayout = new LinearLayout(getContext());
                            gapLayout.setOrientation(LinearLayout.HORIZONTAL);
                            gapLayout.setLayoutParams(new LinearLayout.LayoutParams(gapWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                            rowLayout.addView(gapLayout);
                        }
                    }
                    rowLayout.addView(createRowLabel(row.getKey(), false));
                    planLayout.addView(rowLayout);
                }
            }
        }

        // The listener is attached before tabs are added, and TabLayout selects the first tab
        // added, so refreshSeats already runs while tabs are still being created.
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
        // One tab per seat passenger, in list order, so a tab's index matches the selectedSeats
        // key and its tag carries the passenger object that the click listener and refreshSeats
        // read back.
        for (Object passenger : controller.getSeatPassengers()) {
            // Passengers of any other type get a tab with an empty title.
            String passengerName = "";
            if (passenger instanceof Passenger) {
                Passenger pax = (Passenger) passenger;
                passengerName = pax.getFirstName() + " " + pax.getLastName();
            } else if (passenger instanceof PassengerApi) {
                PassengerApi pax = (PassengerApi) passenger;
                passengerName = pax.getFirstName() + " " + pax.getLastName();
            }
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(passengerName);
            tab.setTag(passenger);
            tabLayout.addTab(tab);
        }

        // The tab strip is made visible only with two or more passengers; a single passenger
        // leaves the layout's own visibility.
        if (tabLayout.getTabCount() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            // Posted so it runs after layout and getWidth is measured: a strip narrower than the
            // screen is stretched in fixed mode, a wider one becomes scrollable.
            tabLayout.post(() -> {
                if (tabLayout.getWidth() < screenWidth) {
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    tabLayout.setLayoutParams(layoutParams);
                } else {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
            });
        }
        // selectedPassengerName is compared with "first last" of each tab passenger and of the infant they
        // carry. The first match picks that tab, so an infant's name opens the carrying
        // passenger's tab. With no match, tab 0 stays selected.
        String selectedPassengerName = controller.selectedPassengerName;
        if (selectedPassengerName != null && !selectedPassengerName.isEmpty()) {
            for (int i = 0; i < controller.getSeatPassengers().size(); i++) {
                Object pax = controller.getSeatPassengers().get(i);
                if (pax instanceof Passenger) {
                    if (selectedPassengerName.equalsIgnoreCase(((Passenger) pax).getFirstName() + " " + ((Passenger) pax).getLastName())) {
                        selectedTab = i;
                        break;
                    } else if (((Passenger) pax).getInfant() != null) {
                        Passenger infant = ((Passenger) pax).getInfant();
                        String infantName = infant.getFirstName() + " " + infant.getLastName();
                        if (infantName.equalsIgnoreCase(selectedPassengerName)) {
                            selectedTab = i;
                            break;
                        }
                    }
                } else if (pax instanceof PassengerApi) {
                    if (selectedPassengerName.equalsIgnoreCase(((PassengerApi) pax).getFirstName() + " " + ((PassengerApi) pax).getLastName())) {
                        selectedTab = i;
                        break;
                    } else if (((PassengerApi) pax).getInfantOnLap() != null) {
                        PassengerApi infant = ((PassengerApi) pax).getInfantOnLap();
                        String infantName = infant.getFirstName() + " " + infant.getLastName();
                        if (infantName.equalsIgnoreCase(selectedPassengerName)) {
                            selectedTab = i;
                            break;
                        }
                    }
                }
            }
        }
        // getTabAt returns null for an index out of range, e.g. when there are no passengers, so
        // no tab is selected then.
        if (tabLayout.getTabAt(selectedTab) != null) {
            tabLayout.getTabAt(selectedTab).select();
        }
        controller.addLegend(legendContainer);
        // Builds an exit-row notice with only an OK button and no actions, and only for the
        // airline check in priced mode.
        if (TravelUtils.isAirlineAI() && SeatMapManager.isPricedMode()) {
            TravelUtils.createDialogBuilder(
                    -1,
                    getString(R.string.seat_exit_row_agree_msg),
                    getString(android.R.string.ok),
                    null,
                    getContext(),
                    null, null
            );
        }
        // Confirm saves this flight's selection first; every branch below reads it back from
        // seatMapsByFlight.
        confirmButton.setOnClickListener(v -> {
            // The stored map is selectedSeats itself, not a copy, so later edits on this screen
            // also change seatMapsByFlight for this flight.
            controller.seatMapsByFlight.put(controller.currentFlightKey(), selectedSeats);
            // Priced mode rebuilds the session's seat requests: requests for other flights are
            // kept and this flight's are replaced by one request per selected seat.
            boolean pricedSeatApi = SeatMapManager.isPricedMode();
            if (pricedSeatApi) {
                boolean autoSelect = false;
                List<PricedSeatRequest> requests = AppController.getBookingSession().getSeatRequests();
                List<PricedSeatRequest> retResult = new ArrayList<>();
                if (requests != null) {
                    for (PricedSeatRequest request : requests) {
                        // Requests are matched to this flight by flight number compared with
                        // currentFlightKey ignoring case.
                        if (!request.getFlightNumber().equalsIgnoreCase(controller.currentFlightKey())) {
                            retResult.add(request);
                        }
                    }
                }
                // This reads back the same map that was stored a few lines above, so it is
                // non-null here.
                TreeMap<Integer, SeatView> seatMap = controller.seatMapsByFlight.get(controller.currentFlightKey());
                if (seatMap != null) {
                    for (Map.Entry<Integer, SeatView> e : seatMap.entrySet()) {
                        SeatInfo seatInfo = e.getValue().getViewContent();

                        PricedSeatRequest retItem = new PricedSeatRequest();
                        // The selection key is a tab index, and it is used here as an index into
                        // getSelectedPassengers.
                        Passenger selectedPax = controller.getSelectedPassengers().get(e.getKey());
                        retItem.setArrAirport(controller.flight.getArrivalAirport().getCode());
                        retItem.setDepAirport(controller.flight.getDepartureAirport().getCode());
                        retItem.setSeatNumber(seatInfo.seatNumber);
                        retItem.setSurname(selectedPax.getLastName());
                        retItem.setGivenName(selectedPax.getFirstName());
                        retItem.setFlightNumber(controller.currentFlightKey());
                        // Without a fee the request keeps its default amount and currency.
                        if (seatInfo.fee != null) {
                            retItem.setAmount(seatInfo.fee.getAmount());
                            retItem.setCurrency(seatInfo.fee.getCurrency());
                        }
                        retResult.add(retItem);
                    }
                }
                AppController.getBookingSession().addOrReplaceSeatRequests(retResult);
                // The callback is cast to ReserveSeatFragment, so in priced mode it must be that
                // fragment; its seat list is redrawn with the new requests.
                if (controller.callback != null) {
                    ReserveSeatFragment fragment = (ReserveSeatFragment) controller.callback;
                    fragment.seatAdapter.notifyDataSetChanged();
                    // pendingAutoSelect becomes true when any request in the session, on any
                    // flight, has an amount above 0; the entry for the fragment's lastPosition is
                    // set to false.
                    if (fragment.seatSelectionEnabled) {
                        if (AppController.getBookingSession().getSeatRequests() != null) {
                            for (PricedSeatRequest seatReq : AppController.getBookingSession().getSeatRequests()) {
                                if (seatReq.getAmount() > 0) {
                                    autoSelect = true;
                                    break;
                                }
                            }
                        }
                        fragment.seatSelectedMap.put(fragment.lastPosition, false);
                        fragment.pendingAutoSelect = autoSelect;
                    }

                }
            } else {
                // Without pricing, flights are walked in order: with 2 flights, confirming at
                // index 0 moves to index 1, loads that flight's rows and opens a new seat map,
                // while confirming at index 1 goes on to submission.
                if (controller.flightIndex < controller.flights.size() - 1) {
                    controller.flightIndex++;
                    controller.setFlightAndRbd(controller.flights.get(controller.flightIndex));
                    controller.setSeatRowMap(controller.seatsByFlight.get(controller.currentFlightKey()));
                    controller.openSeatMapFragment();
                } else {
                    // Only through check-in mode submits after the last flight; other non-priced
                    // modes do nothing further here.
                    if (SeatMapManager.isThroughCheckInMode()) {
                        // The request carries the selections of every flight, not just the current
                        // one.
                        ThruCheckInRequest thruCheckInRequest = new ThruCheckInRequest(controller.host, controller.checkIn, controller.getPassengerApis(), controller.seatMapsByFlight);
                        List<PassengerSeat> passengerSeats = new ArrayList<>();
                        for (Map.Entry<String, TreeMap<Integer, SeatView>> entry : thruCheckInRequest.seatViews.entrySet()) {
                            String flightNumber = entry.getKey();
                            for (Map.Entry<Integer, SeatView> seat : entry.getValue().entrySet()) {
                                // The seat key is a tab index, used here as a position in the
                                // request's passenger list.
                                PassengerApi passengerApi = thruCheckInRequest.passengers.get(seat.getKey());
                                Flight flight = null;
                                for (Flight f : passengerApi.getFlights()) {
                                    // Only the passenger's flight number has leading zeros
                                    // stripped before comparison; the map key is compared as
                                    // stored.
                                    if (DialogHelper.stripLeadingZero(f.getFlightNumber()).equalsIgnoreCase(flightNumber)) {
                                        flight = f;
                                        break;
                                    }
                                }
                                // Passengers with no flight matching this flight number, after
                                // DialogHelper.stripLeadingZero, are skipped.
                                if (flight != null) {
                                    SeatInfo seatInfo = seat.getValue().getViewContent();
                                    // only seats that differ from the current assignment are sent
                                    if (!seatInfo.seatNumber.equalsIgnoreCase(flight.getSeatNumber())) {
                                        PassengerSeat passengerSeat = new PassengerSeat();
                                        String ticketNum = flight.getPaxETicketForThisFlight();
                                        // The e-ticket number is normalised before being sent.
                                        ticketNum = TravelUtils.normalizeTicketNumber(ticketNum);
                                        passengerSeat.setTicketNumber(ticketNum);
                                        passengerSeat.setFirstName(passengerApi.getFirstName());
                                        passengerSeat.setLastName(passengerApi.getLastName());
                                        passengerSeat.setSeatNumber(seatInfo.seatNumber);

                                        ThruCheckInFlight f = new ThruCheckInFlight();
                                        f.setFlightNumber(flight.getFlightNumber());
                                        f.setDepartureAirport(flight.getDepartureAirport().getCode());
                                        f.setArrivalAirport(flight.getArrivalAirport().getCode());
                                        // Departure date is sent in yyyy-MM-dd form.
                                        f.setDepartureDate(flight.getDepartureDate("yyyy-MM-dd"));
                                        f.setCarrierCode(flight.getOperatingAirline());
                                        passengerSeat.setFlight(f);
                                        passengerSeats.add(passengerSeat);
                                    }
                                }
                            }
                        }
                        // With nothing changed there is no seat-assign call and through check-in
                        // goes straight to submitThruCheckIn(0); otherwise SeatAssignmentCallback
                        // gets the request to continue after the post.
                        if (!passengerSeats.isEmpty()) {
                            AssignSeatsPayload seatsPayload = new AssignSeatsPayload();
                            seatsPayload.setPassengerSeat(passengerSeats);
                            FragmentActivity appActivity = thruCheckInRequest.activity;

                            SeatAssignmentCallback callback = new SeatAssignmentCallback(thruCheckInRequest);
                            String url = UrlBuilder.getCheckInMultiSeatAssignUrl();
                            GsonBuilder gson = new GsonBuilder();
                            gson.disableHtmlEscaping();
                            String jsonStr = gson.create().toJson(seatsPayload);
                            if (jsonStr != null) {
                                try {
                                    BookingHelper.postWithFlags(appActivity, url, new JSONObject(jsonStr), callback, true, false);
                                } catch (JSONException e) {
                                }
                            }
                        } else {
                            thruCheckInRequest.submitThruCheckIn(0);
                        }
                    }
                }
            }
            // Only priced mode leaves the screen after confirm; in the other modes the controller
            // has already opened the next screen or the submission continues.
            if (SeatMapManager.isPricedMode()) {
                hideKeyboardAndPop(this);
            }
        });

        // Runs after 100 ms: scrolls to the current tab's seat if it has one, else to 250 above
        // the measured height of the plane image.
        scrollView.postDelayed(() -> {
            if (selectedSeats.get(selectedTab) != null) {
                scrollToView(selectedSeats.get(selectedTab));
            } else {
                int planHeight = planeImage.getMeasuredHeight();
                scrollView.scrollToOffset(0, planHeight - 250);
            }
        }, 100);
        updateConfirmButton();
        // With a pending selection the user must either confirm, which runs the confirm handler
        // through performClick even when the button is hidden, or go back to My Flights.
        if (controller.isSelectionPending()) {
            TravelUtils.showConfirmDialog(
                    -1,
                    DialogHelper.getStringById(R.string.selection_seat_not_allowed),
                    DialogHelper.getStringById(R.string.dialog__confirm),
                    DialogHelper.getStringById(R.string.dialog__cancel),
                    getActivity(),
                    () -> confirmButton.performClick(),
                    () -> SeatMapManager.returnToMyFlights(getActivity(), controller.checkIn),
                    false);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Priced mode clears the subtitle set in onResume; the host is cast to BaseDetailActivity.
        if (SeatMapManager.isPricedMode() && getActivity() != null) {
            ((BaseDetailActivity) getActivity()).setSubtitle(true, "");
        }
    }

    /**
     * Computes v's offset inside scrollView with accumulateOffset and smooth-scrolls so the seat
     * sits 250 below the top of the visible area.
     */
    public final void scrollToView(View v) {
        Point coordinates = new Point();
        accumulateOffset(scrollView, v.getParent(), v, coordinates);
        int scrollY = coordinates.y;
        scrollView.smoothScrollToOffset(0, scrollY - 250);
    }

    // Sums the child's offsets up to the given ancestor.
    public final void accumulateOffset(ViewGroup scrollView, ViewParent current, View child, Point coordinates) {
        // Adds the child's left and top within its parent, then recurses with the parent as the
        // new child until the parent is scrollView. Example: a seat at top 0 in a row at top 300
        // inside a container at top 50 gives y = 350. scrollView must be an ancestor of v, and
        // each parent on the way must be a ViewGroup.
        ViewGroup par = (ViewGroup) current;
        coordinates.x += child.getLeft();  // adjust with child left
        coordinates.y += child.getTop();   //adjust with child top
        if (par.equals(scrollView))
            return;

        accumulateOffset(scrollView, par.getParent(), par, coordinates);
    }

    @Override
    public void onResume() {
        // Priced mode sets the subtitle with the arrival city; otherwise the host is cast to
        // MyFlightsActivity, its confirm button is hidden and the title is updated for through
        // check-in or, when checkIn is set, for check-in.
        super.onResume();
        if (getActivity() != null) {
            if (SeatMapManager.isPricedMode()) {
                ((BaseDetailActivity) getActivity()).setSubtitle(false, ItineraryUtils.newBuilder("\n").append(getString(R.string.seatCardscount, new Object[]{controller.flight.getArrivalAirport().getAirportCityByLocale()})).toString());
            } else {
                ((MyFlightsActivity) getActivity()).getConfirmButton().setVisibility(View.INVISIBLE);
                if (SeatMapManager.isThroughCheckInMode()) {
                    ((MyFlightsActivity) getActivity()).updateSelectSeatTitle(1, false, controller.flight);
                } else {
                    CheckInObj checkInObj = controller.checkIn;
                    if (checkInObj != null) {
                        ((MyFlightsActivity) getActivity()).getConfirmButton().setVisibility(View.INVISIBLE);
                        ((MyFlightsActivity) getActivity()).updateCheckInTitle(1, false, checkInObj, checkInObj.getPassengerApi());
                    }
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Outside priced mode back always asks before cancelling check-in; on yes this fragment is
        // removed, the check-in title is updated and the screen popped.
        if (!SeatMapManager.isPricedMode()) {
            TravelUtils.createDialogBuilder(
                    -1,
                    getString(R.string.mytripsv2__cancel_checkin_dialog_msg),
                    getString(R.string.profilev2__onbackdialog_yes),
                    getString(R.string.dialog__cancel),
                    getContext(),
                    () -> {
                        if (getActivity() != null) {
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.remove(this);
                            transaction.commit();
                            ((MyFlightsActivity) getActivity()).updateCheckInTitle(2, true, controller.checkIn, controller.checkIn.getPassengerApi());
                            hideKeyboardAndPop(this);
                        }
                    }, null
            );
            return false;
        }
        // Priced mode compares the current selection with the one stored for this flight; with
        // nothing stored an empty map is used, so no seats chosen and nothing stored gives 0 == 0
        // and back proceeds. After confirm both are the same map object, so no alert appears.
        SortedMap<Integer, SeatView> previousSelected = new TreeMap<>();
        if (controller.seatMapsByFlight.get(controller.currentFlightKey()) != null) {
            previousSelected = controller.seatMapsByFlight.get(controller.currentFlightKey());
        }
        boolean showDialog = false;
        // A size difference, a tab missing in the stored map, or a different seat number or
        // selectedIndex for any tab raises the leave-screen alert.
        if (selectedSeats.size() == previousSelected.size()) {
            for (Map.Entry<Integer, SeatView> seat : selectedSeats.entrySet()) {
                if (previousSelected.get(seat.getKey()) == null) {
                    showDialog = true;
                    break;
                }
                SeatInfo selectedContent = seat.getValue().getViewContent();
                SeatInfo storedContent = previousSelected.get(seat.getKey()).getViewContent();
                if (!selectedContent.seatNumber.equalsIgnoreCase(storedContent.seatNumber) || selectedContent.selectedIndex != storedContent.selectedIndex) {
                    showDialog = true;
                    break;
                }
            }
        } else {
            showDialog = true;
        }
        if (showDialog) {
            TravelUtils.createDialogBuilder(
                    -1,
                    getString(R.string.seatmapPricedLeaveScreenAlert),
                    getString(R.string.dialog__confirm),
                    getString(R.string.dialog__cancel),
                    getContext(),
                    () -> hideKeyboardAndPop(this), null
            );
            return false;
        }
        // true only when the priced selection matches the stored one; every dialog path returns
        // false.
        return true;
    }

    /**
     * Moves to the next tab if there is one and stays on the last; selecting a tab fires
     * refreshSeats through the listener.
     */
    public final void selectNextTab() {
        TabLayout.Tab tab;
        int nextTab = tabLayout.getSelectedTabPosition() + 1;
        if (nextTab < tabLayout.getTabCount()) {
            tab = tabLayout.getTabAt(nextTab);
            if (tab != null) {
                tab.select();
            }
        }
    }

    /**
     * Check-in mode never shows the button. Otherwise it is hidden with no selection, shown with
     * any selection in priced mode, and in the other modes shown only when every tab has a seat,
     * e.g. 3 tabs with 2 seats keeps it hidden.
     */
    public final void updateConfirmButton() {
        if (SeatMapManager.isCheckInMode()) {
            confirmButton.setVisibility(View.GONE);
        } else {
            if (selectedSeats.isEmpty()) {
                confirmButton.setVisibility(View.GONE);
            } else if (SeatMapManager.isPricedMode()) {
                confirmButton.setVisibility(View.VISIBLE);
            } else if (selectedSeats.size() == tabLayout.getTabCount()) {
                confirmButton.setVisibility(View.VISIBLE);
            } else {
                confirmButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Label fills the row's height at labelWidth, with a 2 px margin on the side facing the seats.
     */
    public final TextView createRowLabel(int label, boolean leading) {
        TextView rowView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(labelWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        if (leading) {
            layoutParams.setMargins(0, 0, 2, 0);
            rowColor = rowColor == grayColor ? whiteColor : grayColor;
        } else {
            layoutParams.setMargins(2, 0, 0, 0);
        }
        rowView.setLayoutParams(layoutParams);
        rowView.setText(String.valueOf(label));
        rowView.setBackgroundColor(rowColor);
        rowView.setGravity(Gravity.CENTER);
        return rowView;
    }

    /**
     * Only seats the controller reports as available for the current tab's passenger can be taken.
     * Check-in mode assigns at once and returns early, skipping the button update at the end.
     * Otherwise a free tab takes an unheld seat, tapping the tab's own seat releases it, and
     * tapping another unheld seat swaps.
     */
    public View.OnClickListener seatClickListener = v -> {
        SeatView seatView = (SeatView) v;
        SeatInfo seatInfo = seatView.getViewContent();
        int tabIndex = tabLayout.getSelectedTabPosition();
        Object selectedPax = tabLayout.getTabAt(tabIndex).getTag();
        if (controller.isSeatAvailableFor(seatInfo, selectedPax)) {
            if (SeatMapManager.isCheckInMode()) {
                BookingHelper.assignCheckInSeat(controller.host, controller.checkIn, seatView, (PassengerApi) tabLayout.getTabAt(tabIndex).getTag());
                return;
            } else {
                // null when the current tab has no seat yet.
                SeatView previousSeat = selectedSeats.get(tabIndex);
                if (previousSeat == null) {
                    if (!selectedSeats.containsValue(seatView)) {
                        // When consent is required, exit-row seats go through the exit-row dialog,
                        // and the seat is taken only if the user agrees.
                        if (TravelUtils.isAirlineAI() && seatView.getViewContent().exitRow) {
                            confirmExitRowSeat(false, null, tabIndex, seatView);
                        } else {
                            selectSeat(seatView, tabIndex);
                            selectNextTab();
                        }
                    }
                } else if (previousSeat.isSameSeat(seatView)) {
                    if (SeatMapManager.isPricedMode()) {
                        Passenger pax = (Passenger) tabLayout.getTabAt(tabIndex).getTag();
                        // A seat already in the session's requests is released only after a
                        // confirmation; that action updates the button itself because it runs
                        // after this listener has returned.
                        if (controller.isSeatRequestedFor(pax, seatView)) {
                            TravelUtils.createDialogBuilder(
                                    -1,
                                    getString(R.string.uncheck_confirm_message),
                                    getString(R.string.dialog__confirm),
                                    getString(R.string.dialog__cancel),
                                    getContext(),
                                    () -> {
                                        selectedSeats.remove(tabIndex);
                                        previousSeat.deselect();
                                        updateConfirmButton();
                                    }, null
                            );
                        } else {
                            selectedSeats.remove(tabIndex);
                            previousSeat.deselect();
                        }
                    } else if (SeatMapManager.isThroughCheckInMode()) {
                        selectedSeats.remove(tabIndex);
                        previousSeat.deselect();
                    }
                } else if (!selectedSeats.containsValue(seatView)) {
                    if (TravelUtils.isAirlineAI() && seatView.getViewContent().exitRow) {
                        confirmExitRowSeat(true, previousSeat, tabIndex, seatView);
                    } else {
                        selectedSeats.remove(tabIndex);
                        previousSeat.deselect();
                        selectSeat(seatView, tabIndex);
                        selectNextTab();
                    }
                }
            }
        } else if (!selectedSeats.containsValue(seatView)) {
            TravelUtils.showErrorDialog(R.string.SeatNotAvailable, getString(R.string.SeatOccupied), null, getContext());
        }
        updateConfirmButton();
    };

    /**
     * The agree action drops the previous seat when asked, takes the new seat, moves to the next
     * tab and updates the button; cancel leaves the selection as it was.
     */
    public final void confirmExitRowSeat(boolean deselectPrevious, SeatView previousSeat, int tabIndex, SeatView currentSeat) {
        TravelUtils.createDialogBuilder(
                -1,
                getString(R.string.seat_exit_row_select_msg),
                getString(R.string.I_agree),
                getString(android.R.string.cancel),
                getContext(),
                () -> {
                    if (deselectPrevious) {
                        if (previousSeat != null) {
                            selectedSeats.remove(tabIndex);
                            previousSeat.deselect();
                        }
                    }
                    selectSeat(currentSeat, tabIndex);
                    selectNextTab();
                    updateConfirmButton();
                }, null
        );
    }

    /**
     * The seat is recorded under tabIndex in every mode, but only priced and through check-in
     * modes label it with the passenger's abbreviation and show a toast.
     */
    public final void selectSeat(SeatView seatView, int tabIndex) {
        SeatInfo seatInfo = seatView.getViewContent();
        selectedSeats.put(tabIndex, seatView);
        if (SeatMapManager.isPricedMode()) {
            Passenger pax = (Passenger) tabLayout.getTabAt(tabIndex).getTag();
            seatView.updateSeat(pax.getNameAbbreviation(), pax.getPassengerId());
            BookingHelper.showSeatToast(getContext(), pax.getFirstName() + " " + pax.getLastName(), seatInfo, true);
        } else if (SeatMapManager.isThroughCheckInMode()) {
            PassengerApi pax = (PassengerApi) tabLayout.getTabAt(tabIndex).getTag();
            // Through check-in uses the tab position as passenger id, matching the list-index rule
            // used when preselected seats are restored.
            int passengerId = tabLayout.getSelectedTabPosition();
            seatView.updateSeat(pax.getNameAbbreviation(), passengerId);
            BookingHelper.showSeatToast(getContext(), BookingHelper.getPassengerName(pax), seatInfo, false);
        }
    }

    /*
        Updates seat availability for the passenger of the selected tab
        and scrolls to that passenger's seat.
     */
    public static void refreshSeats(SeatMapFragment fragment) {
        // Seats held by any tab are skipped so their selected look stays; the others are redrawn
        // as available or cleared for this tab's passenger.
        int selectedTab = fragment.tabLayout.getSelectedTabPosition();
        Object passenger = fragment.tabLayout.getTabAt(selectedTab).getTag();
        for (SeatView seatView : fragment.seats) {
            if (!fragment.selectedSeats.containsValue(seatView)) {
                if (fragment.controller.isSeatAvailableFor(seatView.getViewContent(), passenger)) {
                    seatView.refreshBackground();
                } else {
                    seatView.clearBackground();
                }
            }
        }
        // Scrolls only when the newly selected tab already has a seat.
        if (fragment.selectedSeats.get(fragment.tabLayout.getSelectedTabPosition()) != null) {
            fragment.scrollToView(fragment.selectedSeats.get(fragment.tabLayout.getSelectedTabPosition()));
        }
    }
}
