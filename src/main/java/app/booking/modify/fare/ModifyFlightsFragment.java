/*
 * Shows one direction's fare options as a list, both when booking and when modifying an existing
 * booking. newInstance sets the inputs, and onCreate may move options whose first flight
 * TravelUtils.isMarketingMismatch flags into a hidden set. onCreateView then builds listItems as a
 * mixed list of OptionObject rows and String header rows for FlightListAdapter. In the modify
 * flow, options matching BookFlightActivity.originalTripDetails go to the top, and the same-flight
 * label on the return leg starts a reprice through BookingHelper; RepriceResponseHandler later
 * calls back into openPassengerList. Multi-city selection and the FlightSelectionListener queries
 * go to multiCityCallback, which must be set before those calls.
 */
package app.booking.modify.fare;

import app.AppFragment;
import app.BookingHelper;
import app.booking2.OptionSorter;
import app.net.request.ResponseListener;
import app.booking.search2.OriginalTripDetails;
import app.booking.tasks.DialogHelper;
import app.booking.flights.FlightSelectionType;
import app.booking.flights.ItemMarker;
import app.booking.flights.ViewMarker;
import app.booking.flights.ViewMoreDialogFragment;
import app.flights.results.FlightSelectionListener;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.BookFlightTopView;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.bookv2.ListOfPassengersActivity;
import aero.developer.itravel.foo.fragments.selectflight.TripDetailsView;
import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.MultiCityRouteObject;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OutboundOption;
import aero.developer.itravel.foo.objects.ReturnOption;
import aero.developer.itravel.foo.objects.modifybooking.ModifyBookFlightSegment;
import aero.developer.itravel.foo.objects.modifybooking.ModifyBookLoad;
import aero.developer.itravel.foo.objects.modifybooking.ModifyRepriceResponse;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModifyFlightsFragment extends AppFragment implements ItemMarker, FlightSelectionListener {
    public TextView headerTitle;
    /**
     * Passed to the host's sort methods when the hidden options are revealed.
     */
    public int tabTitleId;
    /**
     * Set by newInstance. When onCreate filters, it replaces this with the visible subset, which
     * is an empty list rather than null for a null input.
     */
    public List<OptionObject> options;
    public RecyclerView optionsRecyclerView;
    public TextView noteText;
    public TextView footerNoteText;
    public NestedScrollView scrollContainer;
    public FlightListAdapter adapter;
    public FlightSelectionType flightDirection;
    public boolean compact;
    /**
     * Rows handed to FlightListAdapter: OptionObject entries plus String header rows, so any code
     * that works by index must check the type, as addFlight does.
     */
    public List<Object> listItems;
    /**
     * Copy of options without any matched original options; the reveal button appends
     * hiddenOptions to it.
     */
    public List<OptionObject> availableOptions;
    /**
     * The index that addFlight and replaceFlight report to multiCityCallback, whatever position
     * they receive.
     */
    public int routeIndex;
    public FlightSelectionListener multiCityCallback;
    public ViewMarker host;
    /**
     * Stays null when onCreate skips filtering, and that keeps the reveal button hidden.
     */
    public List<OptionObject> hiddenOptions;
    /**
     * Options matching the booked trip. It is rebuilt in onCreateView, and the same-flight
     * listener reads its first entry.
     */
    public List<OptionObject> originalOptions = new ArrayList<>();
    public FareFooterUpdater footerHelper;
    /**
     * Checked in onViewCreated, so it must be set before the view is created to suppress the
     * slide-in.
     */
    public boolean animateOnShow = true;

    /**
     * Returns true at the first non-null option that carries a non-empty fare currency. A null
     * list, an empty list, or one with no currency gives false.
     */
    public static boolean hasFareCurrency(List<OptionObject> options) {
        if (options != null) {
            for (OptionObject o : options) {
                if (o != null && o.getFareDetails() != null &&
                        o.getFareDetails().getFareCurrency() != null && !o.getFareDetails().getFareCurrency().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This and the next two queries delegate to multiCityCallback and throw NullPointerException
     * if setMultiCityCallback has not been called.
     */
    @Override
    public boolean canKeepBookedFlight() {
        return multiCityCallback.canKeepBookedFlight();
    }

    @Override
    public int getSelectedFlightCount() {
        return multiCityCallback.getSelectedFlightCount();
    }

    @Override
    public int getCurrentRouteIndex() {
        return multiCityCallback.getCurrentRouteIndex();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the filter below, so the helper keeps the list passed to newInstance rather
        // than visibleOptions.
        footerHelper = new FareFooterUpdater(this, options, getContext(), compact);
        // Filtering runs only outside the modify flow and when TravelUtils.isAirlineAI() is false;
        // otherwise options and hiddenOptions keep their current values.
        if (!BookFlightActivity.isModifyBookingFlow() && !TravelUtils.isAirlineAI()) {
            hiddenOptions = new ArrayList<>();
            List<OptionObject> visibleOptions = new ArrayList<>();
            List<OptionObject> opts = this.options;
            if (opts != null) {
                for (OptionObject option : opts) {
                    // Only the first flight of each option is checked, and a non-null but empty
                    // flight list throws here. Options with null flights always stay visible.
                    if (option.getFlights() != null
                            && TravelUtils.isMarketingMismatch(option.getFlights().get(0))) {
                        hiddenOptions.add(option);
                    } else {
                        visibleOptions.add(option);
                    }
                }
                // If every option would be hidden, all of them are shown instead, so the filter
                // alone never empties the list. Example: three options that are all flagged end as
                // three visible and zero hidden.
                if (visibleOptions.isEmpty()) {
                    visibleOptions.addAll(hiddenOptions);
                    hiddenOptions.clear();
                }
            }
            // A null input ends as an empty list here.
            this.options = visibleOptions;
        }
    }

    public void setAnimateOnShow(boolean animateOnShow) {
        this.animateOnShow = animateOnShow;
    }

    /**
     * Sets fields directly instead of using arguments. onCreate and onCreateView read these
     * fields, so the fragment must be created through this method before it is attached.
     */
    public static ModifyFlightsFragment newInstance(int tabTitleId, List<OptionObject> options, FlightSelectionType flightSelectionType, boolean compact, ViewMarker host) {
        ModifyFlightsFragment fragment = new ModifyFlightsFragment();
        fragment.tabTitleId = tabTitleId;
        fragment.options = options;
        fragment.flightDirection = flightSelectionType;
        fragment.compact = compact;
        fragment.host = host;
        return fragment;
    }

    /**
     * Turns a comma-separated list of flight labels into a comparison key. Each entry loses its
     * spaces and its first two characters, the parts are rejoined with commas, the trailing comma
     * is cut, and DialogHelper.stripLeadingZero is applied. Example: "XY 101, XY 202" gives "101"
     * and "202", then "101,202," and "101,202" before the strip. An entry shorter than two
     * characters after space removal throws StringIndexOutOfBoundsException, and so does an empty
     * input.
     */
    public final String buildFlightKey(String buildFlightNumberForKey) {
        String[] fareOptionArray = buildFlightNumberForKey.split(",");
        StringBuilder keyToCompare = new StringBuilder();
        for (String item : fareOptionArray) {
            String string = item.replace(" ", "").substring(2);
            keyToCompare.append(string);
            keyToCompare.append(",");
        }
        String toCompareWith = keyToCompare.toString().substring(0, keyToCompare.length() - 1);
        return DialogHelper.stripLeadingZero(toCompareWith);
    }

    public void setRouteIndex(int routeIndex) {
        this.routeIndex = routeIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_option_objects_list, container,
                false);
        optionsRecyclerView = rootView.findViewById(R.id.optionsListRecyclerView);
        TripDetailsView headerView = rootView.findViewById(R.id.flightDetailsView);
        headerTitle = rootView.findViewById(R.id.header_title);
        optionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        optionsRecyclerView.setHasFixedSize(!compact);
        optionsRecyclerView.setNestedScrollingEnabled(false);
        scrollContainer = rootView.findViewById(R.id.main_scroll_container);
        noteText = rootView.findViewById(R.id.noteTextView);
        footerNoteText = rootView.findViewById(R.id.search_note_footer);
        TextView headerNoteText = rootView.findViewById(R.id.search_note_header);
        TextView viewMoreText = rootView.findViewById(R.id.viewMoreTextView);
        Button button = rootView.findViewById(R.id.show_code_share_btn);
        // Fresh lists on every view creation, so a recreated view rebuilds its rows from options
        // instead of appending to the old ones.
        listItems = new ArrayList<>();
        availableOptions = new ArrayList<>();
        if (options != null) {
            availableOptions.addAll(options);
        }
        originalOptions = new ArrayList<>();
        // findMatchingOptions iterates availableOptions, so that list must be filled first, as the
        // lines above do.
        if (BookFlightActivity.isModifyBookingFlow() &&
                BookFlightActivity.originalTripDetails != null) {
            // In compact mode the first trip entry with any match wins and later entries are
            // skipped. Otherwise the outbound tab uses entry 0 and the inbound tab uses entry 1
            // when it exists.
            if (compact) {
                for (OriginalTripDetails details : BookFlightActivity.originalTripDetails) {
                    List<OptionObject> optionsToMap = findMatchingOptions(details);
                    originalOptions.addAll(optionsToMap);
                    if (!originalOptions.isEmpty()) {
                        break;
                    }
                }
            } else {
                if (flightDirection == FlightSelectionType.OUTBOUND_OBJECT && !BookFlightActivity.originalTripDetails.isEmpty()) {
                    originalOptions.addAll(findMatchingOptions(BookFlightActivity.originalTripDetails.get(0)));
                } else if (flightDirection == FlightSelectionType.INBOUND_OPTION && BookFlightActivity.originalTripDetails.size() > 1) {
                    originalOptions.addAll(findMatchingOptions(BookFlightActivity.originalTripDetails.get(1)));
                }
            }
            if (!originalOptions.isEmpty()) {
                headerTitle.setVisibility(View.VISIBLE);
                headerTitle.setText(AppController.getContext().getString(R.string.original_flight).toUpperCase());
                listItems.addAll(originalOptions);
                // Matched originals are removed from the available rows so they appear only once,
                // in the top section; List.remove finds them with OptionObject.equals.
                if (availableOptions != null && !availableOptions.isEmpty()) {
                    for (OptionObject mapped : originalOptions) {
                        availableOptions.remove(mapped);
                    }
                }
            }
        }

        // The same-flight label belongs to the host SelectOptionFragment. It is shown only for
        // round trips with at least two original trip entries: on the outbound tab when an
        // original matched, and on the inbound tab when one matched and the outbound choice is not
        // already marked as the original.
        if (BookFlightActivity.isModifyBookingFlow() &&
                host instanceof SelectOptionFragment) {
            TextView tvSameFlight = ((SelectOptionFragment) host).modifyFlightLabel;
            if (AppController.getBookingSession().getFlightType() == BookFlightTopView.FlightType.ROUND_TRIP) {
                if (BookFlightActivity.originalTripDetails != null && BookFlightActivity.originalTripDetails.size() > 1) {
                    if (flightDirection == FlightSelectionType.OUTBOUND_OBJECT) {
                        tvSameFlight.setVisibility(!originalOptions.isEmpty() ? View.VISIBLE : View.GONE);
                    } else if (flightDirection == FlightSelectionType.INBOUND_OPTION) {
                        if (AppController.getBookingSession().getOutboundOption() != null &&
                                AppController.getBookingSession().getOutboundOption().isSelectedForModifyBooking()) {
                            tvSameFlight.setVisibility(View.GONE);
                        } else {
                            tvSameFlight.setVisibility(!originalOptions.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                } else {
                    tvSameFlight.setVisibility(View.GONE);
                }
            } else {
                tvSameFlight.setVisibility(View.GONE);
            }
            // Attached only while the label is visible, which requires originalOptions to be
            // non-empty at that moment.
            if (tvSameFlight.getVisibility() == View.VISIBLE) {
                tvSameFlight.setOnClickListener(v -> {
                    if (flightDirection == FlightSelectionType.OUTBOUND_OBJECT) {
                        // Outbound: the first original is cast to OutboundOption and stored, then
                        // that option's return choices open in a new SelectOptionFragment.
                        AppController.getBookingSession().setOutboundOption((OutboundOption) originalOptions.get(0));
                        AppController.getBookingSession().setOneWayFlightList(originalOptions.get(0).getFlights());
                        SelectOptionFragment fragment = new SelectOptionFragment(originalOptions.get(0).getReturnOptions());
                        DialogHelper.showFragment(getActivity(), fragment, true, true);
                    } else {
                        // Inbound: once the return option is stored, the session's outbound and
                        // return flights are combined and sent for repricing.
                        AppController.getBookingSession().setReturnOption((ReturnOption) originalOptions.get(0));
                        AppController.getBookingSession().setReturnFlightList(originalOptions.get(0).getFlights());
                        BookingSession session = AppController.getBookingSession();
                        if (BookFlightActivity.isModifyBookingFlow()) {
                            Trip trip = BookFlightActivity.trip;
                            ModifyBookLoad modifyBookLoad = BookFlightActivity.modifyBookLoad;
                            // Nothing is sent when the trip or BookFlightActivity.modifyBookLoad
                            // is missing.
                            if (trip != null && modifyBookLoad != null) {
                                String bookingRef = trip.getBookRef();
                                List<ModifyBookFlightSegment> originalSegments = TravelUtils.getTripSegments(trip);
                                List<Flight> selectedFlights = new ArrayList<>();
                                if (session.getOutboundOption() != null &&
                                        session.getOutboundOption().getFlights() != null
                                        && !session.getOutboundOption().getFlights().isEmpty()) {
                                    selectedFlights.addAll(session.getOutboundOption().getFlights());
                                }
                                // Return flights are added only for round trips, and they come
                                // after the outbound flights.
                                if (session.getFlightType() == BookFlightTopView.FlightType.ROUND_TRIP
                                        && session.getReturnOption() != null
                                        && session.getReturnOption().getFlights() != null
                                        && !session.getReturnOption().getFlights().isEmpty()) {
                                    selectedFlights.addAll(session.getReturnOption().getFlights());
                                }
                                List<ModifyBookFlightSegment> modifySegments =
                                        TravelUtils.buildModifySegments(selectedFlights, originalSegments);
                                Book book = trip.getBook();
                                // Stays empty unless the first flight of the first
                                // origin-destination option and its departure airport are all
                                // present.
                                String airportCode = "";
                                if (book != null && book.getAirReservations() != null) {
                                    if (book.getAirReservations().getOriginDestinationOptions() != null && !book.getAirReservations().getOriginDestinationOptions().isEmpty() &&
                                            book.getAirReservations().getOriginDestinationOptions().get(0).getFlights() != null &&
                                            !book.getAirReservations().getOriginDestinationOptions().get(0).getFlights().isEmpty() &&
                                            book.getAirReservations().getOriginDestinationOptions().get(0).getFlights().get(0) != null &&
                                            book.getAirReservations().getOriginDestinationOptions().get(0).getFlights().get(0).getDepartureAirport() != null) {
                                        airportCode = book.getAirReservations().getOriginDestinationOptions().get(0).getFlights().get(0).getDepartureAirport().getCode();
                                    }
                                }
                                // The reply arrives at repriceCallback, a RepriceResponseHandler
                                // for this fragment.
                                BookingHelper.repriceModifyFlights(getContext(), bookingRef, airportCode,
                                        originalSegments,
                                        modifySegments,
                                        repriceCallback);
                            }
                        }
                    }
                });
            }
        }
        // When there are options to show, the modify flow adds the direction prompt as a String
        // row after the originals, while a new booking shows it in headerTitle. When there are
        // none, the centred no-flights message appears only if no original matched either, since
        // headerTitle then already shows the original-flight title.
        if (!availableOptions.isEmpty()) {
            if (flightDirection == FlightSelectionType.OUTBOUND_OBJECT) {
                if (BookFlightActivity.isModifyBookingFlow()) {
                    listItems.add(AppController.getContext().getString(R.string.select_new_outbound_flight).toUpperCase());
                } else {
                    showHeaderMessage(AppController.getContext().getString(R.string.booking__selectoutboundflight).toUpperCase(), false);
                }
            } else if (flightDirection == FlightSelectionType.INBOUND_OPTION) {
                if (BookFlightActivity.isModifyBookingFlow()) {
                    listItems.add(AppController.getContext().getString(R.string.select_new_inbound_flight).toUpperCase());
                } else {
                    showHeaderMessage(AppController.getContext().getString(R.string.booking__selectinboundflight).toUpperCase(), false);
                }
            }
        } else {
            if (originalOptions.isEmpty())
                showHeaderMessage(AppController.getContext().getString(R.string.no_flights_title_msg), true);
        }
        // The resulting row order is originals, then the prompt row, then the new choices.
        listItems.addAll(availableOptions);
        // Only compact mode passes this fragment to the adapter as its selection listener.
        if (compact) {
            adapter = new FlightListAdapter(listItems, getActivity(), flightDirection, compact, this);
        } else {
            adapter = new FlightListAdapter(listItems, getActivity(), flightDirection);
        }
        optionsRecyclerView.setAdapter(adapter);
        // The reveal button needs a non-empty hidden set, which exists only after onCreate has
        // filtered, and a non-empty options list.
        if (!BookFlightActivity.isModifyBookingFlow() &&
                hiddenOptions != null && !hiddenOptions.isEmpty()
                && options != null && !options.isEmpty()) {
            button.setVisibility(View.VISIBLE);
            // Revealing adds the hidden options to availableOptions and re-sorts the whole set
            // through the host, which must implement OptionSorter. Inbound uses
            // sortOptionsWithFallback and other directions use sortOptionsByTab, both keyed by
            // tabTitleId. listItems becomes the sorted options alone, which drops nothing, since
            // outside the modify flow no original or prompt rows were added.
            button.setOnClickListener(v -> {
                availableOptions.addAll(hiddenOptions);
                button.setVisibility(View.GONE);
                List<Object> combinedOptions = new ArrayList<>();
                if (flightDirection.equals(FlightSelectionType.INBOUND_OPTION)) {
                    combinedOptions.addAll(((OptionSorter) host).sortOptionsWithFallback(availableOptions, tabTitleId));
                } else {
                    combinedOptions.addAll(((OptionSorter) host).sortOptionsByTab(availableOptions, tabTitleId));
                }
                listItems.clear();
                listItems.addAll(combinedOptions);
                if (compact) {
                    adapter = new FlightListAdapter(listItems, getActivity(), flightDirection, compact, this);
                } else {
                    adapter = new FlightListAdapter(listItems, getActivity(), flightDirection);
                }
                optionsRecyclerView.setAdapter(adapter);
            });
        } else {
            button.setVisibility(View.GONE);
        }
        // The view-more link appears only when TravelUtils.isAirlineAI() is true and the view is
        // not compact. It opens ViewMoreDialogFragment for this direction if an activity is still
        // attached.
        if (TravelUtils.isAirlineAI() && !compact) {
            viewMoreText.setVisibility(View.VISIBLE);
            viewMoreText.setOnClickListener(v -> {
                if (getActivity() != null) {
                    ViewMoreDialogFragment dialogFragment = new ViewMoreDialogFragment();
                    dialogFragment.selectionType = flightDirection;
                    DialogHelper.replaceFragment(getActivity(), dialogFragment, "ViewMoreDialogFragment");
                }
            });
        } else {
            viewMoreText.setVisibility(View.GONE);
        }
        // The header's change-search control runs changeSearchClickListener.
        headerView.bindTrip(flightDirection, changeSearchClickListener, compact);
        // Compact lists reveal ten more rows at a time. When a downward scroll reaches the bottom
        // of the last child, visibleCount grows by ten or to the full size, and only the new range
        // is announced. Example with 25 items and visibleCount 10: it becomes 20 with 10 rows
        // inserted at 10, then 25 with 5 inserted at 20, after which the counts match and
        // scrolling adds nothing. The listener reads this.adapter each time, so it follows the
        // adapter the reveal button puts in place.
        if (compact) {
            scrollContainer.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {
                        // reached the bottom: show up to 10 more items
                        FlightListAdapter listAdapter = this.adapter;
                        if (listAdapter.visibleCount != listAdapter.items.size()) {
                            int previousCount = listAdapter.visibleCount;
                            if (previousCount + 10 < listAdapter.items.size()) {
                                listAdapter.visibleCount += 10;
                            } else {
                                listAdapter.visibleCount = listAdapter.items.size();
                            }
                            int newCount = listAdapter.visibleCount;
                            listAdapter.notifyItemRangeInserted(previousCount, newCount - previousCount);
                        }
                    }
                }
            });
        }
        // Runs last because updateFooter writes to noteText and footerNoteText, which are bound
        // above.
        footerHelper.updateFooter();
        return rootView;
    }

    /**
     * Restarts the booking screen. When hosted by BookFlightActivity it finishes that activity and
     * passes showAnimation false to the new one, which it starts only while this fragment is still
     * added.
     */
    public Runnable restartBookingRunnable = () -> {
        Intent intent = new Intent(AppController.getContext(), BookFlightActivity.class);
        if (getActivity() instanceof BookFlightActivity) {
            intent.putExtra("showAnimation", false);
            getActivity().finish();
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (getActivity() != null && isAdded()) {
            getActivity().startActivity(intent);
        }
    };

    /**
     * Created per fragment instance; the handler keeps this fragment so it can show dialogs and go
     * on to the passenger list.
     */
    public ResponseListener repriceCallback = new RepriceResponseHandler(this);

    /**
     * Static entry point that RepriceResponseHandler uses to reach openPassengerList.
     */
    public static void proceedWithReprice(ModifyFlightsFragment fragment,
                                          ModifyRepriceResponse response) {
        fragment.openPassengerList(response);
    }

    /**
     * The response goes to the next screen through the static
     * ListOfPassengersActivity.modifyRepriceResponse field, set before the start, and exactly one
     * flag is added. An amount of exactly 0.0 sets OPEN_SUMMARY_BUNDLE_SKIP_SSR, an INR reissue
     * currency in any case sets OPEN_BILL_DESK_FLOW, and anything else sets OPEN_SELECT_PAYMENT.
     * Example: 120.0 in "inr" sets OPEN_BILL_DESK_FLOW. Nothing starts if the fragment has no
     * activity.
     */
    public final void openPassengerList(ModifyRepriceResponse response) {
        Intent intent = new Intent(getContext(), ListOfPassengersActivity.class);
        ListOfPassengersActivity.modifyRepriceResponse = response;
        if (response.getConsolidatedReissueAmount() == 0.0) {
            intent.putExtra("OPEN_SUMMARY_BUNDLE_SKIP_SSR", true);
        } else if (response.getReissueFareCurrency() != null && response.getReissueFareCurrency().equalsIgnoreCase("INR")) {
            intent.putExtra("OPEN_BILL_DESK_FLOW", true);
        } else {
            intent.putExtra("OPEN_SELECT_PAYMENT", true);
        }
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    /**
     * Shows a dialog with the search-again and cancel labels and passes restartBookingRunnable as
     * its action.
     */
    public View.OnClickListener changeSearchClickListener = (view -> {
        TravelUtils.createDialogBuilder(R.string.booking__search_header_change_alert_title,
                getString(R.string.booking__search_header_change_alert_msg),
                getString(R.string.booking__search_header_change_searchagain),
                getString(R.string.dialog__cancel), getContext(), restartBookingRunnable, null);
    });

    /**
     * Header rows are ignored. Only the first option marked for multi-city is cleared before the
     * tapped one is marked, and the callback receives routeIndex rather than i. Tapping the
     * already selected option clears and re-marks it, so oldOption and newOption are then the same
     * object.
     */
    @Override
    public void addFlight(int i, AdditionalInformation additionalInformation) {
        if (listItems.get(i) instanceof OptionObject) {
            OptionObject oldOption = null;
            for (int loop = 0; loop < listItems.size(); loop++) {
                if ((listItems.get(loop) instanceof OptionObject)) {
                    if (((OptionObject) listItems.get(loop)).isSelectedForMultiCity()) {
                        oldOption = ((OptionObject) listItems.get(loop));
                        ((OptionObject) listItems.get(loop)).setSelectedForMultiCity(false);
                        break;
                    }
                }
            }
            OptionObject newOption = ((OptionObject) listItems.get(i));
            ((OptionObject) listItems.get(i)).setSelectedForMultiCity(true);
            multiCityCallback.replaceFlight(routeIndex, additionalInformation, oldOption, newOption);
        }
    }

    @Override
    public boolean isSelectable(OptionObject optionObject) {
        return multiCityCallback.isSelectable(optionObject);
    }

    /**
     * The incoming position is ignored and routeIndex is used instead.
     */
    @Override
    public void replaceFlight(int i, AdditionalInformation additionalInformation, OptionObject oldOption,
                              OptionObject newOption) {
        multiCityCallback.replaceFlight(routeIndex, additionalInformation, oldOption,
                newOption);
    }

    @Override
    public void refresh() {
    }

    public void setMultiCityCallback(FlightSelectionListener flightSelectionListener) {
        this.multiCityCallback = flightSelectionListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The slide-in runs only in the multi-city flow while animateOnShow is true.
        // multiCityCallback is null-checked here, unlike in the delegating queries.
        if (AppController.getBookingSession().isMultiCityFlow() && animateOnShow) {
            Animation translateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.custom_slide_to_left);
            optionsRecyclerView.startAnimation(translateAnimation);
        }
        if (multiCityCallback != null) {
            multiCityCallback.refresh();
        }
    }

    /**
     * Returns the options whose flight key equals the booked flight's key, and marks each one with
     * setSelectedForModifyBooking(true) as a side effect. A match also needs non-null details, a
     * reference date on the same day as details.departureDate, and a session cabin equal to
     * details.cabinClass ignoring case; otherwise the list is empty. The reference date is the
     * current route's date in the multi-city flow, and otherwise the departure or return date by
     * direction.
     */
    public final List<OptionObject> findMatchingOptions(OriginalTripDetails details) {
        List<OptionObject> matched = new ArrayList<>();
        BookingSession session = AppController.getBookingSession();
        Date departureDateRef = null;
        if (session.isMultiCityFlow()) {
            // In multi-city mode, getCurrentRouteIndex() is used as the route index, so it must be
            // below the number of routes.
            departureDateRef = ((MultiCityRouteObject) session.getMultiCityRoutes()
                    .get(multiCityCallback.getCurrentRouteIndex()))
                    .getDepartureDate();
        } else if (flightDirection == FlightSelectionType.OUTBOUND_OBJECT) {
            departureDateRef = session.getDepartureDate();
        } else if (flightDirection == FlightSelectionType.INBOUND_OPTION) {
            departureDateRef = session.getReturnDate();
        }
        if (details != null &&
                DialogHelper.isSameDay(departureDateRef, details.departureDate) &&
                session.getCabin().equalsIgnoreCase(details.cabinClass)) {
            if (availableOptions != null && !availableOptions.isEmpty()) {
                for (OptionObject option : availableOptions) {
                    if (option.getFlights() != null && !option.getFlights().isEmpty()) {
                        String keyToCompare = TravelUtils.joinFlightLabels(option.getFlights());
                        // Both sides go through buildFlightKey, so labels that differ only in
                        // spaces or in the first two characters of each entry compare equal.
                        String toCompareWithFlightNumber = buildFlightKey(keyToCompare);
                        String originalFlightNumber = buildFlightKey(details.flightNumber);
                        if (toCompareWithFlightNumber.equalsIgnoreCase(originalFlightNumber)) {
                            option.setSelectedForModifyBooking(true);
                            matched.add(option);
                        }
                    }
                }
            }
        }
        return matched;
    }

    /**
     * Gravity is set on every call, so a centred message does not carry over into a later
     * left-aligned one.
     */
    public void showHeaderMessage(String message, boolean center) {
        headerTitle.setVisibility(View.VISIBLE);
        headerTitle.setText(message);
        if (center)
            headerTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        else headerTitle.setGravity(Gravity.START);
    }
}
