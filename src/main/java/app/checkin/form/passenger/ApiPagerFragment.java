/*
 * Builds one passenger-details page per selected passenger in a tab pager, with each lap infant on
 * its own page, and on the last page fills the shared through check-in payload and posts a seat
 * map request for every through check-in leg. onCreateView flattens the passengers and gives each
 * page its own CheckInObj carrying the shared trip, flight and passenger list. The continue button
 * moves to the next page, or on the last page checks that page's gender and calls submitCheckIn.
 * submitCheckIn reads the form values back from the child pages by index, so the passengers list
 * and adapter.fragments must stay in the same order. Server replies come back through
 * onJsonResponse and onError, which use errorTab and currentValue to record the frequent flyer
 * entry of one page or send the user back to it.
 */
package app.checkin.form.passenger;

import app.AppFragment;
import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;
import app.booking.tasks.DialogHelper;
import app.itinerary.util.ItineraryUtils;
import app.list.adapters.TabPagerAdapter;
import app.net.request.TextResponseListener;
import app.seatmap.SeatMapManager;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.NonSwipeableViewPager;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.AllowedFFProgram;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.BookingClassAvail;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.Document;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.FlightLegInfo;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.FrequentFlyerNumber;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.InfantPassenger;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.Passenger;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.ThroughCheckInPassenger;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.ThroughCheckInPayload;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.TravelDocument;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.multiseatmap.MultiSeatMapPayload;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.multiseatmap.SeatMapRequest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.apache.commons.collections.CollectionUtils;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiPagerFragment extends AppFragment implements TextResponseListener {
    /**
     * Static, so every instance shares it. Keyed by page index and filled from currentValue when a
     * JSON response arrives. onCreateView clears it, so values from an earlier screen do not carry
     * over.
     */
    public static Map<Integer, String> enteredValues = new HashMap<>();
    public static boolean submitting = false;
    public CheckInObj checkInObj;
    public NonSwipeableViewPager pager;
    public TabPagerAdapter adapter;
    public TextView continueButton;
    public List<PassengerApi> passengers;
    /**
     * -1 means no target page. focusErrorTab sets it to errorTab just before switching pages.
     */
    public int pendingTab = -1;
    /**
     * Stored into enteredValues under errorTab when a successful response arrives.
     */
    public String currentValue;
    /**
     * Index of the page whose frequent flyer entry the server replied about. focusErrorTab and
     * both response callbacks use it as an adapter position, so it must be a valid index before a
     * reply arrives.
     */
    public int errorTab = -1;

    /**
     * Static accessors that read or change one fragment's fields, taking the fragment as a
     * parameter.
     */
    public static int getPendingTab(ApiPagerFragment fragment) {
        return fragment.pendingTab;
    }

    public static void setPendingTab(ApiPagerFragment fragment, int tab) {
        fragment.pendingTab = tab;
    }

    public static List<PassengerApi> getPassengers(ApiPagerFragment fragment) {
        return fragment.passengers;
    }

    public static TextView getContinueButton(ApiPagerFragment fragment) {
        return fragment.continueButton;
    }

    public static TabPagerAdapter getAdapter(ApiPagerFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView reads checkInObj without a null check, so the "checkInObj" argument is a
        // precondition.
        if (getArguments() != null) {
            checkInObj = getArguments().getParcelable("checkInObj");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens instead of letting the
        // keyboard cover the lower form fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        enteredValues.clear();
        View root = inflater.inflate(R.layout.api_pager_view, container, false);
        final TabLayout tabLayout = root.findViewById(R.id.passenger_tabs);
        pager = root.findViewById(R.id.api_screen_pager);
        continueButton = root.findViewById(R.id.continue_btn);
        PassengerApi nextPax;
        passengers = new ArrayList<>();
        String tabTitle;
        TabLayout.Tab tab;
        if (checkInObj.getSelectedPassengerApiList() != null) {
            for (PassengerApi pax : checkInObj.getSelectedPassengerApiList()) {
                passengers.add(pax);
                if (pax.getInfantOnLap() != null) {
                    passengers.add(pax.getInfantOnLap());
                }
            }
        }
        // One booking is looked up and handed to every page.
        final Book book = UserProfile.getInstance().getBooking(checkInObj.getTripBoarding().getBookingRef());
        final boolean fqtvAvailable = BookingHelper.hasFqtvSsr(book);
        adapter = new TabPagerAdapter(getChildFragmentManager());
        // The tab strip is shown only when there is more than one page.
        if (passengers.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        for (PassengerApi pax : passengers) {
            nextPax = pax;
            // Each page gets a fresh CheckInObj that shares the trip, the selected list and the
            // flight but holds its own passenger.
            final CheckInObj obj = new CheckInObj();
            obj.setTripBoarding(checkInObj.getTripBoarding());
            obj.setSelectedPassengerApiList(checkInObj.getSelectedPassengerApiList());
            obj.setPassengerApi(nextPax);
            obj.setFlight(checkInObj.getFlight());
            tabTitle = nextPax.getFirstName() + ' ' + nextPax.getLastName();
            tab = tabLayout.newTab();
            tab.setText(tabTitle);
            tab.setTag(nextPax);
            tabLayout.addTab(tab);
            final PassengerAdvancedInfoFragment fragment = new PassengerAdvancedInfoFragment();
            fragment.checkInObj = obj;
            fragment.book = book;
            // Pages and titles are appended in passengers order, so adapter position i always
            // belongs to passengers.get(i).
            adapter.fragments.add(fragment);
            adapter.titles.add(nextPax.getFirstName() + ' ' + nextPax.getLastName());
        }
        tabLayout.setupWithViewPager(pager);
        // The offscreen limit equals the page count, so every child fragment stays alive.
        // submitCheckIn and the error handlers read fields from every page, not just the visible
        // one.
        pager.setOffscreenPageLimit(passengers.size());
        pager.setAdapter(adapter);
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this, pager, fqtvAvailable));


        pager.addOnPageChangeListener(new PagerChangeListener(this, tabLayout));
        continueButton.setOnClickListener(v -> {
            // Only the last page validates and submits. With 3 pages, index 2 submits and indexes
            // 0 and 1 advance by one. Only the last page's gender is checked here.
            if (tabLayout.getSelectedTabPosition() == passengers.size() - 1) {
                final PassengerAdvancedInfoFragment fragment = (PassengerAdvancedInfoFragment) adapter.getItem(tabLayout.getSelectedTabPosition());
                if (fragment.isGenderValid()) {
                    submitCheckIn();
                }
            } else {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });
        return root;
    }

    public final void submitCheckIn() {
        // The payload object comes from MyFlightsActivity, and its booking, search and flight
        // fields are overwritten on every submit.
        final ThroughCheckInPayload payload = MyFlightsActivity.getThroughCheckInPayload();
        payload.setBookingReferenceId(checkInObj.getTripBoarding().getBookingRef());
        payload.setSearchParametersList(checkInObj.getTripBoarding().getSearchParametersList());
        payload.setFlightsAvailable(checkInObj.getTripBoarding().getAvailableFlightsMap());
        // Key is the group's position in flightsAvailable. Value is the list of passengers to
        // check in on that group's legs.
        final HashMap<Integer, List<ThroughCheckInPassenger>> paxMap = new HashMap<>();
        if (payload.getFlightsAvailable() != null) {
            // For each group, each leg and each passenger, a ThroughCheckInPassenger is built when
            // that passenger holds the leg and is not yet checked in on it.
            for (int idx = 0; idx < payload.getFlightsAvailable().size(); idx++) {
                final List<FlightLegInfo> flights = payload.getFlightsAvailable().get(idx);
                final List<ThroughCheckInPassenger> paxList = new ArrayList<>();
                for (final FlightLegInfo flight : flights) {
                    for (int i = 0; i < passengers.size(); i++) {
                        // Infants are skipped here. They reach the payload only through their
                        // adult's infant-on-lap block below.
                        if (!passengers.get(i).isInfant()) {
                            Flight paxFlight = null;
                            // A passenger's flight matches the leg when flight number, departure
                            // code and arrival code all match, ignoring case. The first match
                            // wins.
                            for (Flight tmpFlight : passengers.get(i).getFlights()) {
                                if (flight.getFlightNumber().equalsIgnoreCase(tmpFlight.getFlightNumber()) &&
                                        flight.getDepartureAirport().getCode().equalsIgnoreCase(tmpFlight.getDepartureAirport().getCode()) &&
                                        flight.getArrivalAirport().getCode().equalsIgnoreCase(tmpFlight.getArrivalAirport().getCode())
                                        ) {
                                    paxFlight = tmpFlight;
                                    break;
                                }
                            }
                            if (paxFlight != null && !paxFlight.isCheckedIn()) {
                                // Index i is used as the adapter position, which relies on the
                                // order set up in onCreateView.
                                final PassengerAdvancedInfoFragment fragment = (PassengerAdvancedInfoFragment) adapter.getItem(i);
                                final Passenger pax = new Passenger();
                                final PassengerApi passengerApi = fragment.presenter.passengerApi;
                                final ThroughCheckInPassenger throughPassenger = new ThroughCheckInPassenger();
                                pax.setFirstName(passengerApi.getFirstName());
                                pax.setMiddleName(passengerApi.getMiddleName());
                                pax.setLastName(passengerApi.getLastName());
                                // The ticket number for this specific leg takes priority over the
                                // passenger's general e-ticket. Both are normalized the same way.
                                if (!TextUtils.isEmpty(paxFlight.getPaxETicketForThisFlight()))
                                    pax.setTicketNumber(TravelUtils.normalizeTicketNumber(paxFlight.getPaxETicketForThisFlight()));
                                else
                                    pax.setTicketNumber(TravelUtils.normalizeTicketNumber(passengerApi.geteTicketNumber()));
                                pax.setEmail(fragment.getEmail());
                                pax.setMobileNumber(fragment.getFullPhoneNumber());
                                // The travel document is attached only when API data is required.
                                if (fragment.isApiRequired()) {
                                    TravelDocument travelDocument = new TravelDocument();
                                    final Document document = buildDocument(fragment);

                                    final List<Document> documents = new ArrayList<>();
                                    documents.add(document);
                                    travelDocument.setDocuments(documents);
                                    travelDocument.setInfant(passengerApi.isInfant());
                                    travelDocument.setAddresses(null);
                                    pax.setTravelDocument(travelDocument);
                                }

                                throughPassenger.setPassenger(pax);
                                // A lap infant counts only when it has a first name. Otherwise
                                // hasInfantOnLap is set to false and no infant data is sent.
                                if (passengerApi.getInfantOnLap() != null &&
                                        passengerApi.getInfantOnLap().getFirstName() != null) {
                                    throughPassenger.setHasInfantOnLap(true);
                                    PassengerAdvancedInfoFragment infantFragment = null;
                                    PassengerApi infantPax = null;
                                    // Finds the page whose passenger's parent RPH equals this
                                    // adult's RPH. If nothing matches, infantFragment is left on
                                    // the last page checked but infantPax stays null, so the check
                                    // below skips the infant.
                                    for (int j = 0; j < passengers.size(); j++) {
                                        infantFragment = (PassengerAdvancedInfoFragment) adapter.getItem(j);
                                        if (passengerApi.getPaxRPH() == infantFragment.presenter.passengerApi.getParentPassengerRPH()) {
                                            infantPax = infantFragment.presenter.passengerApi;
                                            break;
                                        }
                                    }
                                    if (infantFragment != null && infantPax != null) {
                                        final InfantPassenger apiInfantPassenger = new InfantPassenger();
                                        // Names typed on the infant page win. An empty or null
                                        // field falls back to the name stored on the infant
                                        // record.
                                        String firstName = infantFragment.getFirstName();
                                        String lastName = infantFragment.getLastName();
                                        if (firstName == null || firstName.isEmpty()) {
                                            firstName = infantPax.getFirstName();
                                        }
                                        if (lastName == null || lastName.isEmpty()) {
                                            lastName = infantPax.getLastName();
                                        }
                                        apiInfantPassenger.setFirstName(firstName);
                                        apiInfantPassenger.setLastName(lastName);
                                        apiInfantPassenger.setTicketNumber(TravelUtils.normalizeTicketNumber(infantPax.geteTicketNumber()));
                                        apiInfantPassenger.setEmail(infantFragment.getEmail());
                                        apiInfantPassenger.setMobileNumber(infantFragment.getFullPhoneNumber());

                                        FrequentFlyerNumber ff = null;
                                        // A frequent flyer number is attached only when a program
                                        // is selected, the number matches that program's regex,
                                        // and it differs (ignoring case) from the number the
                                        // presenter already holds. The sent value is the program
                                        // prefix plus the number, so prefix P and number 123 give
                                        // P123.
                                        if (!infantFragment.getEnrichNumber().isEmpty()) {
                                            final AllowedFFProgram param = infantFragment.getSelectedFfProgram();
                                            if (param != null && Pattern.matches(param.getRegExp(), infantFragment.getEnrichNumber())) {
                                                if (infantFragment.presenter.getFrequentFlyerNumber() == null || !infantFragment.presenter.getFrequentFlyerNumber().equalsIgnoreCase(infantFragment.getEnrichNumber()))
                                                    ff = new FrequentFlyerNumber(param.getPrefix() + infantFragment.getEnrichNumber());
                                            }
                                        }
                                        apiInfantPassenger.setFrequentFlyerNumber(ff);
                                        TravelDocument travelDocument = new TravelDocument();
                                        // Unlike the adult block, this has no isApiRequired check.
                                        // buildDocument makes its own presenter check.
                                        final Document document = buildDocument(infantFragment);

                                        final List<Document> documents = new ArrayList<>();
                                        documents.add(document);
                                        travelDocument.setDocuments(documents);
                                        travelDocument.setInfant(infantPax.isInfant());
                                        travelDocument.setAddresses(null);
                                        apiInfantPassenger.setApiInfo(travelDocument);

                                        throughPassenger.setInfantOnLap(apiInfantPassenger);
                                    }
                                } else {
                                    throughPassenger.setHasInfantOnLap(false);
                                }

                                // Removes duplicates within one group by ticket number. A
                                // passenger holding two legs of the same group is added once. A
                                // passenger with an empty ticket number never matches an earlier
                                // entry, so they can be added more than once.
                                boolean exist = false;
                                for (ThroughCheckInPassenger pas : paxList) {
                                    if (pas.getPassenger() != null && !TextUtils.isEmpty(pas.getPassenger().getTicketNumber()) && pas.getPassenger().getTicketNumber().equalsIgnoreCase(throughPassenger.getPassenger().getTicketNumber())) {
                                        exist = true;
                                        break;
                                    }
                                }
                                if (!exist)
                                    paxList.add(throughPassenger);
                            }
                        }
                    }
                }
                // Every group gets an entry, even when its list is empty.
                paxMap.put(idx, paxList);
            }
        }
        payload.setPassengersMap(paxMap);
        // The manager receives the seat map response, because it is the listener passed to
        // postJson below.
        final SeatMapManager manager = new SeatMapManager();
        final FragmentActivity activity = getActivity();
        SeatMapManager.flowMode = 3;
        manager.checkIn = checkInObj;
        manager.host = activity;
        // get(0) below requires at least one through check-in flight.
        manager.flights.addAll(checkInObj.getThroughCheckInFlights());
        manager.flightIndex = 0;
        manager.setFlightAndRbd(checkInObj.getThroughCheckInFlights().get(manager.flightIndex));
        final MultiSeatMapPayload seatMapPayload = new MultiSeatMapPayload();
        final List<SeatMapRequest> requests = new ArrayList<>();
        // One seat map request per through check-in leg, with the departure date as yyyy-MM-dd.
        for (final FlightLegInfo flight : checkInObj.getThroughCheckInFlights()) {
            final SeatMapRequest request = new SeatMapRequest();
            request.setFlightNumber(flight.getFlightNumber());
            request.setIataArrival(flight.getArrivalAirport().getCode());
            request.setIataDeparture(flight.getDepartureAirport().getCode());
            request.setDepDate(flight.getDepartureDate("yyyy-MM-dd"));
            // booking class of the first booked flight whose number matches one of the trip's legs
            String rbd = null;
            final TripBoarding tripBoarding = checkInObj.getTripBoarding();
            if (tripBoarding != null) {
                final Book booking = UserProfile.getInstance().getBooking(tripBoarding.getBookingRef());
                if (tripBoarding.getFlightLegInfos() != null && booking != null
                        && booking.getAirReservations() != null
                        && booking.getAirReservations().getOriginDestinationOptions() != null) {
                    // Only the first flight of each origin-destination option is compared, and
                    // only its first booking class is taken. The labeled break leaves both loops
                    // at the first hit. The search never looks at the current loop's flight, so
                    // every request gets the same rbd, or null when nothing matches.
                    search:
                    for (final FlightLegInfo legInfo : tripBoarding.getFlightLegInfos()) {
                        final Iterator<?> options = ItineraryUtils.iterateOptions(booking);
                        while (options.hasNext()) {
                            final OriginDestinationOption option = (OriginDestinationOption) options.next();
                            final Flight firstFlight = option.getFlights().get(0);
                            if (legInfo.getFlightNumber().trim().equalsIgnoreCase(firstFlight.getFlightNumber().trim())
                                    && !CollectionUtils.isEmpty(firstFlight.getBookingClassAvails())) {
                                rbd = firstFlight.getBookingClassAvails().get(0).getCode();
                                break search;
                            }
                        }
                    }
                }
            }
            request.setRbd(rbd);
            request.setOperatingAirline(flight.getOperatingAirline());
            requests.add(request);
        }
        seatMapPayload.setSeatMapRequests(requests);
        DialogHelper.setCountryName(checkInObj.getFlight().getArrivalAirport().getCountry());
        final String url = UrlBuilder.getCheckInMultiSeatUrl();
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        // Only the seat map requests are posted here. The through check-in payload filled above
        // stays in the shared object from MyFlightsActivity.
        final String json = gsonBuilder.create().toJson(seatMapPayload);
        if (json != null) {
            try {
                BookingHelper.postJson(activity, url, new JSONObject(json), manager, true, true, false, null, false);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Sets pendingTab before switching pages, then focuses the frequent flyer number field on that
     * page. errorTab must be a valid page index.
     */
    public final void focusErrorTab() {
        pendingTab = errorTab;
        pager.setCurrentItem(pendingTab);
        final PassengerAdvancedInfoFragment fragment = (PassengerAdvancedInfoFragment) adapter.getItem(errorTab);
        fragment.enrichNumberLayout.setError("");
        fragment.focusField(fragment.enrichNumberField);
    }

    @Override
    public void onJsonResponse(JSONObject obj) {
        DialogHelper.dismissProgressDialog();
        enteredValues.put(errorTab, currentValue);
        if (errorTab == passengers.size() - 1) {
            submitCheckIn();
        }
    }

    @Override
    public void onError(String err) {
        DialogHelper.dismissProgressDialog();
        final String connectErrorString = DialogHelper.getStringById(R.string.error__connection_error);
        // A connection error gets the base handling and sends the user back to the page. Any other
        // error opens a dialog: one choice returns to the page, and the other asks for
        // confirmation. If confirmed, it clears that page's frequent flyer number and submits when
        // errorTab is the last page. Cancelling also returns to the page.
        if (err.equalsIgnoreCase(connectErrorString)) {
            super.onError(err);
            focusErrorTab();
        } else {
            AlertDialog.Builder builder = TravelUtils.buildConfirmDialog(
                    -1, DialogHelper.getStringById(R.string.ff_update_checkin_error), DialogHelper.getStringById(R.string.ff_continue_with_no_ff),
                    DialogHelper.getStringById(R.string.ff_update), getActivity(),
                    () -> {
                        if (getActivity() != null) {
                            TravelUtils.showConfirmDialog(-1, DialogHelper.getStringById(R.string.ff_continue_message), DialogHelper.getStringById(R.string.continue_checkin), DialogHelper.getStringById(R.string.dialog__cancel), getActivity(), () -> {
                                        final PassengerAdvancedInfoFragment fragment = (PassengerAdvancedInfoFragment) adapter.getItem(errorTab);
                                        fragment.enrichNumberField.setText("");
                                        if (errorTab == passengers.size() - 1) {
                                            submitCheckIn();
                                        }
                                    }
                                    , () -> focusErrorTab(), false);
                        }
                    },
                    () -> focusErrorTab()
            );

            // The builder is checked for null. The dialog is shown only while the activity is
            // still running.
            if (builder != null) {
                builder.setCancelable(false);
                AlertDialog alertDialog = builder.create();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    alertDialog.show();
                    Button btn1 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button btn2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    LinearLayout parent1 = (LinearLayout) btn1.getParent();
                    LinearLayout parent2 = (LinearLayout) btn2.getParent();
                    // Stacks the buttons vertically, but only when the button bar uses
                    // LinearLayout params. Both buttons then share one full-width, centered params
                    // object.
                    if (parent1.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        parent1.setOrientation(LinearLayout.VERTICAL);
                        parent2.setOrientation(LinearLayout.VERTICAL);
                    }
                    final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn1.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.gravity = Gravity.CENTER;
                    btn1.setLayoutParams(params);
                    btn2.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Returns null unless the page's presenter requires API data. Dates typed as dd/MM/yyyy are
     * parsed strictly and sent as yyyy-MM-dd, so 05/03/2030 becomes 2030-03-05.
     */
    public final Document buildDocument(PassengerAdvancedInfoFragment fragment) {
        Document selectedPassport = null;
        if (fragment.presenter.isApiRequired()) {
            final PassengerApi passengerApi = fragment.presenter.passengerApi;
            selectedPassport = new Document();
            selectedPassport.setDocId(fragment.getPassportNumber());
            selectedPassport.setDocType(2);
            selectedPassport.setExpireDate(TravelUtils.formatDateInAppLocale(TravelUtils.parseDateStrict(fragment.getPassportExpiryText(), "dd/MM/yyyy"),
                    "yyyy-MM-dd"));
            // A null field text is treated as an empty string. If the typed birth date cannot be
            // parsed and the passenger has stored documents, the first stored document's birth
            // date is used instead.
            final Date bd = TravelUtils.parseDateStrict(fragment.birthdateField.getText() != null ? fragment.birthdateField.getText().toString() : "", "dd/MM/yyyy");
            final String birthDate = TravelUtils.formatDateInAppLocale(bd, "yyyy-MM-dd");
            selectedPassport.setBirthDate(bd == null && !CollectionUtils.isEmpty(passengerApi.getApiInfo().getDocuments()) ? ItineraryUtils.getDocumentAt(passengerApi, 0).getBirthDate() : birthDate);
            // Nationality, issue country and issue location are sent as ISO3 codes, and each is
            // set only when a country is picked.
            if (fragment.passportNationalityWidget.getSelectedCountry() != null) {
                selectedPassport.setNationality(fragment.passportNationalityWidget.getSelectedCountry().getAbbreviation_iso3());
            }
            List<String> countryCodes = new ArrayList<>();
            // The issue country supplies both the issuing country and the issue location. With none
            // picked, both stay unset.
            if (fragment.getIssueCountry() != null) {
                countryCodes.add(fragment.getIssueCountry().getAbbreviation_iso3());
                selectedPassport.setDocIssueCountryCodes(countryCodes);
                selectedPassport.setDocIssueLocation(fragment.getIssueCountry().getAbbreviation_iso3());
            }
            // Gender comes from the passenger record, not from the form.
            String gender = passengerApi.getGender();
            selectedPassport.setGender(gender);
            selectedPassport.setGivenName(fragment.getFirstName());
            selectedPassport.setMiddleName(fragment.getMiddleName());
            selectedPassport.setSurname(fragment.getLastName());
            if (selectedPassport.getGender() == null)
                selectedPassport.setGender(String.valueOf(gender));
        }
        return selectedPassport;
    }


    @Override
    public void onTextResponse(String response) {
        // Text responses are logged as check-in errors tagged with the current trace id.
        BookingHelper.logCheckinError("FQTV - " + UrlBuilder.getTraceId(), response);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Assumes the host activity is a MyFlightsActivity. Its confirm button is hidden whenever
        // this fragment stops.
        final MyFlightsActivity myFlights = (MyFlightsActivity) getActivity();
        myFlights.getConfirmButton().setVisibility(View.INVISIBLE);
    }
}
