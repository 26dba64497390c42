/*
 * A full-screen dialog that shows the flights of one fare option, lets the user confirm it, and
 * moves the booking forward. A caller runs setOptionData before the view is built, because
 * onCreateView reads the option, type, flight list and multi-city fields it sets. A confirm tap
 * writes the option into the shared BookingSession and calls proceedWithSelection. That method
 * takes one of three routes: a modify-booking reprice answered through modifyRepriceListener, a
 * new-booking reprice answered by onJsonResponse and then the fare-rule callbacks, or a direct
 * open of the chosen option. State passes between steps through AppController's static booking
 * session and stateBundle and BookFlightActivity's static trip data.
 */
package app.booking.flights;

import app.BookingHelper;
import app.booking.modify.fare.SelectOptionFragment;
import app.booking.search2.BookingSearchPresenter;
import app.booking.tasks.DialogHelper;
import app.callbacks2.AdditionalInfoCallback;
import app.farerules2.FareRulesListener;
import app.farerules2.FareRulesLoader;
import app.flights.results.FlightSelectionListener;
import app.booking.support.TravelUtils;
import app.itinerary.util.ItineraryUtils;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.BookFlightTopView;
import aero.developer.itravel.foo.customviews.shop.FlightAvailabilityView;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.bookv2.ListOfPassengersActivity;
import aero.developer.itravel.foo.fragments.selectflight.SelectFlightToolbar;
import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.CurrencyExchange;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OutboundOption;
import aero.developer.itravel.foo.objects.PerPassengerFare;
import aero.developer.itravel.foo.objects.RepriceObject;
import aero.developer.itravel.foo.objects.ReturnOption;
import aero.developer.itravel.foo.objects.ShopFlights;
import aero.developer.itravel.foo.objects.farerules.FareRule;
import aero.developer.itravel.foo.objects.modifybooking.ModifyBookFlightSegment;
import aero.developer.itravel.foo.objects.modifybooking.ModifyBookLoad;
import aero.developer.itravel.foo.objects.modifybooking.ModifyRepriceResponse;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The class is its own ResponseListener for new-booking reprices and its own FareRulesListener for
 * the fare-rule request that can follow. It is also handed to FlightListAdapter as this, and
 * onInfo receives info taps from the list.
 */
