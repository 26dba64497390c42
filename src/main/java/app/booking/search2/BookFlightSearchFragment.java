/*
 * Builds and drives the flight search screen. onCreateView inflates the layout once and caches it,
 * creates a BookingSearchPresenter, and fills the top route view and passenger selector from one
 * of two sources: an existing booking in the modify flow, or fragment arguments with saved
 * preferences as fallback. The find-flights button validates through the presenter and may ask for
 * a nationality confirmation before searching. Several callbacks keep one set of state in step
 * when the departure airport, multi-city routes or redemption toggle change: departureFromUk, the
 * young-adult row, the adult subtitle and the passenger view's UK flag. Getters let the presenter
 * read the current selections from the views.
 */
package app.booking.search2;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.AirportWidget;
import aero.developer.itravel.foo.customviews.BookFlightPassengerSelectView;
import aero.developer.itravel.foo.customviews.BookFlightTopView;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.ExtendedPassenger;
import aero.developer.itravel.foo.objects.MultiCityRouteObject;
import aero.developer.itravel.foo.objects.modifybooking.ModifyBookFlightSegment;

import app.AppFragment;
import app.DrawerMenuActivity;
import app.booking.modify.fare.SelectOptionFragment;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.net.request.RequestManager;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.appcompat.app.AlertDialog.Builder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookFlightSearchFragment extends AppFragment implements BookFlightSearchListener, Marker, PassengerSelectionMarker {

    /**
     * Evaluated once when the class is loaded, so the UK check in onResume uses that value on
     * every call rather than asking TravelUtils again.
     */
    public static final boolean featureFlagEnabled = TravelUtils.isAirlineAI();
    public BookFlightPassengerSelectView passengerSelectView;
    public BookFlightTopView topView;
    public BookingSearchPresenter presenter;
    public View rootView;
    /**
     * Mirrors the UK flag pushed to passengerSelectView, and most callbacks set both together.
     * updateUkDepartureState can set it alone while the mile redemption switch is on.
     */
    public Boolean departureFromUk = false;
    public AirportWidget departureAirportWidget;
    public LinearLayout youngAdultContainer;
    public TextView adultsSubtitle;
    public LinearLayout milesRedemptionContainer;
    public SwitchCompat mileRedemptionSwitch;
    /**
     * Stays false unless the app config has an allowRedemptionBooking entry; once read in
     * onCreateView it gates the miles UI and canRedeemMiles.
     */
    public boolean allowRedemption = false;
    public LinearLayout nationalityContainer;
    public TextView selectedNationalityText;
    /**
     * Created only on the KB path of onCreateView and null otherwise, which is why the container
     * click checks it before showing.
     */
    public androidx.appcompat.app.AlertDialog nationalityDialog;

    public BookFlightSearchFragment() {
    }

    /**
     * Returns the text currently shown, or an empty string if the view has not been created yet.
     */
    public String getSelectedNationality() {
        if(selectedNationalityText != null) {
            return selectedNationalityText.getText().toString();
        } else {
            return "";
        }
    }

    public ConcessionaryPassengers getPassengerCounts() {
        return passengerSelectView.getConcessionSelectedPassengers();
    }

    /**
     * Redemption needs all three: config permission, a trip type other than multi-city, and the
     * passenger view's redemption checkbox. The modify-booking flow returns false before any of
     * these are checked.
     */
    public boolean canRedeemMiles() {
        boolean canRedeem = false;
        if(BookFlightActivity.isModifyBookingFlow()) return false;
        DialogHelper.isFlightStatusFlag();
        if( allowRedemption && topView.getFlightType() != BookFlightTopView.FlightType.MULTI_CITY && passengerSelectView.isMileRedemptionChecked()){
            canRedeem = true;
        }
        return canRedeem;
    }

    public boolean isPassengerSelectionAllowed(){
        return BookFlightPassengerSelectView.isPromotionAllowed();
    }

    /**
     * Dismisses any progress dialog and clears the booking session's multi-city flag before
     * SelectOptionFragment is shown.
     */
    public void startSearchResults() {
        SelectOptionFragment currentFragment = new SelectOptionFragment();
        DialogHelper.dismissProgressDialog();
        AppController.getBookingSession().setMultiCityFlow(false);
        DialogHelper.showFragment(getActivity(), currentFragment, true,true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new presenter is made on every call, even when the cached rootView is returned just
        // below. The click listener reads the presenter field at click time, so it always uses the
        // newest one.
        presenter = new BookingSearchPresenter(this, getArguments());
        // The inflated view is kept across view destruction. onDestroyView detaches it from its
        // parent so it can be returned here again without inflating or binding anything a second
        // time.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.bookingv2_search_details, container, false);

        passengerSelectView = rootView.findViewById(R.id.book_flight_select_passenger_view);
        passengerSelectView.setIsChangeBooking(presenter.changeBooking);

        topView = rootView.findViewById(R.id.book_flight_top_view);
        TextView findFlights = rootView.findViewById(R.id.find_flights);
        departureAirportWidget = rootView.findViewById(R.id.departure_airport);
        youngAdultContainer = passengerSelectView.getYoungAdultContainer();
        adultsSubtitle = rootView.findViewById(R.id.adults_spinner_subtitle);
        milesRedemptionContainer = rootView.findViewById(R.id.miles_redemption_parent);
        nationalityContainer = rootView.findViewById(R.id.nationality_container);
        selectedNationalityText = rootView.findViewById(R.id.selected_nationality);

        // When present, the config value must be a Boolean for this cast; a missing key leaves
        // allowRedemption false.
        if(AppConfig.getInstance().getFunctionAvailable().get("allowRedemptionBooking")!=null) {
            allowRedemption = (Boolean) AppConfig.getInstance().getFunctionAvailable().get("allowRedemptionBooking");
        }

        mileRedemptionSwitch = passengerSelectView.getCheckboxMileRedemption();

        findFlights.setOnClickListener(view -> {
            // A search runs only after presenter validation. For KB, any nationality other than
            // the Others string, including an empty one, first needs the user to accept a warning;
            // cancel closes the dialog without searching.
            if(presenter.validateSearch()) {
                // If user tries to select a nationality other than Others show dialog to confirm
                if (TravelUtils.isAirlineKB() && !getSelectedNationality().equalsIgnoreCase(getContext().getString(R.string.others_nationality))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MaterialThemeDialog);
                    builder.setMessage(getContext().getString(R.string.select_nationality_warning));
                    builder.setPositiveButton(getContext().getString(R.string.dialog__accept), (dialog, which) -> {
                        presenter.performSearch();
                        dialog.dismiss();
                    });
                    builder.setNegativeButton(getContext().getString(R.string.dialog__cancel), (dialog, which) -> dialog.dismiss());
                    builder.create();
                    builder.show();
                } else {
                    presenter.performSearch();
                }
            }
        });

        // Modify flow: the form is seeded from the existing booking held by the presenter's route
        // summary, and this branch reads nothing from arguments or preferences.
        if (BookFlightActivity.isModifyBookingFlow()) {
            RouteSummaryBuilder routeSummaryBuilder = presenter.routeSummary;

            if (routeSummaryBuilder != null) {
                List<AvailableModifyBookSegment> availableModifyBookSegments = routeSummaryBuilder.buildRoutes(routeSummaryBuilder.trip, routeSummaryBuilder.bookingLoad);
                routeSummaryBuilder.selectedTripType = routeSummaryBuilder.getTripType();

                // The cabin class is the first non-empty one among the booking's flight segments,
                // or null if none has one. The same value goes to the passenger view and to every
                // original trip record.
                String cabinClass = null;
                if (routeSummaryBuilder.bookingLoad != null && routeSummaryBuilder.bookingLoad.getFlightSegments() != null) {
                    for (ModifyBookFlightSegment bookFlightSegment : routeSummaryBuilder.bookingLoad.getFlightSegments()) {
                        if (!TextUtils.isEmpty(bookFlightSegment.getCabinClass())) {
                            cabinClass = bookFlightSegment.getCabinClass();
                            break;
                        }
                    }
                }
                ConcessionaryPassengers counts = new ConcessionaryPassengers();
                int adultCount = 0;
                int childCount = 0;
                int infantCount = 0;
                int youngAdultCount= 0;
                if(routeSummaryBuilder.trip!=null && routeSummaryBuilder.trip.getBook()!=null && routeSummaryBuilder.trip.getBook().getAirReservations()!=null && routeSummaryBuilder.trip.getBook().getAirReservations().getPassengers() != null){
                    for (ExtendedPassenger passenger : routeSummaryBuilder.trip.getBook().getAirReservations().getPassengers()) {
                        String fareCode = passenger.getFarePTC();
                        // Any non-empty fare code outside ADT, YAT, CNN, CHD and INF marks a
                        // concession passenger counted as an adult. With several such passengers,
                        // the last one's code and title win. Example: a passenger with fare code X
                        // adds one adult and sets the concession fields to X.
                        if (!TextUtils.isEmpty(fareCode) && (!fareCode.equalsIgnoreCase("ADT") && !fareCode.equalsIgnoreCase("YAT") && !fareCode.equalsIgnoreCase("CNN") && (!fareCode.equalsIgnoreCase("CHD") && !fareCode.equalsIgnoreCase("INF")))) {
                            counts.concessionAsfCode = fareCode;
                            counts.concessionTitle = TravelUtils.getConcessionPassengerLabel(fareCode);
                            counts.isConcessionPax = true;
                            // Concession passengers are counted as adults
                            adultCount++;
                        } else {
                            // Non-concession passengers are classified by type code, which must be
                            // non-null here. Any code other than ADT, YAT or INF counts as a
                            // child. Example: an empty fare code with type CNN adds one child.
                            if (passenger.getPassengerTypeCode().equalsIgnoreCase("ADT")) {
                                adultCount++;
                            } else if (passenger.getPassengerTypeCode().equalsIgnoreCase("YAT")){
                                youngAdultCount++;
                            } else if (passenger.getPassengerTypeCode().equalsIgnoreCase("INF")) {
                                infantCount++;
                            } else {
                                childCount++;
                            }
                        }
                    }

                    // The counts are filled only when the reservation has a passenger list;
                    // otherwise the default-constructed object is passed on. tierCount carries the
                    // YAT count.
                    counts.infantCount = infantCount;
                    counts.childCount = childCount;
                    counts.tierCount = youngAdultCount;
                    counts.adultCount = adultCount;
                }
                ((BookFlightSearchFragment) routeSummaryBuilder.screen).passengerSelectView.setCabinClassState(cabinClass, counts);
                BookFlightSearchFragment searchFragment = (BookFlightSearchFragment) routeSummaryBuilder.screen;
                searchFragment.topView.populateRoutes(routeSummaryBuilder.selectedTripType, availableModifyBookSegments,
                        searchFragment, searchFragment);


                // Builds one record per rebuilt segment, holding the shared cabin class, the
                // flight number and the flight date parsed with the year-month-day pattern. The
                // list is stored statically on BookFlightActivity.
                List<OriginalTripDetails> groupOriginalDetails = new ArrayList<>();
                for(AvailableModifyBookSegment originalBookingSegment : availableModifyBookSegments) {
                    OriginalTripDetails originalTrip = new OriginalTripDetails();
                    originalTrip.cabinClass = cabinClass;
                    originalTrip.departureDate = TravelUtils.parseDate(originalBookingSegment.flightDate, "yyyy-MM-dd");
                    originalTrip.flightNumber = originalBookingSegment.flightNumber;
                    groupOriginalDetails.add(originalTrip);
                }
                BookFlightActivity.originalTripDetails = groupOriginalDetails;
            }
        } else {
            // New search: multi-city routes come from the arguments when that key exists,
            // otherwise from the JSON saved in preferences. Unreadable JSON leaves the empty list
            // in place.
            ArrayList<MultiCityRouteObject> multiCityRoutes = new ArrayList<>();
            if (presenter.arguments != null && presenter.arguments.containsKey("multi_city_routes")) {
                multiCityRoutes = presenter.arguments.getParcelableArrayList("multi_city_routes");
            } else if (presenter.prefs.contains("multi_city_routes")) {
                String routesJson = presenter.prefs.getString("multi_city_routes", null);
                if (routesJson != null) {
                    try {
                        multiCityRoutes = (ArrayList<MultiCityRouteObject>) new Gson().fromJson(routesJson, new MultiCityRouteListToken(presenter).getType());
                    } catch (Exception ignored) {
                        // unreadable stored routes fall back to an empty list
                    }
                }
            }

            Airport fromAirport = presenter.arguments != null
                    ? presenter.arguments.getParcelable("fromAirport")
                    : null;

            // Departure fallback order: arguments, then the saved departureAir code, then
            // TravelUtils.getNearestAirport over the configured airports, then the app default. An
            // empty saved code is treated the same as no code.
            if (fromAirport == null) {
                String departureCode = presenter.prefs.getString("departureAir", null);
                if (departureCode != null && !departureCode.isEmpty()) {
                    fromAirport = TravelUtils.findAirportByCode(departureCode);
                } else {
                    List<Airport> airports = AppConfig.getInstance().getAirports();
                    fromAirport = TravelUtils.getNearestAirport(presenter.context, airports);
                    if (fromAirport == null) {
                        fromAirport = TravelUtils.getDefaultAirport(presenter.context);
                    }
                }
            }

            Airport toAirport = presenter.arguments != null
                    ? presenter.arguments.getParcelable("toAirport")
                    : null;
            if (toAirport == null) {
                toAirport = TravelUtils.findAirportByCode(presenter.prefs.getString("arrivalAir", null));
            }

            // At each step 0 means unset. Example: arguments without depDate give 0, so the saved
            // depDate is used; if that is also 0, depDate stays null.
            long departureDate = presenter.arguments != null && presenter.arguments.containsKey("depDate")
                    ? presenter.arguments.getLong("depDate", 0)
                    : 0;

            departureDate = departureDate != 0
                    ? departureDate
                    : presenter.prefs.getLong("depDate", 0);

            Date depDate = departureDate > 0 ? new Date(departureDate) : null;

            // The return date is taken from the arguments only when both depDate and arrDate keys
            // are present. Arguments carrying arrDate alone fall back to the saved arrDate.
            long returnDate = presenter.arguments != null && presenter.arguments.containsKey("depDate") && presenter.arguments.containsKey("arrDate")
                    ? presenter.arguments.getLong("arrDate", 0)
                    : 0;
            returnDate = returnDate != 0
                    ? returnDate
                    : presenter.prefs.getLong("arrDate", 0);
            Date retDate = returnDate > 0 ? new Date(returnDate) : null;
            topView.populate(multiCityRoutes, fromAirport, toAirport, depDate, retDate, presenter.getSavedFlightType(), this, this);

            // The cabin class defaults to Economy when none was saved.
            String cabinClass = presenter.prefs.getString("cabinClass", "Economy");
            DialogHelper.isFlightStatusFlag();
            int[] counts;

            // Arguments supply the counts only when adultCount is above zero; otherwise every
            // count comes from preferences, with adults defaulting to 1. Example: arguments with
            // adultCount 0 and childCount 2 are ignored entirely. The array is built in the order
            // adult, child, infant, young adult.
            if (presenter.arguments != null && presenter.arguments.getInt("adultCount", 0) > 0) {
                counts = new int[]{presenter.arguments
                        .getInt("adultCount"),
                        presenter.arguments.getInt("childCount", 0),
                        presenter.arguments.getInt("infantCount", 0),
                        presenter.arguments.getInt("youngAdultCount", 0)
                };
            } else {
                counts = new int[]{
                        presenter.prefs.getInt("adultCount", 1),
                        presenter.prefs.getInt("childCount", 0),
                        presenter.prefs.getInt("infantCount", 0),
                        presenter.prefs.getInt("youngAdultCount", 0)
                };
            }

            DialogHelper.isFlightStatusFlag();
            // Miles redemption is offered only for AI with config permission and a saved flight
            // type other than multi-city.
            if(TravelUtils.isAirlineAI() &&  allowRedemption && presenter.getFlightType() != BookFlightTopView.FlightType.MULTI_CITY){
                milesRedemptionContainer.setVisibility(View.VISIBLE);
            } else {
                milesRedemptionContainer.setVisibility(View.GONE);
            }

            passengerSelectView.restoreState(cabinClass, counts, null);

            // Show nationality picker option only if airline is KB
            if(TravelUtils.isAirlineKB()) {
                final String[] nationalities = getResources().getStringArray(R.array.book_search_nationality);
                Builder builder = new Builder(getActivity(), R.style.MaterialThemeDialog);
                String title = getString(R.string.mytripsv2__nationality);
                builder.setTitle(title);
                // No item is preselected (-1). The chosen text comes from the list view's checked
                // position and is written to selectedNationalityText, which getSelectedNationality
                // reads later.
                builder.setSingleChoiceItems(nationalities, -1, (dialog, which) -> {
                    int selectedPosition = nationalityDialog.getListView().getCheckedItemPosition();
                    selectedNationalityText.setText(nationalities[selectedPosition]);
                    nationalityDialog.dismiss();
                });
                // Built once per view creation and reused for every click on the container.
                nationalityDialog = builder.create();
                nationalityContainer.setVisibility(View.VISIBLE);
                nationalityContainer.setOnClickListener(view -> {
                    if (nationalityDialog != null) {
                        nationalityDialog.show();
                    }
                });
            } else {
                nationalityContainer.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    /**
     * Scans the routes in order; the first route whose departure airport's country is United
     * Kingdom turns UK mode on and returns. With no such route, including an empty list, UK mode
     * is turned off and tierCount is reset to 0 before the concession text is refreshed.
     */
    public void onMultiCityRoutesChanged(List<MultiCityRouteObject> multiCityRoutes) {
        String airportCode = "";
        for (MultiCityRouteObject multiCityRouteObject : multiCityRoutes) {
            if (multiCityRouteObject != null && multiCityRouteObject.getDepAirport() != null) {
                airportCode = AppConfig.getInstance().getAirport(multiCityRouteObject.getDepAirport()).getCountry();
            }
            if (airportCode != null && multiCityRouteObject != null && multiCityRouteObject.getDepAirport() != null && airportCode.equalsIgnoreCase("United Kingdom")) {
                passengerSelectView.setDepartureFromUk(true);
                departureFromUk = true;
                youngAdultContainer.setVisibility(View.VISIBLE);
                adultsSubtitle.setText(getString(R.string.booking__adultHint2));
                return;
            }
        }
        passengerSelectView.setDepartureFromUk(false);
        youngAdultContainer.setVisibility(View.GONE);
        adultsSubtitle.setText(getString(R.string.adultAgeSubtitle));
        if(getPassengerCounts()!=null)
            getPassengerCounts().tierCount = 0;
        passengerSelectView.updateConcessionText();
        departureFromUk = false;
    }


    /**
     * No dialog is shown once the fragment has no context.
     */
    public void showErrorDialog(String message) {
        if(getContext()!= null) TravelUtils.showServiceErrorDialog(message, null, getContext(),true);
    }

    /**
     * isMultiCityOpen picks the source: the top view's single departure airport, or each
     * multi-city route. In the single path a UK departure always sets departureFromUk, but the
     * passenger view and young-adult row change only while the mile redemption switch is off. When
     * the multi-city path finds no UK route, it resets the UK flag and tierCount but leaves the
     * row visibility and subtitle as they are.
     */
    public void updateUkDepartureState(boolean isMultiCityOpen) {
        if (!isMultiCityOpen) {
            if (getDepartureAirport() != null && getDepartureAirport().getCountry() != null && getDepartureAirport().getCountry().equalsIgnoreCase("United Kingdom")) {
                departureFromUk = true;
                if (!mileRedemptionSwitch.isChecked()) {
                    passengerSelectView.setDepartureFromUk(true);
                    youngAdultContainer.setVisibility(View.VISIBLE);
                    adultsSubtitle.setText(getString(R.string.booking__adultHint2));
                }
            } else {
                departureFromUk = false;
                passengerSelectView.setDepartureFromUk(false);
                youngAdultContainer.setVisibility(View.GONE);
                adultsSubtitle.setText(getString(R.string.adultAgeSubtitle));
                if (getPassengerCounts() != null)
                    getPassengerCounts().tierCount = 0;

                passengerSelectView.updateConcessionText();
            }
        } else {
            for (MultiCityRouteObject multiCityRouteObject : getMultiCityRoutes()) {
                // In this branch a route counts as a UK departure when its airport's country is the United Kingdom.
                Airport depAirport = multiCityRouteObject != null && multiCityRouteObject.getDepAirport() != null ? AppConfig.getInstance().getAirport(multiCityRouteObject.getDepAirport()) : null;
                if (depAirport != null && depAirport.getCountry() != null && depAirport.getCountry().equalsIgnoreCase("United Kingdom")){
                    departureFromUk = true;
                    passengerSelectView.setDepartureFromUk(true);
                    youngAdultContainer.setVisibility(View.VISIBLE);
                    adultsSubtitle.setText(getString(R.string.booking__adultHint2));
                    return;
                }
            }
            passengerSelectView.setDepartureFromUk(false);
            if(getPassengerCounts()!=null)
                getPassengerCounts().tierCount = 0;

            passengerSelectView.updateConcessionText();
            departureFromUk = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached rootView lets onCreateView return it again; removeAllViews clears
        // every child of that parent, not only rootView. All pending requests on the
        // RequestManager singleton are then cancelled.
        if (rootView != null) {
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
        RequestManager.getInstance().cancelAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Navigation is disabled in the modify flow. The title follows a fixed priority: modify
        // flow, then change booking, then plain booking. The host activity must be a
        // DrawerMenuActivity for the cast.
        setNavigationEnabled(!BookFlightActivity.isModifyBookingFlow());
        ((DrawerMenuActivity)getActivity()).showAppBar();
        if(BookFlightActivity.isModifyBookingFlow()){
            getActivity().setTitle(R.string.modify_booking_title);
        } else if(presenter.changeBooking) {
            getActivity().setTitle(R.string.booking__change_booking_title);
        }else {
            getActivity().setTitle(R.string.menu__bookflight);
        }

        // UK state is recomputed here only when featureFlagEnabled. For a single route it comes
        // from departureAirportWidget. For multi-city, a UK route breaks out of the labelled block
        // and falls through to the final updateConcessionText; otherwise the flag is cleared, the
        // text refreshed and the method returns. Any other view state leaves the flag untouched.
        if (featureFlagEnabled) {
            if (topView.getMultiCityRouteView().getVisibility() == View.GONE && departureAirportWidget.getSelectedAirport() != null && featureFlagEnabled) {
                if (departureAirportWidget.getSelectedAirport() != null && departureAirportWidget.getSelectedAirport().getCountry() != null && departureAirportWidget.getSelectedAirport().getCountry().equalsIgnoreCase("United Kingdom")) {
                    departureFromUk = true;
                    passengerSelectView.setDepartureFromUk(true);
                } else {
                    departureFromUk = false;
                    passengerSelectView.setDepartureFromUk(false);
                }
            } else if (topView.getMultiCityRouteView().getVisibility() == View.VISIBLE) {
                String airportCode = "";
                multiCityCheck:
                {
                    for (MultiCityRouteObject multiCityRouteObject : getMultiCityRoutes()) {
                        if (multiCityRouteObject != null && multiCityRouteObject.getDepAirport() != null) {
                            airportCode = AppConfig.getInstance().getAirport(multiCityRouteObject.getDepAirport()).getCountry();
                        }
                        if (airportCode != null && multiCityRouteObject != null && multiCityRouteObject.getDepAirport() != null) {
                            if (airportCode.equalsIgnoreCase("United Kingdom")) {
                                departureFromUk = true;
                                passengerSelectView.setDepartureFromUk(true);
                                break multiCityCheck;
                            }
                        }
                    }
                    departureFromUk = false;
                    passengerSelectView.setDepartureFromUk(false);
                    passengerSelectView.updateConcessionText();
                    return;
                }
            }
        }
        passengerSelectView.updateConcessionText();
    }

    /**
     * These getters return the current selections from topView and passengerSelectView, not the
     * saved arguments or preferences.
     */
    public Airport getArrivalAirport() {
        return topView.getArrivalAirport();
    }

    public Airport getDepartureAirport() {
        return topView.getDepartureAirport();
    }

    public Date getReturnDate() {
        return topView.getFlightArrivalDate();
    }

    public Date getDepartureDate() {
        return topView.getFlightDepartureDate();
    }

    public int getInfantCount() {
        return passengerSelectView.getInfantCount();
    }

    public List<MultiCityRouteObject> getMultiCityRoutes() {
        return topView.getMultiCityRoutes();
    }

    public String getPromotionCode() {
        return passengerSelectView.getPromotionCode();
    }

    public String getSelectedFlightClassTag() {
        return passengerSelectView.getSelectedFlightClassTag();
    }


    /**
     * When checked is true, the miles container is hidden, its switch unchecked and the passenger
     * view's redemption state reset. When false, the container reappears under the AI and
     * allowRedemption rule, without the multi-city check used in onCreateView.
     */
    public void onRedemptionToggled(boolean checked) {
        if(checked) {
            milesRedemptionContainer.setVisibility(View.GONE);
            mileRedemptionSwitch.setChecked(false);
            passengerSelectView.resetRedemptionState();
        } else {
            if(TravelUtils.isAirlineAI() && allowRedemption) {
                milesRedemptionContainer.setVisibility(View.VISIBLE);
            } else {
                milesRedemptionContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * airport must be non-null. For a UK airport the passenger view always gets the UK flag, but
     * the young-adult row and adult hint appear only while the mile redemption switch is off. Any
     * other country resets the UK state and tierCount.
     */
    public void onDepartureAirportChanged(Airport airport) {
        if(airport.getCountry()!=null && airport.getCountry().equalsIgnoreCase("United Kingdom")) {
            departureFromUk = true;
            passengerSelectView.setDepartureFromUk(true);
                if (!mileRedemptionSwitch.isChecked()) {
                    youngAdultContainer.setVisibility(View.VISIBLE);
                    adultsSubtitle.setText(getString(R.string.booking__adultHint2));
                }

        }   else {
            departureFromUk = false;
            passengerSelectView.setDepartureFromUk(false);
            youngAdultContainer.setVisibility(View.GONE);
            adultsSubtitle.setText(getString(R.string.adultAgeSubtitle));
            if(getPassengerCounts()!=null)
                getPassengerCounts().tierCount = 0;

            passengerSelectView.updateConcessionText();
        }
    }
}
