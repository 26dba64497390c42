/*
 * Backs the booking summary screen and sends the booking or its payment. It reads the shared
 * booking session from AppController and fills the summary fragment's views in updateSummary. For
 * a new booking it builds a BookingPoster from the magic string, buildNormalPassengers and
 * getGstInfos, then fillPosterExtras adds SSRs, seats and loyalty data. For a modify-booking flow
 * it builds a ModifyBookingPayload instead. The request then goes through a BookingTicketSender
 * and its PaymentHandler target, or is posted as JSON through BookingHelper.postWithFlags, and a
 * loading dialog is shown. updateSummary should run first, because getGstInfos and the passport
 * check read the bookingSession field it sets.
 */
package app.booking.payment2;

import app.BookingHelper;
import app.creditcard.CardType2;
import app.booking.tasks.DialogHelper;
import app.booking.passengers.PassengerManager;
import app.booking.payment.RedirectPostCallback;
import app.booking.payment.DirectPostCallback;
import app.booking.payment.WorldLineCallback;
import app.booking.payment.BookingTicketSender;
import app.booking.payment.PaymentHandler;
import app.booking.payment.TicketSenderTarget;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.objects.AdditionalInfo;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.AppGST;
import aero.developer.itravel.foo.objects.BookingPoster;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.CompanyDetails;
import aero.developer.itravel.foo.objects.ContactDetails;
import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;
import aero.developer.itravel.foo.objects.FareRules;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.NormalPassenger;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OutboundOption;
import aero.developer.itravel.foo.objects.ShopFlights;
import aero.developer.itravel.foo.objects.SimpleSSRRequest;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.booking.FOIDInfo;
import aero.developer.itravel.foo.objects.booking.MemberInfo;
import aero.developer.itravel.foo.objects.booking.modify.BillDeskPaymentInfo;
import aero.developer.itravel.foo.objects.booking.modify.ModifyBookingPayload;
import aero.developer.itravel.foo.objects.config.BillDeskPayment;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.objects.profile.PassportInfo;
import aero.developer.itravel.foo.objects.reservation.GSTInfo;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import app.itinerary.util.ItineraryUtils;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Presenter for BookingSummaryFragment. Its public fields hold the state of the current summary
 * and the last payment submission, and the fragment and payment code read them directly.
 */
public class PaymentSummaryPresenter implements BookingFlowListener {
    /**
     * Cached from the session by updateSummary, or loaded lazily by getMagicString. Both stay null
     * until one of those runs.
     */
    public OptionObject outboundOption = null, returnOption = null;
    /**
     * Rebuilt on every updateSummary call. It holds the outbound option and then the return
     * option, each only when it has a flight list.
     */
    public List<OptionObject> options;
    /**
     * Assigned at the end of submitPayment and payWithBillDesk. Each new submission replaces it.
     */
    public Dialog progressDialog;
    /**
     * Set only in the new-booking flow when a gst object is passed and GST refund is enabled in
     * AppConfig. It is passed to every BookingPoster built here, so it is null otherwise.
     */
    public CompanyDetails companyDetails;
    public BookingSummaryFragment fragment;
    /**
     * Replaced by each submission. The new-booking paths reach its target and cast it to
     * PaymentHandler to configure and send the request.
     */
    public BookingTicketSender paymentTask;
    public CreditCardPaymentInfo creditCardInfo;
    public boolean isModifyFlow;
    /**
     * Stored by payWithBillDesk in the new-booking flow. submitPayment reads it when isBillDesk is
     * true, both for the redirect bank id and for the modify payload.
     */
    public BillDeskPayment billDeskPayment;
    /**
     * Set by updateSummary. getGstInfos and the passport-expiry check in buildNormalPassengers
     * read it, so they expect updateSummary to have run.
     */
    public BookingSession bookingSession;


    /**
     * isModifyFlow only affects which views updateSummary shows. submitPayment and payWithBillDesk
     * check BookFlightActivity.isModifyBookingFlow() instead.
     */
    public PaymentSummaryPresenter(BookingSummaryFragment fragment, boolean isModifyFlow) {
        this.fragment = fragment;
        this.isModifyFlow = isModifyFlow;
    }