public class FlightOptionsDialog extends DialogFragment implements ResponseListener, FareRulesListener,
        AdditionalInfoCallback {

    /**
     * The option on display, set by setOptionData. The modify-flow checks and the confirm handler
     * in onCreateView dereference it without a null check, so it must be set before the view is
     * created.
     */
    public OptionObject selectedOption;
    /**
     * Holds the session's outbound option, captured in the concession branch of
     * proceedWithSelection. applyConcessionPax uses it on round trips to put the outbound back
     * into the session next to the selected return.
     */
    public OptionObject sessionOutboundOption;
    /**
     * The option sent for repricing. Every repriceOption call in proceedWithSelection assigns it
     * first, because onJsonResponse applies the reprice result to it.
     */
    public OptionObject chosenOption;
    /**
     * Built by setOptionData from the additional info and the option's flights. onCreateView uses
     * it when it is non-empty and otherwise falls back to the option's own flights.
     */
    public List<Flight> flightList;
    /**
     * OUTBOUND_OBJECT sends the shown flights to the session's one-way list. Any other value sends
     * them to the return list.
     */
    public FlightSelectionType optionType;
    /**
     * Computed in setOptionData and only handed on to the list adapter.
     */
    public boolean hasWeatherForecast = false;
    /**
     * setOptionData resets this to false, so a caller that wants a view-only dialog sets it
     * afterwards. When true, onCreateView skips the fare and currency work, builds the toolbar
     * from the flights, and hides the action area.
     */
    public boolean readOnly = false;
    /**
     * Bound in onCreateView. Its visibility at the end of that method decides whether the click
     * handler is attached at all.
     */
    public TextView confirmText;
    /**
     * Bound in onCreateView and only wired up for the AI airline outside multi-city. An
     * unavailable flight hides the confirm text.
     */
    public FlightAvailabilityView availabilityView;
    /**
     * Copied from the booking session in setOptionData. It switches the confirm text, its label
     * and its click path to the multi-city controller.
     */
    public boolean multiCityFlow;
    /**
     * Multi-city controller. It decides whether a booked flight may be kept and enforces the
     * flight limit, and addFlight on it receives the confirmed segment.
     */
    public FlightSelectionListener multiCityController;
    /**
     * Position passed back to the multi-city controller's addFlight when this option is confirmed.
     */
    public int segmentIndex;
    /**
     * Passed to setOptionData, used there to build flightList, and later given to the list adapter
     * and to addFlight.
     */
    public AdditionalInformation additionalInfo;

    /**
     * Reprice response.
     */
    @Override
    public void onJsonResponse(JSONObject response) {
        // Parses the new-booking reprice reply and applies it to chosenOption, the option that was
        // sent for repricing.
        RepriceObject repriceObject = BookingHelper.parseRepriceResponse(response);
        TravelUtils.applyRepriceResult(repriceObject, chosenOption);
        // A resource flag decides between loading custom fare rules and going straight to
        // passengers. The same flag gates whether cancellation rules go into the bundle.
        boolean useCustomFareRules = AppController.getInstance()
                .getApplicationContext().getResources().getBoolean(R.bool.getCustomFareRules);
        // A certificate is stored only when it is non-null and non-empty, so an earlier
        // certificate in the session survives a reply without one.
        if (repriceObject.getCertificate() != null && !repriceObject.getCertificate().isEmpty())
            AppController.getBookingSession().setCertificate(repriceObject.getCertificate());
        // A fresh bundle replaces AppController.stateBundle, so state left by any earlier reprice
        // is dropped. onFareRulesLoaded later adds to this same bundle.
        Bundle bundle = new Bundle();
        if (useCustomFareRules) {
            FareRule cancelFareRules = repriceObject.getCancellationFareRules();
            // Cancellation rules are only put in the bundle when custom fare rules are on and the
            // reply carries them.
            if (cancelFareRules != null) bundle.putParcelable("cancellationFareRules", cancelFareRules);
        }
        AppController.stateBundle = bundle;
        if (useCustomFareRules) {
            // The loader reports back to onFareRulesLoaded or onFareRulesError, and both of those
            // open the passenger list, so this branch reaches passengers only through that
            // callback.
            new FareRulesLoader(getActivity(), this, repriceObject).requestFareRules();
        } else if (getResources().getBoolean(R.bool.booking_open_select_pax)) {
            BookingHelper.openPassengerList(getActivity());
        } else {
            Activity activity = getActivity();
            Intent intent = new Intent(activity, ListOfPassengersActivity.class);
            // The extra asks the passenger activity to open on its summary.
            intent.putExtra("OPEN_SUMMARY_BUNDLE", true);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onError(String msg) {
        try {
            //call airline specific concession logic
            applyConcessionPax();
            //show alert
            TravelUtils.showAlertDialog(getString(R.string.deals__dialog_Title), msg,
                    null, getActivity(), true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onFareRulesLoaded(List<FareRule> fareRules) {
        // Reads the bundle that onJsonResponse stored and adds the loaded rules next to any
        // cancellation rules. This relies on onJsonResponse having run first, so that the bundle
        // is non-null.
        Bundle bundle = AppController.stateBundle;
        bundle.putSerializable("fareRulesBundle", (Serializable) fareRules);
        AppController.stateBundle = bundle;
        // The progress dialog is closed before navigating in both fare-rule outcomes.
        DialogHelper.dismissProgressDialog();
        BookingHelper.openPassengerList(getActivity());
    }

    @Override
    public void onFareRulesError(String msg) {
        // A fare-rule failure still continues to the passenger list, only without a
        // fareRulesBundle entry.
        DialogHelper.dismissProgressDialog();
        BookingHelper.openPassengerList(getActivity());
    }

    /**
     * Built with this dialog when the fragment is constructed. proceedWithSelection passes it to
     * the modify-booking reprice instead of this, so modify replies never reach onJsonResponse.
     */
    public ResponseListener modifyRepriceListener = new OptionSelectionListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless style with the app theme makes the dialog fill the screen like a page.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme2);
        // On API 21 and later, the host window's status bar takes the toolbar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(DialogHelper
                    .getColorById(R.color.toolbar_background));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Uses the platform dialog animation for opening and closing.
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Status-bar colour only takes effect when the window draws the system bar
            // backgrounds, so the flag is added on API 21 and later.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        return dialog;
    }

    @Override
    public void onResume() {
        // Runs the concession check on every resume, so returning from another screen derives the
        // concession flags and session options again.
        super.onResume();
        //call airline specific concession logic
        applyConcessionPax();
    }

    /**
     * Runs only for the AI airline, outside the modify flow, and while no concession passenger is
     * marked yet. It scans the per-passenger fares, and the first passenger type outside ADT, INF,
     * CNN, CHD and YA is marked as the concession type. For example, fares ADT then STU store STU.
     * The option is then written into the session whenever the fare list is non-empty, even if no
     * concession type was found.
     */
    public final void applyConcessionPax() {
        if (TravelUtils.isAirlineAI() && !BookFlightActivity.isModifyBookingFlow()
                && !AppController.getBookingSession().isConcessionPaxSelected()) {
            if (selectedOption != null && selectedOption.getFareDetails() != null
                    && selectedOption.getFareDetails().getPerPassengerJourneyFares() != null
                    && !selectedOption.getFareDetails().getPerPassengerJourneyFares().isEmpty()) {
                for (PerPassengerFare fare : selectedOption.getFareDetails().getPerPassengerJourneyFares()) {
                    if (!fare.getPassengerType().equalsIgnoreCase("ADT")
                            && !fare.getPassengerType().equalsIgnoreCase("INF")
                            && !fare.getPassengerType().equalsIgnoreCase("CNN")
                            && !fare.getPassengerType().equalsIgnoreCase("CHD")
                            && !fare.getPassengerType().equalsIgnoreCase("YA")) {
                        //concession passenger
                        AppController.getBookingSession().setConcessionPaxSelected(true);
                        AppController.getBookingSession().setConcessionPaxType(fare.getPassengerType());
                        // Only the first non-standard passenger type is kept.
                        break;
                    }
                }
                BookingSession session = AppController.getBookingSession();
                // One-way trips store the shown outbound directly. Round trips need the outbound
                // remembered in sessionOutboundOption, and this branch casts selectedOption to
                // ReturnOption, so it must be a return option here.
                if (session.getFlightType() == BookFlightTopView.FlightType.ONE_WAY
                        && selectedOption instanceof OutboundOption) {
                    //set outbound
                    session.setOutboundOption((OutboundOption) selectedOption);
                } else if (sessionOutboundOption instanceof OutboundOption && session.getFlightType() == BookFlightTopView.FlightType.ROUND_TRIP) {
                    session.setOutboundOption((OutboundOption) sessionOutboundOption);
                    session.setReturnOption((ReturnOption) selectedOption);
                    // The return price comes from the fare-totals map under the inBoundFare key.
                    session.setReturnFlightPrice(DialogHelper.getFareTotals(null, selectedOption, true).get("inBoundFare"));
                }
            }
        }
    }

    /**
     * Three routes follow. In the modify flow, the session's chosen flights are repriced against
     * the existing trip. For a new booking with a concession passenger, the concession fare is
     * compared with the regular shop fare before repricing. For any other new booking, the chosen
     * option is opened without a reprice here.
     */
    public final void proceedWithSelection() {
        BookingSession session = AppController.getBookingSession();
        if (BookFlightActivity.isModifyBookingFlow()) {
            Trip trip = BookFlightActivity.trip;
            ModifyBookLoad modifyBookLoad = BookFlightActivity.modifyBookLoad;
            // Nothing happens in the modify flow unless both the trip and the modify load are
            // present.
            if (trip != null && modifyBookLoad != null) {
                List<ModifyBookFlightSegment> tripSegments = TravelUtils.getTripSegments(trip);
                List<Flight> selectedFlights = new ArrayList<>();
                if (session.getOutboundOption() != null && session.getOutboundOption().getFlights() != null
                        && !session.getOutboundOption().getFlights().isEmpty()) {
                    selectedFlights.addAll(session.getOutboundOption().getFlights());
                }
                // Return flights are added only on round trips, after the outbound flights, so
                // outbound segments come first in the list.
                if (session.getFlightType() == BookFlightTopView.FlightType.ROUND_TRIP && session.getReturnOption() != null
                        && session.getReturnOption().getFlights() != null && !session.getReturnOption().getFlights().isEmpty()) {
                    selectedFlights.addAll(session.getReturnOption().getFlights());
                }
                List<ModifyBookFlightSegment> segments = TravelUtils.buildModifySegments(selectedFlights, tripSegments);
                Book book = trip.getBook();
                // The departure code is the first flight's departure airport in the booking's
                // first origin-destination option. Any missing link in that chain gives an empty
                // string instead of an exception.
                String depAirCode = (book != null && book.getAirReservations() != null && book.getAirReservations()
                        .getOriginDestinationOptions() != null && !ItineraryUtils.hasNoOptions(book)
                        && ItineraryUtils.getOptionAt(book, 0).getFlights() != null
                        && !ItineraryUtils.getOptionAt(book, 0).getFlights().isEmpty()
                        && ItineraryUtils.getOptionAt(book, 0).getFlights().get(0) != null
                        && ItineraryUtils.getOptionAt(book, 0).getFlights().get(0).getDepartureAirport()
                        != null) ?
                        ItineraryUtils.getOptionAt(book, 0).getFlights().get(0).getDepartureAirport().getCode()
                        : "";
                // The reply goes to modifyRepriceListener, not to this dialog's onJsonResponse.
                BookingHelper.repriceModifyFlights(getContext(),
                        trip.getBookRef(), depAirCode, tripSegments, segments, modifyRepriceListener);
            }
        } else {
            //concession pax
            if (session.isConcessionPaxSelected()) {
                //find the matching option in the shop results
                OutboundOption concessionOption = null;
                OutboundOption outboundOption = session.getOutboundOption();
                ShopFlights shopFlights = BookingSearchPresenter.sharedShopFlights;
                // The search is skipped unless there are shared shop results and a session
                // outbound with flights, in which case concessionOption stays null.
                if (shopFlights != null && shopFlights.getOutboundOptions() != null
                        && !shopFlights.getOutboundOptions().isEmpty()
                        && outboundOption != null && outboundOption.getFlights() != null
                        && !outboundOption.getFlights().isEmpty()) {
                    for (OutboundOption option : shopFlights.getOutboundOptions()) {
                        if (option.getFlights() != null && !option.getFlights().isEmpty()) {
                            String outLabel = TravelUtils.joinFlightLabels(outboundOption.getFlights());
                            String optionLabel = TravelUtils.joinFlightLabels(option.getFlights());
                            // A shop option matches when its joined flight labels equal the
                            // session outbound's, ignoring case.
                            if (outLabel.equalsIgnoreCase(optionLabel)) {
                                //check returns selected or not
                                boolean returnsMatch = true;
                                // Return options must also agree. If both lists exist, their sizes
                                // must be equal and every shop return label must appear in the
                                // session's labels, so [A,B] matches [B,A]. If only one side has
                                // returns, there is no match, and if both are null the return
                                // check passes.
                                if (outboundOption.getReturnOptions() != null
                                        && option.getReturnOptions() != null) {
                                    if (outboundOption.getReturnOptions().size() != option.getReturnOptions().size()) {
                                        returnsMatch = false;
                                    } else {
                                        List<String> returnOptionList = new ArrayList<>();
                                        for (ReturnOption returnOption : outboundOption.getReturnOptions()) {
                                            String returnLabel = TravelUtils.joinFlightLabels(returnOption.getFlights());
                                            returnOptionList.add(returnLabel);
                                        }
                                        for (ReturnOption returnOption : option.getReturnOptions()) {
                                            String returnLabel = TravelUtils.joinFlightLabels(returnOption.getFlights());
                                            if (!returnOptionList.contains(returnLabel)) {
                                                returnsMatch = false;
                                                break;
                                            }
                                        }
                                    }
                                } else if (outboundOption.getReturnOptions() != null
                                        || option.getReturnOptions() != null) {
                                    returnsMatch = false;
                                }
                                if (returnsMatch) {
                                    concessionOption = option;
                                    break;
                                }
                            }
                        }
                    }
                }
                //check for one way and round_trip defined
                OptionObject selected = null;
                OptionObject shopMatch = null;
                ReturnOption concessionReturn = null;
                // Remembered so that applyConcessionPax can put this outbound back into the
                // session on later round-trip runs.
                sessionOutboundOption = session.getOutboundOption();
                // One way compares the session outbound with the matched shop outbound. A round
                // trip compares the session return with the shop return found by label, and only
                // does so when an outbound match exists.
                if (session.getFlightType() == BookFlightTopView.FlightType.ONE_WAY) {
                    //set outbound
                    selected = session.getOutboundOption();
                    shopMatch = concessionOption;
                } else if (session.getFlightType() == BookFlightTopView.FlightType.ROUND_TRIP
                        && concessionOption != null) {
                    //match return option
                    ReturnOption returnOption = session.getReturnOption();
                    if (concessionOption.getReturnOptions() != null
                            && !concessionOption.getReturnOptions().isEmpty()
                            && returnOption != null && returnOption.getFlights() != null
                            && !returnOption.getFlights().isEmpty()) {
                        for (ReturnOption option : concessionOption.getReturnOptions()) {
                            if (option.getFlights() != null && !option.getFlights().isEmpty()) {
                                String returnLabel = TravelUtils.joinFlightLabels(returnOption.getFlights());
                                String optionLabel = TravelUtils.joinFlightLabels(option.getFlights());
                                if (returnLabel.equalsIgnoreCase(optionLabel)) {
                                    concessionReturn = option;
                                    break;
                                }
                            }
                        }
                    }
                    //compare with the selected return option
                    selected = session.getReturnOption();
                    shopMatch = concessionReturn;
                }
                //check price all or concession
                if (selected != null && shopMatch != null) {
                    if (selected.getFareDetails() != null && shopMatch.getFareDetails() != null) {
                        if (selected.getFareDetails().getTotalTripFare()
                                > shopMatch.getFareDetails().getTotalTripFare()) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                            dialogBuilder.setMessage(getContext().getString(R.string.concessionary_cheaper_text));
                            OutboundOption finalOutbound = concessionOption;
                            ReturnOption finalReturnOption = concessionReturn;
                            // Taking the regular fare puts the shop match into the session and
                            // clears the concession flag with ADT as the type. It then reprices
                            // the shop outbound on one-way trips, or the shop return on round
                            // trips, in which case it also saves the inbound fare. On one-way
                            // trips the session return is set to null.
                            dialogBuilder.setPositiveButton(getContext().getString(R.string.concessionary_regular_continue_text),
                                    (dialogInterface, i) -> {
                                        dialogInterface.dismiss();
                                        //set booking session
                                        BookingSession finalSession = AppController.getBookingSession();
                                        finalSession.setOutboundOption(finalOutbound);
                                        finalSession.setReturnOption(finalReturnOption);
                                        finalSession.setConcessionPaxSelected(false);
                                        finalSession.setConcessionPaxType("ADT");
                                        if (finalSession.getFlightType() == BookFlightTopView.FlightType.ONE_WAY) {
                                            chosenOption = finalOutbound;
                                        } else if (finalSession.getFlightType() == BookFlightTopView.FlightType.ROUND_TRIP) {
                                            chosenOption = finalReturnOption;
                                            //save inbound fare
                                            Map<String, Double> fareMap = DialogHelper.getFareTotals(null, finalReturnOption, true);
                                            finalSession.setReturnFlightPrice(fareMap.get("inBoundFare"));
                                        }
                                        BookingHelper.repriceOption(getContext(), chosenOption, this);
                                    });
                            // Keeping the concession fare reprices the option this dialog was
                            // showing.
                            dialogBuilder.setNegativeButton(getContext().getString(R.string.concessionary_continue_text),
                                    (dialogInterface, i) -> {
                                        dialogInterface.dismiss();
                                        chosenOption = selectedOption;
                                        BookingHelper.repriceOption(getContext(), selectedOption, this);
                                    });
                            AlertDialog dialog = dialogBuilder.create();
                            dialog.show();
                            // Below API 23, the button bar's layouts are turned vertical and the
                            // positive button is stretched to full width. The negative button is
                            // given that same LayoutParams object.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                LinearLayout parent1 = (LinearLayout) positive.getParent();
                                LinearLayout parent2 = (LinearLayout) negative.getParent();
                                if (parent1.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                                    parent1.setOrientation(LinearLayout.VERTICAL);
                                    parent2.setOrientation(LinearLayout.VERTICAL);
                                }
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) positive.getLayoutParams();
                                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                positive.setLayoutParams(params);
                                negative.setLayoutParams(params);
                            }
                        } else {
                            chosenOption = selectedOption;
                            BookingHelper.repriceOption(getContext(), chosenOption, this);
                        }
                    } else {
                        chosenOption = selectedOption;
                        BookingHelper.repriceOption(getContext(), chosenOption, this);
                    }
                } else {
                    chosenOption = selectedOption;
                    BookingHelper.repriceOption(getContext(), chosenOption, this);
                }
            } else {
                // Bookings without a concession passenger are not repriced at this point.
                chosenOption = selectedOption;
                BookingHelper.openChosenOption(chosenOption, getActivity());
            }
        }
    }

    /**
     * Stores everything onCreateView reads, so it must run before the dialog is shown.
     * optionObject must be non-null because its flights are read here.
     */
    public void setOptionData(OptionObject optionObject, FlightSelectionType type,
                              AdditionalInformation additionalInfo, FlightSelectionListener multiCityController,
                              int segmentIndex) {
        multiCityFlow = AppController.getBookingSession().isMultiCityFlow();
        selectedOption = optionObject;
        optionType = type;
        // In multi-city, a forecast needs a non-empty city forecast map. Otherwise a non-null
        // forecast record is enough. Both cases also require the AI airline and an outbound
        // option.
        hasWeatherForecast = multiCityFlow ?
                TravelUtils.isAirlineAI() && type == FlightSelectionType.OUTBOUND_OBJECT && AppController.shopFlights != null
                        && AppController.shopFlights.getCitiesWeatherForecastMap() != null
                        && !AppController.shopFlights.getCitiesWeatherForecastMap().isEmpty() :
                TravelUtils.isAirlineAI() && type == FlightSelectionType.OUTBOUND_OBJECT && AppController.shopFlights
                        != null && AppController.shopFlights.getForecastWeatherRecord() != null;
        this.additionalInfo = additionalInfo;
        readOnly = false;
        flightList = TravelUtils.toFlightList(additionalInfo, optionObject.getFlights());
        this.multiCityController = multiCityController;
        this.segmentIndex = segmentIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar is removed before inflation so the custom toolbar stands in for it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.flights_dialog_fragment, container);
        SelectFlightToolbar toolbar = rootView.findViewById(R.id.flightsToolbar);
        toolbar.showNavigation();
        toolbar.setType(optionType);
        // Back navigation in the toolbar cancels the dialog rather than confirming anything.
        toolbar.setNavigationOnClickListener(v -> getDialog().cancel());
        double fareTotal = 0D;
        String fareCurrency = null;
        String deviceCurrencyCode = null;
        double convertedFare = 0D;
        // In read-only mode the fare total, both currency codes and the converted fare keep their
        // zero or null defaults.
        if (!readOnly) {
            if (selectedOption != null && selectedOption.getFareDetails() != null)
                fareCurrency = selectedOption.getFareDetails().getFareCurrency();
            fareTotal = TravelUtils.getFareForOption(selectedOption);
            deviceCurrencyCode = TravelUtils.getCurrencyCodeFromSim();
            CurrencyExchange exchangeObject = AppController.getInstance()
                    .getCurrencyExchange();
            // Rate 0.5 and total 200 give a converted fare of 100. It is
            // 0 when there is no exchange data or the SIM currency equals the fare currency.
            // deviceCurrencyCode must be non-null here.
            convertedFare = exchangeObject != null && !deviceCurrencyCode.equalsIgnoreCase(fareCurrency) ?
                    exchangeObject.getRateOfExchange() * fareTotal : 0D;
        }
        //check flight list
        List<Flight> currentFlightList = flightList != null && !flightList.isEmpty() ? flightList
                : selectedOption != null ? selectedOption.getFlights() : null;
        // The shown flights are written to the session's one-way or return list on every view
        // creation, by option type.
        if (optionType == FlightSelectionType.OUTBOUND_OBJECT) {
            AppController.getBookingSession().setOneWayFlightList(currentFlightList);
        } else {
            AppController.getBookingSession().setReturnFlightList(currentFlightList);
        }
        //-set arrival airport
        Airport arrivalAirport = null;
        // In read-only mode the toolbar route runs from the first flight's departure date and
        // airport to the arrival airport of the flight taken from the end of the list, and that
        // airport becomes the arrival airport. Otherwise both come from the option and the
        // session.
        if (readOnly) {
            if (currentFlightList != null && !currentFlightList.isEmpty()) {
                Flight depFlight = currentFlightList.get(0);
                Flight arrFlight = (Flight) ItineraryUtils.getFromEnd(currentFlightList, 1);
                toolbar.bindDateAndRoute(depFlight.getDepDate(), depFlight.getDepartureAirport(),
                        arrFlight.getArrivalAirport());
                arrivalAirport = arrFlight.getArrivalAirport();
            }
        } else {
            toolbar.setData(selectedOption);
            arrivalAirport = AppController.getBookingSession().getArrAirport();
        }
        // Miles default to 0 when the option or its fare details are missing.
        double totalMiles = selectedOption != null
                && selectedOption.getFareDetails() != null ?
                selectedOption.getFareDetails().getJourneyMilesFare() : 0;
        FlightListAdapter listAdapter = new FlightListAdapter(
                getContext(),
                TravelUtils.buildFlightItems(currentFlightList, selectedOption),
                fareTotal,
                fareCurrency,
                convertedFare,
                deviceCurrencyCode,
                currentFlightList,
                this,
                hasWeatherForecast,
                additionalInfo,
                arrivalAirport,
                selectedOption,
                false,
                totalMiles,
                optionType,
                readOnly
        );
        RecyclerView flightsRecyclerView = rootView.findViewById(R.id.flightsListRecyclerView);
        flightsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixed size lets the list skip re-measuring itself when item contents change.
        flightsRecyclerView.setHasFixedSize(true);
        flightsRecyclerView.setAdapter(listAdapter);
        confirmText = rootView.findViewById(R.id.confirmTextView);
        availabilityView = rootView.findViewById(R.id.flightAvailabilityView);
        if (readOnly) {
            // Read-only dialogs hide the whole action area, so no confirm handler is attached.
            rootView.findViewById(R.id.action_container).setVisibility(View.GONE);
        } else {
            BookingSession session = AppController.getBookingSession();
            // In the modify flow, for an option already chosen, confirm shows in these cases:
            // multi-city while a booked flight may still be kept; an outbound only on
            // round trips; a return only while the outbound is not yet chosen. Otherwise the
            // layout's own visibility stays.
            if (BookFlightActivity.isModifyBookingFlow() && selectedOption.isSelectedForModifyBooking()) {
                // In multi-city, confirm depends on the controller allowing the booked flight to
                // be kept, and a missing controller hides it.
                if (multiCityFlow) {
                    //safe-check
                    confirmText.setVisibility(
                            multiCityController != null && multiCityController.canKeepBookedFlight() ?
                                    View.VISIBLE : View.GONE);
                } else if (selectedOption instanceof OutboundOption) {
                    if (session.getFlightType() == BookFlightTopView.FlightType.ONE_WAY) {
                        confirmText.setVisibility(View.GONE);
                    } else {
                        confirmText.setVisibility(View.VISIBLE);
                    }
                } else if (selectedOption instanceof ReturnOption) {
                    confirmText.setVisibility(session.getOutboundOption() != null
                            && !session.getOutboundOption().isSelectedForModifyBooking() ?
                            View.VISIBLE : View.GONE);
                }
            }
            // The AI airline's availability check runs after the modify rules. It can hide confirm
            // but never show it, and its callback closes the dialog and goes back.
            if (TravelUtils.isAirlineAI() && !multiCityFlow) {
                availabilityView.setCallback(() -> {
                    dismissAllowingStateLoss();
                    getActivity().onBackPressed();
                });
                availabilityView.setFlight(selectedOption);
                if (!availabilityView.isAvailable()) confirmText.setVisibility(View.GONE);
            }
            // An option already picked for multi-city cannot be confirmed again.
            if (multiCityFlow && selectedOption.isSelectedForMultiCity())
                confirmText.setVisibility(View.GONE);
            // The label and click handler are only set when confirm is still visible after all the
            // checks above.
            if (confirmText.getVisibility() == View.VISIBLE) {
                confirmText.setText(multiCityFlow ? R.string.booking__shop_flight_card_select :
                        R.string.mytripsv2__fqtv_step_continue);
                confirmText.setOnClickListener(v -> {
                    if (multiCityFlow && multiCityController != null) {
                        int selectedCount = multiCityController.getSelectedFlightCount();
                        // Multi-city allows at most 6 flights in total. For example, 5 selected
                        // plus an option of 2 gives 7 and shows the alert, while 4 plus 2 is
                        // accepted.
                        if ((selectedCount + selectedOption.getFlights().size()) > 6) {
                            TravelUtils.showServiceErrorDialog(getString(R.string.multicity_maximum_selected_alert),
                                    null, getContext(), true);
                        } else {
                            // If the controller rejects the option, nothing happens and the dialog
                            // stays open.
                            if (multiCityController.isSelectable(selectedOption)) {
                                multiCityController.addFlight(segmentIndex, additionalInfo);
                                dismissAllowingStateLoss();
                            }
                        }
                    } else if (selectedOption instanceof OutboundOption) {
                        // The outbound is stored first. One way then proceeds, and a round trip
                        // with return options opens the return picker and closes this dialog. A
                        // round trip without returns stops after storing.
                        session.setOutboundOption((OutboundOption) selectedOption);
                        if (session.getFlightType() == BookFlightTopView.FlightType.ONE_WAY) {
                            proceedWithSelection();
                        } else if (session.getFlightType() == BookFlightTopView.FlightType.ROUND_TRIP
                                && selectedOption.getReturnOptions() != null && !selectedOption.getReturnOptions().isEmpty()) {
                            SelectOptionFragment selectOptionFragment = new SelectOptionFragment(selectedOption.getReturnOptions());
                            DialogHelper.showFragment(getActivity(), selectOptionFragment, true, true);
                            dismissAllowingStateLoss();
                        }
                    } else {
                        // Any option that is not an outbound is cast to ReturnOption and taken as
                        // the round-trip return.
                        session.setReturnOption((ReturnOption) selectedOption);
                        proceedWithSelection();
                    }
                });
            }
        }
        return rootView;
    }

    @Override
    public void onInfo(AdditionalInformation additionalInfo) {
        // Opens the detail view for the tapped item with this dialog's read-only flag, option type
        // and the session cabin.
        TravelUtils.showAdditionalDetails(getActivity(), additionalInfo, readOnly, optionType,
                false, 0, AppController.getBookingSession().getCabin());
    }

    /**
     * A static entry that lets a caller holding only the instance open the passenger screen for a
     * modify reprice.
     */
    public static void forwardReprice(FlightOptionsDialog instance, ModifyRepriceResponse response) {
        instance.openPassengerListForReprice(response);
    }

    /**
     * The response is put in a static field on the passenger activity before it starts, so that
     * the activity can read it. A consolidated reissue amount of exactly 0 skips the SSR step.
     * Otherwise an INR reissue currency, for example 1500 INR, picks the bill-desk flow, and any
     * other currency or a null one picks payment selection.
     */
    public final void openPassengerListForReprice(ModifyRepriceResponse response) {
        Intent intent = new Intent(getContext(), ListOfPassengersActivity.class);
        ListOfPassengersActivity.modifyRepriceResponse = response;
        if (response.getConsolidatedReissueAmount() == 0) {
            intent.putExtra("OPEN_SUMMARY_BUNDLE_SKIP_SSR", true);
        } else {
            if (response.getReissueFareCurrency() != null && response.getReissueFareCurrency()
                    .equalsIgnoreCase("INR")) {
                intent.putExtra("OPEN_BILL_DESK_FLOW", true);
            } else {
                intent.putExtra("OPEN_SELECT_PAYMENT", true);
            }
        }
        startActivity(intent);
    }
}