    /**
     * Combines two sources of SSRs. The first is the session's wheelchair and meal requests, kept
     * only when their flight is in the trip and allows their code. The second is vision and
     * hearing requests generated for each named passenger on each flight that allows SSRs. For
     * example, a meal request with code X on flight 101 is kept when flight 101's allowed map
     * contains X. Filtered session requests come first in the result, then the generated ones.
     */
    public static List<SimpleSSRRequest> buildSsrRequests() {
        List<SimpleSSRRequest> resultSsrs = new ArrayList<>();

        BookingSession session = AppController.getBookingSession();

        List<SimpleSSRRequest> sessionSsrs = new ArrayList<>();
        // Both session lists must be non-null, since ArrayList.addAll throws on null.
        sessionSsrs.addAll(session.getWheelSSR());
        sessionSsrs.addAll(session.getMealsSSR());

        List<Flight> flights = new ArrayList<>();

        // Outbound flights are added before return flights, so later scans follow trip order.
        if (session.getOutboundOption() != null && session.getOutboundOption().getFlights() != null && !session.getOutboundOption().getFlights().isEmpty()) {
            flights.addAll(session.getOutboundOption().getFlights());
        }

        if (session.getReturnOption() != null && session.getReturnOption().getFlights() != null && !session.getReturnOption().getFlights().isEmpty()) {
            flights.addAll(session.getReturnOption().getFlights());
        }

        if (sessionSsrs != null && !sessionSsrs.isEmpty()) {

            for (SimpleSSRRequest s : sessionSsrs) {
                // A request without a code cannot be matched against the allowed map, so it is
                // dropped.
                if (s.getSSRcode() == null || s.getSSRcode().isEmpty()) {
                    continue;
                }
                if (flights != null && !flights.isEmpty()) {
                    for (Flight f : flights) {
                        // Flight numbers are compared ignoring case. A request with no flight
                        // number never matches, so it is not sent.
                        if (s.getFlightNum() != null && f.getFlightNumber() != null && f.getFlightNumber().equalsIgnoreCase(s.getFlightNum())) {
                            if (!f.getAllowedSsrs().isEmpty()) {
                                String ssrCode = s.getSSRcode();
                                // The allowed map is keyed by SSR code.
                                if (f.getAllowedSsrs().containsKey(ssrCode)) {
                                    resultSsrs.add(s);
                                    // Stops after the first matching flight, so a request is added
                                    // at most once even if a flight number repeats.
                                    break;
                                }
                            }
                        }
                    }
                }
            }

        }

        // Second pass: requests are generated from passenger profile fields rather than taken from
        // the session lists.
        List<Passenger> passengers = AppController.getBookingSession().getSelectedPassengers();

        if (passengers != null && !passengers.isEmpty()) {
            for (Passenger p : passengers) {

                if (flights != null && !flights.isEmpty()) {
                    for (Flight f : flights) {

                        // Flights whose allowed map is empty get no generated requests.
                        if (hasAllowedSsrs(f)) {

                            // A passenger without a first or last name gets no generated requests
                            // on any flight.
                            if (p.getFirstName() != null && p.getLastName() != null) {

                                String vision = p.getVisionDisability();
                                String hearing = p.getHearingDisability();
                                // The flight must have departure and arrival airports here,
                                // because their codes are read without a null check.
                                String depAirport = f.getDepartureAirport().getCode();
                                String destAirport = f.getArrivalAirport().getCode();
                                String fltNumber = f.getFlightNumber();
                                String passengerName = p.getFirstName();
                                String surname = p.getLastName();
                                String title = null;
                                if (p.getTitle() != null) {
                                    // Removes the literal "Title_" prefix and every dot. For
                                    // example, "Title_Mr." becomes "Mr".
                                    title = p.getTitle().replace("Title_", "").replaceAll("\\.", "");
                                }

                                // The passenger's vision value is itself the SSR code, and it is
                                // only requested where the flight allows it. Each passenger gets
                                // one request per flight per allowed code, with quantity 1. For
                                // example, two passengers with a vision code on two flights give
                                // four requests.
                                if (vision != null && !vision.isEmpty() && f.getAllowedSsrs().containsKey(vision)) {
                                    SimpleSSRRequest request = new SimpleSSRRequest();
                                    request.setArrAirport(destAirport);
                                    request.setDepAirport(depAirport);
                                    request.setFlightNum(fltNumber);
                                    request.setGivenName(passengerName);
                                    request.setSurname(surname);
                                    request.setTitle(title);
                                    request.setSSRcode(vision);
                                    request.setQuantity(1);
                                    resultSsrs.add(request);
                                }
                                // Same as the vision case, but uses the hearing code.
                                if (hearing != null && !hearing.isEmpty() && f.getAllowedSsrs().containsKey(hearing)) {
                                    SimpleSSRRequest requestParam = new SimpleSSRRequest();
                                    requestParam.setArrAirport(destAirport);
                                    requestParam.setDepAirport(depAirport);
                                    requestParam.setFlightNum(fltNumber);
                                    requestParam.setGivenName(passengerName);
                                    requestParam.setSurname(surname);
                                    requestParam.setTitle(title);
                                    requestParam.setSSRcode(hearing);
                                    requestParam.setQuantity(1);
                                    resultSsrs.add(requestParam);
                                }
                            }
                        }
                    }
                }
            }
        }

        return resultSsrs;
    }

    /**
     * Refreshes the cached options and fills the summary views from the session. isEnableDirectPay
     * chooses whose fare rules feed the links view: the return option's when it is true, the
     * outbound option's otherwise.
     */
    public void updateSummary(boolean isEnableDirectPay,AppGST gst) {
        bookingSession = AppController.getBookingSession();
        AdditionalInfo additionalInfo = bookingSession.getAdditionalInfo();
        ShopFlights shopFlights = AppController.shopFlights;
        OptionObject outbound = bookingSession.getOutboundOption();
        // The field is only overwritten when the session has an option, so an earlier cached value
        // survives a null.
        if (outbound != null) {
            outboundOption = bookingSession.getOutboundOption();
        }

        // This local shadows the returnOption field, so the field is updated through
        // this.returnOption.
        OptionObject returnOption = bookingSession.getReturnOption();
        if (returnOption != null) {
            this.returnOption = bookingSession.getReturnOption();

        }

        options = new ArrayList<>();

        if (outboundOption != null && outboundOption.getFlights() != null) {
            options.add(outboundOption);
        }
        if (this.returnOption != null && this.returnOption.getFlights() != null) {
            options.add(this.returnOption);
        }

        FareRules selectedFareRules = null;
        if (shopFlights != null) {
            if (isEnableDirectPay) {
                selectedFareRules = BookingHelper.findFareRules(shopFlights.getFareRules(), this.returnOption);
            } else {
                selectedFareRules = BookingHelper.findFareRules(shopFlights.getFareRules(), this.outboundOption);
            }
        }

        // Fare-rule and info links appear only for new bookings.
        if (!isModifyFlow) {
            fragment.linksView.populateLinks(fragment.getActivity(), additionalInfo, selectedFareRules);
        }

        // Decides whether the trip touches the United Kingdom. It compares airport countries
        // case-insensitively with the localized R.string.united_kingdom text. For multi-city trips
        // it checks both ends of every flight. Otherwise it checks the session's departure and
        // arrival airports.
        if (fragment.getResources().getBoolean(R.bool.show_disclaimer_great_britain) && bookingSession != null) {
            boolean isBritishFlight = false;
            BookingSession session = AppController.getBookingSession();
            Context context = AppController.getInstance().getApplicationContext();
            if (session.isMultiCityFlow() && session.getMultiCityOptions() != null && !session.getMultiCityOptions().isEmpty()) {
                for (OutboundOption option : session.getMultiCityOptions()) {
                    if (option.getFlights() != null && !option.getFlights().isEmpty()) {
                        for (Flight f : option.getFlights()) {
                            if (f.getArrivalAirport() != null && f.getArrivalAirport().getCountry() != null) {
                                if (f.getArrivalAirport().getCountry().equalsIgnoreCase(context.getString(R.string.united_kingdom))) {
                                    isBritishFlight = true;
                                    // Exits only the inner flight loop. Later options are still
                                    // scanned, but the flag stays true.
                                    break;
                                }
                            }
                            if (f.getDepartureAirport() != null && f.getDepartureAirport().getCountry() != null) {
                                if (f.getDepartureAirport().getCountry().equalsIgnoreCase(context.getString(R.string.united_kingdom))) {
                                    isBritishFlight = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                if (session.getDepAirport() != null && session.getDepAirport().getCountry() != null) {
                    if (session.getDepAirport().getCountry().equalsIgnoreCase(context.getString(R.string.united_kingdom))) {
                        isBritishFlight = true;
                    }
                }
                if (session.getArrAirport() != null && session.getArrAirport().getCountry() != null) {
                    if (session.getArrAirport().getCountry().equalsIgnoreCase(context.getString(R.string.united_kingdom))) {
                        isBritishFlight = true;
                    }
                }
            }

            // The disclaimer is only ever made visible here. This method never hides it.
            if (isBritishFlight) {
                // The call-centre number is inserted into the disclaimer text.
                String callCenterNumber = fragment.presenter.getCallCentreNumber();

                fragment.disclaimerMsg.setVisibility(View.VISIBLE);
                fragment.disclaimerMsg.setText(fragment.getResources().getString(R.string.booking__great_britain_dislaimer_text, callCenterNumber));
            }
        }

        if (!isModifyFlow) {
            // The GST card is shown only when a gst object is given and GST refund is enabled in
            // AppConfig. Setting companyDetails here makes every later BookingPoster carry it.
            if (gst != null && AppConfig.getInstance().isEnableGstRefund()){
                companyDetails = new CompanyDetails(gst);
                fragment.gstContainer.setVisibility(View.VISIBLE);
                // The round icon shows the first character of the company name, so the name must
                // be non-empty.
                fragment.companyLetterIcon.setTitleText(gst.getName().substring(0,1));
                fragment.companyLetterIcon.setBackgroundColor(DialogHelper.getColorById(R.color.light_blue));
                fragment.companyName.setText(gst.getName());
                fragment.companyBrn.setText(gst.getBrn());
            } else {
                fragment.gstContainer.setVisibility(View.GONE);
            }
        } else {
            // In the modify flow, both the payment-and-conditions block and the GST card are
            // hidden.
            fragment.paymentAndConditionView.setVisibility(View.GONE);
            fragment.gstContainer.setVisibility(View.GONE);
        }

        // A resource flag hides the payment view in either flow.
        if (!fragment.getResources().getBoolean(R.bool.show_payment_booking)) {
            fragment.paymentView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the passengers for booking API.
     *
     * @return the passengers for booking API.
     */
    public List<NormalPassenger> buildNormalPassengers() {
        List<NormalPassenger> passengers = new ArrayList<>();
        BookingSession session = AppController.getBookingSession();
        List<Passenger> selectedPassengers = session.getSelectedPassengers();
        // The travel date decides each passenger's type through getUserTypeBySelectedDate, so age
        // is judged as of travel.
        java.util.Date travelDate = PassengerManager.getTravelDate();
        /*
        select the main adult passenger whose contact details fill the others
		 */
        Passenger mainPassenger = null;
        String passengerEmail = null;
        String passengerPhone = null;

        // Chooses the first ADT passenger who has an email, a phone number and a phone code, and
        // keeps that passenger's email and phone as fallbacks for the others. If no passenger
        // qualifies, nothing is built and an empty list is returned. For example, in [CNN with
        // contacts, ADT without email, ADT with all three], the third passenger is chosen.
        main_loop:
        for (int i = 0; i < selectedPassengers.size(); i++) {
            Passenger candidate = selectedPassengers.get(i);
            String userType = candidate.getUserTypeBySelectedDate(travelDate);
            if (userType != null && userType.equalsIgnoreCase("ADT")) {

                if (candidate.getEmail() != null && candidate.getPhoneNumber() != null && candidate.getPhoneCode() != null) {
                    mainPassenger = candidate;
                    passengerEmail = candidate.getEmail();
                    // Plain concatenation of code and number. For example, "+1" and "5550100" give
                    // "+15550100".
                    passengerPhone = candidate.getPhoneCode() + candidate.getPhoneNumber();
                    break main_loop;
                }
            }
        }
		/*
        fill the Passengers
		 */
        if (mainPassenger != null) {

            for (int i = 0; i < selectedPassengers.size(); i++) {
                Passenger passenger = selectedPassengers.get(i);
                String title = null;
                // Titles are sent only when TravelUtils.isAirlineKB() holds. Otherwise every title
                // stays null.
                if (TravelUtils.isAirlineKB()) {
                    if ((passenger.getTitle() != null && passenger.getTitle().trim().length() == 0) || passenger.getTitle() == null) {
                        title = null;
                    } else {
                        title = passenger.getTitle().toUpperCase();
                    }
                }


                String firstname = passenger.getFirstName();

                // Blank names become null. Other names are uppercased as given, without trimming.
                if (firstname == null || firstname.trim().length() == 0) {
                    firstname = null;
                } else {
                    firstname = passenger.getFirstName().toUpperCase();
                }

                String lastname = passenger.getLastName();
                if (lastname == null || lastname.trim().length() == 0) {
                    lastname = null;
                } else {
                    lastname = passenger.getLastName().toUpperCase();
                }
                String passengerEmailAdd = passenger.getEmail();

                String passengerPhoneNumber = passenger.getPhoneNumber();
                String passengerPhoneCode = passenger.getPhoneCode();
                String fullPhoneNo = null;
                if (passengerPhoneCode != null && passengerPhoneNumber != null) {

                    fullPhoneNo = ItineraryUtils.concatStrings(passengerPhoneCode, passengerPhoneNumber);
                }

                String finalPhoneNo;

                // Falls back to the main passenger's phone when the combined number is missing or
                // shorter than 6 characters after trimming. For example, "+1" and "23" give
                // "+123", which has length 4, so the fallback is used.
                if (fullPhoneNo == null || fullPhoneNo.trim().length() < 6) {
                    finalPhoneNo = passengerPhone;
                } else {
                    finalPhoneNo = fullPhoneNo;
                }

                String paxType = passenger.getUserTypeBySelectedDate(travelDate);

                String finalEmail;
                // Blank emails fall back to the main passenger's email.
                if (passengerEmailAdd == null || passengerEmailAdd.trim().length() == 0) {
                    finalEmail = passengerEmail;
                } else {
                    finalEmail = passengerEmailAdd;
                }

                // A blank type becomes null. Such passengers are later sorted into the adult
                // group.
                if (paxType == null || paxType.trim().length() == 0) {
                    paxType = null;
                }


                String ffnAirline = null, ffqNumber = null;
                // Program type and number are taken only as a pair, when both are non-empty.
                if (!StringUtils.isEmpty(passenger.getProgramNumber()) && !StringUtils.isEmpty(passenger.getProgramType())) {
                    ffnAirline = passenger.getProgramType();
                    ffqNumber = passenger.getProgramNumber();
                }


                // Reformats the date, for example "05/03/1990" to "1990-03-05". An empty result is
                // sent as null.
                String dateOfBirth = TravelUtils.reformatDate(passenger.getDateOfBirth(),
                        "dd/MM/yyyy", "yyyy-MM-dd");

                if (dateOfBirth != null && dateOfBirth.isEmpty()) {
                    dateOfBirth = null;
                }

                PassportInfo passportInfo = null;
                // Passport data is attached only when the documents are complete, the nationality
                // is valid, the passport is not expired for the bookingSession field, and a
                // country of issue is set. Gender is "M" when isMale is true and "F" otherwise.
                boolean isPassportValid = PassengerManager.hasCompleteTravelDocuments(passenger) && PassengerManager.isNationalityValid(passenger)
                        && !PassengerManager.isPassportExpired(passenger, bookingSession);
                if (isPassportValid && passenger.getCountryOfIssueISO() != null) {
                    String gender = passenger.isMale() ? "M" : "F";
                    passportInfo = new PassportInfo(dateOfBirth,
                            passenger.getNationalityISO(), passenger.getPassportNumber(),
                            TravelUtils.reformatDate(passenger.getPassportExpiryDate(), "dd/MM/yyyy", "yyyy-MM-dd"), gender, firstname, lastname, passenger.getCountryOfIssueISO());

                }

                /*
                adult passengers of a concession booking are sent with the concession pax type and an ID document
                 */
                List<FOIDInfo> foidInfos = null;
                // In a concession booking, each ADT passenger is re-typed to the session's
                // concession type and carries an "ID" document. After this they no longer match
                // "ADT", so the sort treats them as adults, but the later contact fill-in skips
                // them.
                if (session.isConcessionPaxSelected()) {
                    if ("ADT".equalsIgnoreCase(paxType)) {
                        paxType = session.getConcessionPaxType();

                        foidInfos = new ArrayList<>();
                        foidInfos.add(new FOIDInfo("ID", passenger.getDocumentId()));
                    }

                }

                NormalPassenger normalPassenger = new NormalPassenger(lastname, firstname,
                        finalEmail, finalPhoneNo, paxType, title, dateOfBirth, passportInfo, foidInfos);

                // Program details are dropped when miles redemption is enabled.
                if (!AppController.getBookingSession().isMilesRedemptionEnabled() && ffnAirline != null && ffqNumber != null) {
                    normalPassenger.setFfqAirline(ffnAirline);
                    normalPassenger.setFfqNumber(ffqNumber);
                }

                passengers.add(normalPassenger);
            }

        }
		/*
		 * Sort the passengers list according to the Adult,Child and Infant combo
		 */
        List<NormalPassenger> resultPassenger = new ArrayList<>();
        // Indices are bucketed as INF, CNN and everything else. The last bucket includes ADT,
        // concession types and null types. Order within each bucket is kept. For example, [INF,
        // ADT, CNN, ADT] becomes [ADT, ADT, CNN, INF], with the two adults in their original
        // order.
        List<Integer> infantIndices = new ArrayList<Integer>();
        List<Integer> childIndices = new ArrayList<Integer>();
        List<Integer> adultIndices = new ArrayList<Integer>();
        for (int i = 0; i < passengers.size(); i++) {
            if (!TextUtils.isEmpty(passengers.get(i).getPaxType()) && passengers.get(i).getPaxType().equalsIgnoreCase("INF")) {
                infantIndices.add(Integer.valueOf(i));
            } else if (!TextUtils.isEmpty(passengers.get(i).getPaxType()) && passengers.get(i).getPaxType().equalsIgnoreCase("CNN")) {
                childIndices.add(Integer.valueOf(i));
            } else {
                adultIndices.add(Integer.valueOf(i));
            }
        }
        for (int j = 0; j < adultIndices.size(); j++) {
            resultPassenger.add(passengers.get(adultIndices.get(j)));
        }
        for (int j = 0; j < childIndices.size(); j++) {
            resultPassenger.add(passengers.get(childIndices.get(j)));
        }
        for (int j = 0; j < infantIndices.size(); j++) {
            resultPassenger.add(passengers.get(infantIndices.get(j)));
        }

        //update emails and phone numbers for all the adult passengers
        String mainUserEmail = null;
        String mainUserPhoneNo = null;
        NormalPassenger tempPassenger;
        int mainUser = -1;

        // Finds, in the sorted list, the first ADT whose email and phone are both non-empty. Its
        // position marks the contact source for the next loop.
        breakpoint:
        for (int i = 0; i < resultPassenger.size(); i++) {
            tempPassenger = resultPassenger.get(i);
            if (tempPassenger != null && tempPassenger.getPaxType() != null && tempPassenger.getPaxType().equalsIgnoreCase("ADT")) {
                mainUserEmail = tempPassenger.getEmail();
                mainUserPhoneNo = tempPassenger.getPhoneNumber();
                if (mainUserEmail != null && mainUserPhoneNo != null && mainUserEmail.length() > 0 && mainUserPhoneNo.length() > 0) {
                    mainUser = i;
                    break breakpoint;
                }
            }
        }

        // When no such ADT exists, the loop breaks at once. Otherwise, only the other ADT entries
        // whose email or phone is null are filled. Non-adults and concession-typed passengers keep
        // their own values.
        loop:
        for (int i = 0; i < resultPassenger.size(); i++) {
            if (mainUser > -1) {
                if (mainUser != i) {
                    tempPassenger = resultPassenger.get(i);
                    if (tempPassenger != null && tempPassenger.getPaxType() != null && tempPassenger.getPaxType().equalsIgnoreCase("ADT")) {
                        if (resultPassenger.get(i).getEmail() == null) {
                            resultPassenger.get(i).setEmail(mainUserEmail);
                        }

                        if (resultPassenger.get(i).getPhoneNumber() == null) {
                            resultPassenger.get(i).setPhoneNumber(mainUserPhoneNo);
                        }
                    }
                }
            } else {
                break loop;
            }
        }

        return resultPassenger;
    }

    /**
     * Reads the first configured call centre. Two separate passes make an "International" entry
     * win over a "Phone" entry even when the Phone entry comes first, matching English
     * descriptions case-insensitively. Returns "" when neither is present.
     */
    public String getCallCentreNumber() {
        for (ContactDetails detail : AppConfig.getInstance().getCallCenters().get(0).getContactDetails()) {
            if (detail.getDescriptions().get("EN").equalsIgnoreCase("International")) {
                return detail.getContact();
            }
        }
        for (ContactDetails detail : AppConfig.getInstance().getCallCenters().get(0).getContactDetails()) {
            if (detail.getDescriptions().get("EN").equalsIgnoreCase("Phone")) {
                return detail.getContact();
            }
        }
        return "";
    }

    /**
     * Prefers the outbound option's magic string and falls back to the return option's when that
     * value is empty or is the literal text "null". For example, an outbound value of "null"
     * returns the return option's string. Either option is loaded from the session and cached if
     * its field is still null. Returns "" when neither option exists.
     */
    public String getMagicString() {
        String magicString = "";

        if (outboundOption == null) {
            outboundOption = AppController.getBookingSession().getOutboundOption();
        }

        if (outboundOption != null) {
            magicString = outboundOption.getMagicString();
        }

        if (TextUtils.isEmpty(magicString) || magicString.trim().equalsIgnoreCase("null")) {
            if (returnOption == null) {
                returnOption = AppController.getBookingSession().getReturnOption();
            }
            // A null return value leaves the outbound result unchanged.
            if (returnOption != null && returnOption.getMagicString() != null) {
                magicString = returnOption.getMagicString();
            }
        }

        return magicString;
    }

    /**
     * Books without card data for the bank flow. It builds a poster with card validation 0 and
     * adds the extras. It then creates a BookingTicketSender only to obtain its PaymentHandler,
     * and posts the serialized poster to the trip confirmation URL with a callback wrapping that
     * handler.
     */
    public void submitBillDeskPayment() {
        // getMagicString runs while these arguments are evaluated. It loads outboundOption from
        // the session when needed, before the outboundOption.isMandatory3d() call below.
        BookingPoster bookingPoster = new BookingPoster(getMagicString(), buildNormalPassengers(),
                null, null, UrlBuilder.getLocalIpAddress(), companyDetails, getGstInfos());
        bookingPoster.setCardValidationInd(0);
        fillPosterExtras(bookingPoster);

        // When isAirlineKB() holds, an empty given name is replaced by the title on the passenger,
        // on the passport info and on each SSR. This means an entry whose first name was blanked
        // to null still carries a name.
        if (TravelUtils.isAirlineKB()) {
            for (int i = 0; i < bookingPoster.getPassengers().size(); i++) {
                NormalPassenger p = bookingPoster.getPassengers().get(i);
                if (TextUtils.isEmpty(p.getGivenName()) && !TextUtils.isEmpty(p.getTitle())) {
                    bookingPoster.getPassengers().get(i).setGivenName(p.getTitle());
                }
                if (p.getPassportInfo() != null && TextUtils.isEmpty(p.getPassportInfo().getGivenName()) && !TextUtils.isEmpty(p.getTitle())) {
                    bookingPoster.getPassengers().get(i).getPassportInfo().setGivenName(p.getTitle());
                }
            }
            for (int j = 0; j < bookingPoster.getSsrs().size(); j++) {
                SimpleSSRRequest s = bookingPoster.getSsrs().get(j);
                if (TextUtils.isEmpty(s.getGivenName()) && !TextUtils.isEmpty(s.getTitle())) {
                    bookingPoster.getSsrs().get(j).setGivenName(s.getTitle());
                }
            }
        }

        paymentTask = new BookingTicketSender(fragment, outboundOption.isMandatory3d(), bookingPoster, null, fragment.getContext());
        // The target must be a PaymentHandler. The cancel URL is set on the handler's own poster,
        // which is the one serialized below.
        PaymentHandler handler = (PaymentHandler) paymentTask.target;
        handler.bookingPoster.setCancelRedirectUrl(handler.context.getString(R.string.billdesk_fail_reditect_url));
        BookingPoster poster = handler.bookingPoster;
        Context context = handler.context;
        WorldLineCallback callback = new WorldLineCallback(handler);
        String url = UrlBuilder.buildTripConfirmationUrl();
        GsonBuilder jsonBuilder = new GsonBuilder();
        // Without this, Gson escapes characters such as '=' and '&' as unicode sequences, which
        // would alter redirect URLs inside the JSON.
        jsonBuilder.disableHtmlEscaping();
        String json = jsonBuilder.create().toJson(poster);
        try {
            BookingHelper.postWithFlags(context, url, new JSONObject(json), callback, true, false, true,
                    AppController.getInstance().getApplicationContext().getString(R.string.booking__payment_loading_message));
        } catch (Exception e) {}
    }

    /**
     * Sets the payment description that shows what the card information card type is, the amount and currency will be charged
     *
     * @param formattedTotalAmount the formatted total amount
     * @param currency             the currency
     * @param cardInfo             the card info
     */
    public void setPaymentDescription(String formattedTotalAmount, String currency, CreditCardPaymentInfo cardInfo, int paymentMethod, BillDeskPayment payment) {

        // The paymentMethod code picks the text. Codes 1 and 3 to 9 that are not listed here (2,
        // 4, 5) leave the text empty. Case 6 needs cardInfo, and cases 7 and 8 need payment, to be
        // non-null.
        String paymentText = "";
        switch (paymentMethod) {
            case 1:
                // The method label is lowercased and then capitalized before the account label is
                // appended. For example, "ABC" becomes "Abc Account".
                paymentText = fragment.getContext().getString(R.string.paymentinfov2__DebitCardWillbeChargedFor,
                        StringUtils.capitalize(fragment.getContext().getString(R.string.booking__payment_method_paypal).toLowerCase()) + " " + fragment.getContext().getString(R.string.Account),
                        formattedTotalAmount, currency);
                break;
            case 3:
                paymentText = fragment.getContext().getString(R.string.paymentinfov2__DebitCardWillbeChargedFor, fragment.getContext().getString(R.string.visa_card_text),
                        formattedTotalAmount, currency);
                break;
            case 6:
                // Shows only the last four card digits. For example, "4111111111111111" gives
                // "1111". The card code is converted to a string to look up its label.
                String creditCardNumber = cardInfo.getCardNumber().substring(cardInfo.getCardNumber().length() - 4);
                String cardType = CardType2.labelForCode(String.valueOf(cardInfo.getCardCode()));
                paymentText = fragment.getContext().getString(R.string.paymentinfov2__CreditCardWillbeChargedFor, cardType, creditCardNumber, formattedTotalAmount, currency);
                break;
            case 7:
                paymentText = fragment.getContext().getString(R.string.paymentinfov2__DebitCardWillbeChargedFor, payment.getBankName(), formattedTotalAmount, currency);
                break;
            case 8:
                paymentText = fragment.getContext().getString(R.string.paymentinfov2__NetBankingWillbeChargedFor, fragment.getContext().getString(R.string.Net_Banking) +
                                " " + fragment.getContext().getString(R.string.Account), payment.getBankName(),
                        formattedTotalAmount, currency);
                break;

            case 9:
                paymentText = fragment.getContext().getString(R.string.paymentinfov2__DebitCardWillbeChargedFor, fragment.getContext().getString(R.string.Amex_EzeClick),
                        formattedTotalAmount, currency);
                break;

        }

        fragment.paymentText.setText(paymentText);
    }

    /**
     * The flight's allowed map must be non-null.
     */
    public static boolean hasAllowedSsrs(Flight flight) {
        return !flight.getAllowedSsrs().isEmpty();
    }

    /**
     * Sends the payment for the current flow. In the modify-booking flow, a ModifyBookingPayload
     * goes out through sendTicket under the existing booking reference. For a new booking, a
     * poster with the card data is either posted to the bank redirect URL (isBillDesk) or handed
     * to the PaymentHandler as the configured payment method type requires. The loading dialog is
     * shown after any of these starts.
     */
    public final void submitPayment(CreditCardPaymentInfo paymentInfo, boolean isBillDesk) {
        String progressDialogMessage;
        if (BookFlightActivity.isModifyBookingFlow()) {
            progressDialogMessage = fragment.getString(R.string.modify_booking_payment_loading_message);

            // Reads the billDeskPayment field, which must already be set when isBillDesk is true.
            ModifyBookingPayload modifyBookingPayload = buildModifyPayload(paymentInfo, billDeskPayment, isBillDesk);

            String bookingId = BookFlightActivity.trip.getBook().getAirReservations().getBookingReferenceID();
            paymentTask = new BookingTicketSender(fragment, modifyBookingPayload, bookingId, fragment.getContext());
            paymentTask.sendTicket();

        } else {
            progressDialogMessage = AppController.getContext().getString(R.string.booking__payment_loading_message);
            BookingPoster bookingPoster = new BookingPoster(getMagicString(), buildNormalPassengers(),
                    paymentInfo, null, UrlBuilder.getLocalIpAddress(), companyDetails, getGstInfos());

            fillPosterExtras(bookingPoster);

            if (isBillDesk) {
                paymentTask = new BookingTicketSender(fragment, bookingPoster, paymentInfo, fragment.getContext(), billDeskPayment);
                TicketSenderTarget target = paymentTask.target;
                // paymentTask.billDeskPayment must be non-null here to give the bank id.
                String bankId = paymentTask.billDeskPayment.getBankId();
                CreditCardPaymentInfo cardInfo = paymentTask.cardInfo;
                PaymentHandler handler = (PaymentHandler) target;
                // The handler is given the card info so the redirect callback can use it.
                handler.paymentInfo = cardInfo;
                handler.bookingPoster.setSuccessRedirectUrl(DialogHelper.getStringById(R.string.billdesk_success_redirect_url));
                handler.bookingPoster.setCancelRedirectUrl(DialogHelper.getStringById(R.string.billdesk_fail_reditect_url));
                DirectPostCallback callback = new DirectPostCallback(handler);
                BookingPoster poster = handler.bookingPoster;
                // The confirmation flags go both in the query string and, below, in the JSON body.
                String url = ItineraryUtils.concatStrings(UrlBuilder.buildBillDeskRedirectUrl(bankId), "?sendSmsConfirmation=true&sendEmailConfirmation=true");
                GsonBuilder jsonBuilder = new GsonBuilder();
                jsonBuilder.disableHtmlEscaping();
                String json = jsonBuilder.create().toJson(poster);
                try {
                    JSONObject body = new JSONObject(json);
                    body.put("sendSms", true);
                    body.put("sendEmail", true);
                    if (url != null) {
                        BookingHelper.postWithFlags(AppController.getInstance().getApplicationContext(), url, body, callback, false, false, true,
                                AppController.getInstance().getApplicationContext()
                                        .getString(R.string.booking__payment_loading_message));
                    }
                } catch (Exception e) {}
            } else {
                // A missing outbound option counts as not requiring 3-D Secure.
                boolean mandatory3d = outboundOption != null && outboundOption.isMandatory3d();
                paymentTask = new BookingTicketSender(fragment, mandatory3d, bookingPoster, paymentInfo, fragment.getContext());
                // the configured payment method type decides how the payment is sent
                Resources resources = paymentTask.context.getResources();
                int paymentMethodType = resources.getInteger(R.integer.Payment_Method_Type);
                // DIRECT confirms the booking directly. HPP submits card info when 3-D Secure is
                // mandatory and books directly otherwise. HPS reserves with payment method 10. Any
                // other configured value sends nothing, but the dialog is still shown.
                if (paymentMethodType == resources.getInteger(R.integer.PAYMENT_METHOD_DIRECT)) {
                    ((PaymentHandler) paymentTask.target).confirmBooking(paymentTask.context);
                } else if (paymentMethodType == resources.getInteger(R.integer.PAYMENT_METHOD_HPP)) {
                    if (paymentTask.mandatory3d) {
                        ((PaymentHandler) paymentTask.target).submitPaymentInfo(paymentTask.cardInfo);
                    } else {
                        ((PaymentHandler) paymentTask.target).submitBooking();
                    }
                } else if (paymentMethodType == resources.getInteger(R.integer.PAYMENT_METHOD_HPS)) {
                    ((PaymentHandler) paymentTask.target).reserveWithPaymentMethod(paymentTask.context, 10);
                }
            }
        }
        // Shown after the request has been started, in every branch.
        progressDialog = DialogHelper.showLoadingDialog(fragment.getContext(), false, true, progressDialogMessage);
    }

    /**
     * Build model of payload when submitting user's request to Airlines
     *
     * @return ModifyBookingPayload object
     */
    public final ModifyBookingPayload buildModifyPayload(CreditCardPaymentInfo paymentInfo, BillDeskPayment billDeskPayment, boolean isBillDesk) {
        List<Passenger> passengers = AppController.getBookingSession().getSelectedPassengers();

        String phoneNumber = null;
        String email = null;

        // Contact details come only from the first selected passenger. The phone is code followed
        // by number, joined with plain string concatenation.
        if (passengers != null && !passengers.isEmpty() && passengers.get(0) != null) {
            email = passengers.get(0).getEmail();
            phoneNumber = passengers.get(0).getPhoneCode() + passengers.get(0).getPhoneNumber();
        }

        ModifyBookingPayload payload = new ModifyBookingPayload();

        payload.setConfirmationPhone(phoneNumber);
        payload.setConfirmationEmail(email);
        // The confirmation URL uses the same string as the success redirect.
        payload.setConfirmationUrl(fragment.getContext().getString(R.string.billdesk_success_redirect_url));
        payload.setCancelRedirectUrl(fragment.getContext().getString(R.string.billdesk_fail_reditect_url));
        payload.setSuccessRedirectUrl(fragment.getContext().getString(R.string.billdesk_success_redirect_url));
        payload.setIpAddressClient(UrlBuilder.getLocalIpAddress());

        // Bank payments wrap the approach, the bank id and the card info. Otherwise the card info
        // goes directly into setWirecardPaymentInfo.
        if (isBillDesk) {
            BillDeskPaymentInfo billDeskPaymentInfo = new BillDeskPaymentInfo();
            billDeskPaymentInfo.setApproach(billDeskPayment.getApi());
            billDeskPaymentInfo.setBankID(billDeskPayment.getBankId());
            billDeskPaymentInfo.setCreditCardPaymentInfo(paymentInfo);

            payload.setBillDeskPaymentInfo(billDeskPaymentInfo);
        } else {
            payload.setWirecardPaymentInfo(paymentInfo);
        }

        return payload;
    }

    /**
     * Returns null unless TravelUtils.isAirlineAI() holds and GST is selected in the session. A
     * null leaves the poster without GST entries. It reads the bookingSession field, which
     * updateSummary sets.
     */
    public List<GSTInfo> getGstInfos() {
        if (TravelUtils.isAirlineAI() && bookingSession.isGstSelected()) {
            return bookingSession.getGstInfos();
        }
        return null;
    }

    /**
     * Starts a bank payment without card data. In the modify flow, it sends a ModifyBookingPayload
     * with an empty CreditCardPaymentInfo. For a new booking, it stores the chosen bank, builds a
     * poster without payment info, sets the success and cancel redirects on the handler's poster,
     * and posts to the bank URL with a redirect callback.
     */
    public void payWithBillDesk(BillDeskPayment billDeskPayment) {
        String progressDialogMessage;
        if (BookFlightActivity.isModifyBookingFlow()) {
            progressDialogMessage = AppController.getContext().getString(R.string.modify_booking_payment_loading_message);

            ModifyBookingPayload modifyBookingPayload = buildModifyPayload(new CreditCardPaymentInfo(), billDeskPayment, true);

            String bookingId = BookFlightActivity.trip.getBook().getAirReservations().getBookingReferenceID();
            paymentTask = new BookingTicketSender(fragment, modifyBookingPayload, bookingId, fragment.getContext());
            paymentTask.sendTicket();

        } else {
            // Stored only in the new-booking flow. A later submitPayment reads it.
            this.billDeskPayment = billDeskPayment;
            progressDialogMessage = AppController.getContext().getString(R.string.booking__payment_loading_message);
            BookingPoster bookingPoster = new BookingPoster(getMagicString(), buildNormalPassengers(),
                    null, null, UrlBuilder.getLocalIpAddress(), companyDetails, getGstInfos());

            fillPosterExtras(bookingPoster);
            paymentTask = new BookingTicketSender(fragment, bookingPoster, new CreditCardPaymentInfo(), fragment.getContext(), billDeskPayment);
            TicketSenderTarget target = paymentTask.target;
            String bankId = paymentTask.billDeskPayment.getBankId();
            PaymentHandler handler = (PaymentHandler) target;
            handler.bookingPoster.setSuccessRedirectUrl(DialogHelper.getStringById(R.string.billdesk_success_redirect_url));
            handler.bookingPoster.setCancelRedirectUrl(DialogHelper.getStringById(R.string.billdesk_fail_reditect_url));
            RedirectPostCallback callback = new RedirectPostCallback(handler);
            BookingPoster poster = handler.bookingPoster;
            String url = ItineraryUtils.concatStrings(UrlBuilder.buildBillDeskUrl(bankId), "?sendSmsConfirmation=true&sendEmailConfirmation=true");
            GsonBuilder jsonBuilder = new GsonBuilder();
            jsonBuilder.disableHtmlEscaping();
            String json = jsonBuilder.create().toJson(poster);
            try {
                JSONObject body = new JSONObject(json);
                // Gson leaves out null fields by default, so this adds creditCardPaymentInfo as an
                // empty object and replaces any serialized value.
                body.put("creditCardPaymentInfo", new JSONObject("{}"));
                body.put("sendSms", true);
                body.put("sendEmail", true);
                if (url != null) {
                    BookingHelper.postWithFlags(AppController.getInstance().getApplicationContext(), url, body, callback, false, false, true,
                            AppController.getInstance().getApplicationContext()
                                    .getString(R.string.booking__payment_loading_message));
                }
            } catch (Exception e) {}
        }
        // The loading dialog is shown in both branches after the request is started.
        progressDialog = DialogHelper.showLoadingDialog(fragment.getContext(), false, true, progressDialogMessage);

    }

    /***
     * Fills the bookingPoster model with the ssrs, seat requests and loyalty data if flight uses
     * miles redemption, after that returns the bookingPoster with the additional data
     *
     * @param bookingPoster to be filled
     * @return bookingPoster with the additional request model data
     */
    public final BookingPoster fillPosterExtras(BookingPoster bookingPoster) {
        // SSRs are rebuilt from the session on every call, so later session changes are picked up.
        bookingPoster.setSsrs(buildSsrRequests());
        bookingPoster.setSeatRequests(AppController.getBookingSession().getSeatRequests());
        // The certificate and member info are added only for miles redemption.
        if (AppController.getBookingSession().isMilesRedemptionEnabled()) {
            bookingPoster.setCertificate(AppController.getBookingSession().getCertificate());
            MemberInfo memberInfo = new MemberInfo();
            Passenger mainUser = UserProfile.getInstance().getMainUser();
            // Without a logged-in main user, an empty MemberInfo is still attached.
            if (mainUser != null && mainUser.getLoggedUser() != null) {
                memberInfo.setSessionId(mainUser.getLoggedUser().getSessionId());
                memberInfo.setLoyaltyNumber(mainUser.getLoggedUser().getMemberId());
                memberInfo.setPassword(new String(mainUser.getLoggedUser().getPassword()));
            }
            bookingPoster.setMemberInfo(memberInfo);

        }
        return bookingPoster;
    }
}
