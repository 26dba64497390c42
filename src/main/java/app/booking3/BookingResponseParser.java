/*
 * Builds a Book from a booking response JSON object by walking it top-down in populate. It reads
 * errors, top-level flags, check-in statuses, itinerary strings and warnings first. Next comes the
 * air reservation with its itineraries, passengers, ticketing, remarks, SSRs, seat requests,
 * prices and fare breakdown, and last the payment information and booking warnings. Both
 * constructors call populate and swallow any exception, so a failure partway leaves the book
 * holding only what was set before it. Flight-level reads are handed to ItineraryUtils helpers,
 * and airports are parsed through AirportParser's single-object constructor.
 */
package app.booking3;

import app.booking.support.JsonUtils;

import aero.developer.itravel.foo.objects.Address;
import aero.developer.itravel.foo.objects.AirReservation;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.BookingClassAvail;
import aero.developer.itravel.foo.objects.BookingWarning;
import aero.developer.itravel.foo.objects.CheckInStatus;
import aero.developer.itravel.foo.objects.CheckinOption;
import aero.developer.itravel.foo.objects.Email;
import aero.developer.itravel.foo.objects.ExtendedPassenger;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.PriceInfo;
import aero.developer.itravel.foo.objects.Remark;
import aero.developer.itravel.foo.objects.SSR;
import aero.developer.itravel.foo.objects.SeatRequest;
import aero.developer.itravel.foo.objects.StopOver;
import aero.developer.itravel.foo.objects.Tax;
import aero.developer.itravel.foo.objects.Telephone;
import aero.developer.itravel.foo.objects.Ticketing;
import aero.developer.itravel.foo.objects.reservation.FareBreakDown;
import aero.developer.itravel.foo.objects.reservation.PaymentInformation;

import app.itinerary.util.ItineraryUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookingResponseParser {
    /**
     * Created when the parser is built, so callers get a non-null Book even when populate fails on
     * its first step.
     */
    public Book book = new Book();

    /**
     * Same as passing false for isSuccessCheck: the reservation is parsed whatever the success
     * flag says. Exceptions are dropped, so a caller cannot tell a partial book from a complete
     * one.
     */
    public BookingResponseParser(JSONObject jsonBooking){
        try {
            populate(jsonBooking, false);
        }catch (Exception ex){

        }
    }

    /**
     * With isSuccessCheck true, a booking that failed or that carries errors yields a book with
     * only errors, header flags, check-in statuses, ITN and warnings filled.
     */
    public BookingResponseParser(JSONObject jsonBooking, boolean isSuccessCheck){
        try {
            populate(jsonBooking, isSuccessCheck);
        }catch (Exception ex){

        }
    }

    /**
     * Fills this.book section by section, and each section is set on the book as soon as it is
     * built. An exception midway therefore keeps everything assigned earlier. Calling it again
     * overwrites each section it reaches, and the warnings list is reused and cleared rather than
     * appended to.
     */
    public void populate(JSONObject jsonBooking, boolean isSuccessCheck){

        // Errors are read first because the success check further down looks at book.getErrors().
        // An absent Errors array gives an empty list, which that check treats as no errors.
        JSONArray jsonErrorArray = JsonUtils.optJsonArrayOf(jsonBooking,"Errors");
        List<aero.developer.itravel.foo.objects.Error> errorList = new ArrayList<>();

        if(jsonErrorArray != null){
            for(int errorIndex = 0; errorIndex < jsonErrorArray.length(); errorIndex++){
                JSONObject jsonError = JsonUtils.optJsonObjectAt(jsonErrorArray, errorIndex);
                // Fully qualified because an unqualified Error here would mean java.lang.Error.
                aero.developer.itravel.foo.objects.Error objError = new aero.developer.itravel.foo.objects.Error();

                objError.setCode(JsonUtils.optNullableString(jsonError,"code"));
                objError.setType(JsonUtils.optNullableString(jsonError,"type"));
                objError.setMessage(JsonUtils.optNullableString(jsonError,"message"));
                objError.setUserDisplayType(JsonUtils.optNullableString(jsonError,"userDisplayType"));
                objError.setClientErrorType(JsonUtils.optNullableString(jsonError,"clientErrorType"));
                objError.setDetails(JsonUtils.optNullableString(jsonError,"details"));

                errorList.add(objError);
            }
        }

        this.book.setErrors(errorList);

        book.setProcessingDurationMillis(JsonUtils.optNullableString(jsonBooking,"processingDurationMillis"));
        // All header flags go through optBooleanOrDefault, while processingDurationMillis above is
        // kept as a string and not converted to a number.
        book.setAuthorisedAPI(JsonUtils.optBooleanOrDefault(jsonBooking,"authorisedAPI"));
        book.setSuccess(JsonUtils.optBooleanOrDefault(jsonBooking,"success"));
        book.setAirline(JsonUtils.optNullableString(jsonBooking,"airline"));
        book.setPnrticketed(JsonUtils.optBooleanOrDefault(jsonBooking,"pnrticketed"));
        book.setRefundable(JsonUtils.optBooleanOrDefault(jsonBooking,"refundable"));
        book.setRepricable(JsonUtils.optBooleanOrDefault(jsonBooking,"repricable"));
        book.setCancelable(JsonUtils.optBooleanOrDefault(jsonBooking,"cancelable"));

        //----------------------- ArrayList<CheckInStatus> ----------------------
        List<CheckInStatus> checkInStatusList = new ArrayList<>();
        JSONArray jsonCheckInStatusArray = JsonUtils.optJsonArrayOf(jsonBooking,"checkInStatus");
        for (int checkintIndex = 0; checkintIndex < jsonCheckInStatusArray.length(); checkintIndex++){
            JSONObject jsonCheckInStatus = JsonUtils.optJsonObjectAt(jsonCheckInStatusArray, checkintIndex);
            CheckInStatus objCheckInStatus = new CheckInStatus();

            // flightRPH, notEligibleCode and timeToOpenMins are read as ints through optInt. The
            // remaining fields are booleans and strings.
            objCheckInStatus.setFlightRPH(JsonUtils.optInt(jsonCheckInStatus, "flightRPH"));
            objCheckInStatus.setEligible(JsonUtils.optBooleanOrDefault(jsonCheckInStatus, "eligible"));
            objCheckInStatus.setOpenNow(JsonUtils.optBooleanOrDefault(jsonCheckInStatus, "openNow"));
            objCheckInStatus.setNotEligibleCode(JsonUtils.optInt(jsonCheckInStatus, "notEligibleCode"));
            objCheckInStatus.setNotEligibleReason(JsonUtils.optNullableString(jsonCheckInStatus, "notEligibleReason"));
            objCheckInStatus.setTimeToOpenMins(JsonUtils.optInt(jsonCheckInStatus, "timeToOpenMins"));

            checkInStatusList.add(objCheckInStatus);
        }
        book.setCheckInStatusList(checkInStatusList);

        //----------------------- ArrayList<String> ----------------------
        ArrayList<String> itnList = new ArrayList<String>();
        // The has check skips the ITN key when it is absent, which leaves an empty list on the
        // book rather than null.
        if(jsonBooking.has("ITN")){
            JSONArray jsonITNArray = JsonUtils.optJsonArrayOf(jsonBooking,"ITN");

            if(jsonITNArray != null){
                // The loop header has no increment. The index moves only through the value
                // addArrayItem returns (called with step 1), so the loop ends once that helper
                // returns the array length or more.
                for (int itnIndex = 0; itnIndex < jsonITNArray.length(); ){
                    itnIndex = ItineraryUtils.addArrayItem(jsonITNArray, itnIndex, itnList, itnIndex, 1);
                }
            }
        }
        book.setITN(itnList);

        //--------------WarningList---------------------------------
        JSONArray jsonWarningArray = JsonUtils.optJsonArrayOf(jsonBooking,"Warnings");
        // Reuses the list already on the book, if any, and clears it, so a repeated populate
        // replaces the warnings instead of adding to them.
        List<String> warningList = book.getWarnings();

        if(warningList == null){
            warningList = new ArrayList<>();
        }

        warningList.clear();

        if(jsonWarningArray != null){
            for (int warningIndex = 0; warningIndex < jsonWarningArray.length(); ){
                warningIndex = ItineraryUtils.addArrayItem(jsonWarningArray, warningIndex, warningList, warningIndex, 1);
            }
        }

        book.setWarnings(warningList);

        // When requested, only successful bookings without errors get their reservation parsed
        if(isSuccessCheck && !(book.isSuccess() && (book.getErrors() == null || book.getErrors().isEmpty()))){
            // Returning here leaves airReservations, paymentInformation and bookingWarnings all
            // unset on the book, not only the reservation. For example, success true with one
            // parsed error still returns.
            return;
        }

        //-----------  AirReservation -----------------------
        JSONObject jsonAirRev = JsonUtils.optJsonObjectOf(jsonBooking,"airReservation");
        // Every later reservation section reads from jsonAirRev, while payment information and
        // booking warnings are read from the top-level object.
        AirReservation objAirReservation = new AirReservation();
        objAirReservation.setBookingReferenceID(JsonUtils.optNullableString(jsonAirRev,"bookingReferenceID"));

        //----------- ArrayList<OriginDestinationOption> -----------------------
        JSONArray jsonOriginDestinationOptionArray = JsonUtils.optJsonArrayOf(jsonAirRev,"originDestinationOptions");
        // Options are appended only after the UN status check below, so this list can be shorter
        // than the JSON array.
        List<OriginDestinationOption> originDestinationOptionsList = new ArrayList<>();

        if(jsonOriginDestinationOptionArray != null) {
            for (int jsonOriginDestinationOptionArrayIndex = 0; jsonOriginDestinationOptionArrayIndex < jsonOriginDestinationOptionArray.length(); jsonOriginDestinationOptionArrayIndex++) {
                JSONObject jsonOriginDestinationOption = JsonUtils.optJsonObjectAt(jsonOriginDestinationOptionArray, jsonOriginDestinationOptionArrayIndex);
                OriginDestinationOption objOriginDestinationOption = new OriginDestinationOption();

                // Flight
                JSONArray jsonFlights = JsonUtils.optJsonArrayOf(jsonOriginDestinationOption,"flights");
                // Replaced by a fresh list when flights is present. Otherwise the option keeps the
                // helper's empty list, the status check then runs no iterations, and the option is
                // kept.
                List<Flight> flightList = ItineraryUtils.newEmptyList();
                if(jsonFlights != null) {
                    flightList = new ArrayList<>();
                    for (int flightIndex = 0; flightIndex < jsonFlights.length(); flightIndex++) {
                        JSONObject jsonFlight = JsonUtils.optJsonObjectAt(jsonFlights, flightIndex);
                        // A null JSON entry still adds null to flightList, so the list length
                        // matches the JSON array and later readers must allow null elements.
                        Flight flight = null;
                        if(jsonFlight != null) {
                            flight = new Flight();
                            flight.setFlightNumber(JsonUtils.optNullableString(jsonFlight,"flightNumber"));

                            // The single-object constructor is used, so the airport is kept even
                            // when its allowBooking flag is false.
                            AirportParser departureAirportParser = new AirportParser(JsonUtils.optJsonObjectOf(jsonFlight,"departureAirport"));
                            List<Airport> departureAirportList = departureAirportParser.airports;
                            if(departureAirportList != null){
                                // Only a single parsed airport is assigned. AirportParser's object
                                // constructor yields one entry or none, so a departureAirport
                                // that is JSON null leaves the field unset; a missing one reads
                                // as an empty object and gives an airport with empty fields.
                                if(departureAirportList.size() == 1){
                                    flight.setDepartureAirport(departureAirportList.get(0));
                                }
                            }

                            AirportParser arrivalAirportParser = new AirportParser(JsonUtils.optJsonObjectOf(jsonFlight,"arrivalAirport"));
                            List<Airport> arrivalAirportList = arrivalAirportParser.airports;
                            if(arrivalAirportList != null){
                                // Same rule as the departure airport: an arrivalAirport that is
                                // JSON null leaves the field unset.
                                if(arrivalAirportList.size() == 1){
                                    flight.setArrivalAirport(arrivalAirportList.get(0));
                                }
                            }

                            // The listed JSON keys are passed to ItineraryUtils.readFlightFields
                            // with flight as the target. readCheckedIn for the checkedIn key runs
                            // only when that call returns true.
                            if (ItineraryUtils.readFlightFields(jsonFlight, "marketingAirline", flight, jsonFlight, "airlineCode", jsonFlight, "mealIndicator", jsonFlight, "operatingAirline", jsonFlight, "allowedSsrs", jsonFlight, "equipment", jsonFlight, "flightRPH", jsonFlight, "depScheduled", jsonFlight, "arrScheduled", jsonFlight, "depEstimated", jsonFlight, "depActual", jsonFlight, "arrEstimated", jsonFlight, "arrActual", jsonFlight, "seatsAvailable", jsonFlight, "durationMinutes", jsonFlight, "cabin", jsonFlight, "fareMarketingType", jsonFlight, "rbd", jsonFlight, "minutesToScheduledFlightDeparture", jsonFlight, "flightStatus", jsonFlight, "boardingDateTime", "dcsFlightStatus", jsonFlight, "frequentFlyerNbr", jsonFlight, "frequentFlyerProgram", jsonFlight, "frequentFlyerLevel", "checkedInStatus", jsonFlight, "resBookDesigCode", jsonFlight, "apiRequired", jsonFlight, "secureFlightIndicator", jsonFlight, "inhibitBarcode", jsonFlight, "barcodeData", jsonFlight, "flightSequenceNumber", jsonFlight, "passengerSequenceNumber", jsonFlight, "closed", jsonFlight, "seatNumber", "checkedIn")) {
                                ItineraryUtils.readCheckedIn(jsonFlight, "checkedIn", flight);
                            }

                            // readFlight receives the remaining keys with flight as the target. It
                            // returns the JSONArray that the loop below walks as booking class
                            // availabilities.
                            JSONArray jsonFlightCabinClassNam = ItineraryUtils.readFlight(jsonFlight, "boarded", flight, jsonFlight, "cabinClassName", jsonFlight, "comments", jsonFlight, "stopQuantity", jsonFlight, "status", jsonFlight, "bookingClassAvails");

                            ArrayList<BookingClassAvail> objBookingClassAvailList = new ArrayList<BookingClassAvail>();
                            // As with the ITN loop, the index moves only through the value
                            // readBookingClassAvail returns. That helper also receives the list
                            // and the new object, and the list stays empty unless it adds to it.
                            for (int bookingClassAvailIndex = 0; bookingClassAvailIndex < jsonFlightCabinClassNam.length(); ) {
                                JSONObject bookingClassAvail = JsonUtils.optJsonObjectAt(jsonFlightCabinClassNam, bookingClassAvailIndex);
                                BookingClassAvail objBookingClassAvail = new BookingClassAvail();

                                bookingClassAvailIndex = ItineraryUtils.readBookingClassAvail(bookingClassAvail, "code", objBookingClassAvail, bookingClassAvail, "quantity", bookingClassAvail, "statusCode", bookingClassAvail, "rph", objBookingClassAvailList, objBookingClassAvail, bookingClassAvailIndex, 1);
                            }

                            // checkinOption is filled only when readFlightEligibility returns
                            // true; otherwise it is set to null explicitly. Inside the true
                            // branch, a checkinOption object that reads as null also gives null.
                            if (ItineraryUtils.readFlightEligibility(flight, objBookingClassAvailList, jsonFlight, "eligibleForEticketing", jsonFlight, "equipmentName", "checkinOption")) {
                                JSONObject jsonCheckinOption = JsonUtils.optJsonObjectOf(jsonFlight,"checkinOption");

                                CheckinOption objCheckinOption = null;
                                if( jsonCheckinOption != null) {
                                    objCheckinOption = new CheckinOption();
                                    ItineraryUtils.readCheckinOption(jsonCheckinOption, "eligible", objCheckinOption, jsonCheckinOption, "openNow", jsonCheckinOption, "notEligibleCode", jsonCheckinOption, "notEligibleReason", jsonCheckinOption, "timeToOpenMins");
                                }

                                flight.setCheckinOption(objCheckinOption);
                            } else {
                                flight.setCheckinOption(null);
                            }
                        }

                        flightList.add(flight);
                    }
                }

                objOriginDestinationOption.setFlights(flightList);

                // Options containing an unconfirmed ("UN") flight are skipped
                boolean canNotBeNull = true;
                // canNotBeNull starts true, so an option with no flights is kept, and null flights
                // are passed over. The first flight whose status matches UN in any case, for
                // example "un", sets it false and breaks. The else branch therefore only restates
                // true for flights checked before that.
                for (Flight f : objOriginDestinationOption.getFlights()) {
                    if (f != null && "UN".equalsIgnoreCase(f.getStatus())) {
                        canNotBeNull = false;
                        break;
                    }
                    else
                        canNotBeNull = true;
                }

                // Stop overs, the directFlight flag and membership in the list are all limited to
                // options that passed the check.
                if (canNotBeNull) {
                    //-----------------------StopOver ----------------------
                    JSONArray jsonStopOvers = JsonUtils.optJsonArrayOf(jsonOriginDestinationOption,"stopOvers");
                    List<StopOver> objStopOverList = new ArrayList<>();
                    if(jsonStopOvers != null) {
                        objStopOverList = new ArrayList<>();
                        for (int stopOverIndex = 0; stopOverIndex < jsonStopOvers.length(); stopOverIndex++) {
                            JSONObject jsonStopOver = JsonUtils.optJsonObjectAt(jsonStopOvers, stopOverIndex);
                            // A null stop over entry is stored as null, keeping the list the same
                            // length as the JSON array.
                            StopOver objStopOver = null;

                            if(jsonStopOver != null){
                                String duration = JsonUtils.optNullableString(jsonStopOver,"duration");
                                String durationAsString = JsonUtils.optNullableString(jsonStopOver,"durationAsString");

                                AirportParser airportParser = new AirportParser(JsonUtils.optJsonObjectOf(jsonStopOver,"airport"));
                                // AirportParser leaves its list empty when handed null, so this
                                // ternary yields a null airport instead of an index error.
                                Airport airport = (airportParser.airports.isEmpty()) ? null : airportParser.airports.get(0);

                                objStopOver = new StopOver(airport, duration, durationAsString);
                            }

                            objStopOverList.add(objStopOver);
                        }
                    }

                    objOriginDestinationOption.setStopOvers(objStopOverList);

                    // The flag is read from the JSON as given and is not derived from the number
                    // of flights or stop overs.
                    objOriginDestinationOption.setDirectFlight(JsonUtils.optBooleanOrDefault(jsonOriginDestinationOption,"directFlight"));
                    originDestinationOptionsList.add(objOriginDestinationOption);
                }
            }
        }

        objAirReservation.setOriginDestinationOptions(originDestinationOptionsList);

        //-----------------------Pessenger ----------------------
        JSONArray jsonPassengerArray = JsonUtils.optJsonArrayOf(jsonAirRev,"passengers");
        List<ExtendedPassenger> passengers = new ArrayList<>();
        // The null check sits in the loop condition, so a missing passengers array yields an empty
        // passenger list.
        for (int pessengerIndex = 0; jsonPassengerArray != null && pessengerIndex < jsonPassengerArray.length(); pessengerIndex++){

            JSONObject jsonPassenger = JsonUtils.optJsonObjectAt(jsonPassengerArray, pessengerIndex);

            // Each passenger also gets telephones, addresses and emails from nested arrays, and
            // each of those lists is set even when empty.
            ExtendedPassenger objPassanger = new ExtendedPassenger();
            objPassanger.setPassengerTypeCode(JsonUtils.optNullableString(jsonPassenger,"passengerTypeCode"));
            objPassanger.setFarePTC(JsonUtils.optNullableString(jsonPassenger,"farePTC"));
            objPassanger.setNamePrefix(JsonUtils.optNullableString(jsonPassenger,"namePrefix"));
            objPassanger.setGivenName(JsonUtils.optNullableString(jsonPassenger,"givenName"));
            objPassanger.setSurname(JsonUtils.optNullableString(jsonPassenger,"surname"));
            objPassanger.setTravelerRefNumber(JsonUtils.optNullableString(jsonPassenger,"travelerRefNumber"));
            objPassanger.setDob(JsonUtils.optNullableString(jsonPassenger,"dob"));
            objPassanger.setInfant(JsonUtils.optBooleanOrDefault(jsonPassenger,"infant"));
            objPassanger.setParentTravelerRefNumber(JsonUtils.optNullableString(jsonPassenger,"parentTravelerRefNumber"));
            objPassanger.setChild(JsonUtils.optBooleanOrDefault(jsonPassenger,"child"));

            //-----------------------Telephones ----------------------
            JSONArray jsonTelephones = JsonUtils.optJsonArrayOf(jsonPassenger,"telephones");
            List<Telephone> objTelephones = new ArrayList<>();
            for (int telephoneIndex = 0; telephoneIndex < jsonTelephones.length(); telephoneIndex++) {
                JSONObject jsonTelephone = JsonUtils.optJsonObjectAt(jsonTelephones, telephoneIndex);

                Telephone objTelephone = new Telephone();
                objTelephone.setAreaCityCode(JsonUtils.optNullableString(jsonTelephone,"areaCityCode"));
                objTelephone.setFormatted(JsonUtils.optBooleanOrDefault(jsonTelephone,"formatted"));

                objTelephone.setPhoneLocationType(JsonUtils.optNullableString(jsonTelephone,"phoneLocationType"));
                objTelephone.setPhoneNumber(JsonUtils.optNullableString(jsonTelephone,"phoneNumber"));
                objTelephone.setPhoneTechType(JsonUtils.optNullableString(jsonTelephone,"phoneTechType"));
                // Telephones and emails read only the travlerRefNbr key, while the SSR block below
                // also accepts the travelerRefNbr spelling.
                objTelephone.setTravlerRefNbr(JsonUtils.optNullableString(jsonTelephone,"travlerRefNbr"));

                objTelephones.add(objTelephone);
            }

            objPassanger.setTelephones(objTelephones);

            // ---------------------Address -------------------------
            JSONArray jsonAddresses = JsonUtils.optJsonArrayOf(jsonPassenger,"addresses");

            List<Address> objAddresses = new ArrayList<>();

            for (int addressIndex = 0; addressIndex < jsonAddresses.length(); addressIndex++){

                JSONObject jsonAddresss = JsonUtils.optJsonObjectAt(jsonAddresses, addressIndex);

                Address objAddress = new Address();

                objAddress.setFormatted(JsonUtils.optBooleanOrDefault(jsonAddresss,"formatted"));

                JSONArray jsonAddressLines = JsonUtils.optJsonArrayOf(jsonAddresss,"addressLines");
                ArrayList<String> objAddressLineList = new ArrayList<String>();

                // Same step-by-return pattern as the ITN loop, with each address line handed to
                // addArrayItem with step 1.
                for (int  addressLineIndex = 0; addressLineIndex < jsonAddressLines.length(); ){
                    addressLineIndex = ItineraryUtils.addArrayItem(jsonAddressLines, addressLineIndex, objAddressLineList, addressLineIndex, 1);
                }
                objAddress.setAddressLines(objAddressLineList);

                objAddresses.add(objAddress);
            }

            objPassanger.setAddresses(objAddresses);

            // ---------------------Email -------------------------
            JSONArray jsonEmails = JsonUtils.optJsonArrayOf(jsonPassenger,"emails");
            List<Email> emailList = new ArrayList<>();

            for (int emailIndex = 0; emailIndex < jsonEmails.length(); emailIndex++){
                JSONObject jsonEmail  = JsonUtils.optJsonObjectAt(jsonEmails,emailIndex);
                Email objEmail = new Email();
                objEmail.setEmail(JsonUtils.optNullableString(jsonEmail,"email"));
                objEmail.setTravlerRefNbr(JsonUtils.optNullableString(jsonEmail,"travlerRefNbr"));

                emailList.add(objEmail);
            }

            objPassanger.setEmails(emailList);
            passengers.add(objPassanger);
        }

        objAirReservation.setPassengers(passengers);

        //---------------------Ticketing ----------------------
        JSONObject jsonTicketing = JsonUtils.optJsonObjectOf(jsonAirRev,"ticketing");

        // A Ticketing object is created and attached to the reservation whether or not the
        // ticketing JSON holds any of its keys.
        Ticketing objTicketing = new Ticketing();

        objTicketing.setTicketType(JsonUtils.optNullableString(jsonTicketing,"ticketType"));
        objTicketing.setTravelerRefNumber(JsonUtils.optNullableString(jsonTicketing,"travelerRefNumber"));
        objTicketing.setTicketTimeLimit(JsonUtils.optNullableString(jsonTicketing,"ticketTimeLimit"));
        objTicketing.setTicketingStatus(JsonUtils.optNullableString(jsonTicketing,"ticketingStatus"));

        objAirReservation.setTicketing(objTicketing);

        //--------------------Remark-------------------------
        JSONArray jsonRemarks = JsonUtils.optJsonArrayOf(jsonAirRev,"remarks");

        List<Remark> remarkList = new ArrayList<>();

        for (int remarkIndex = 0; remarkIndex < jsonRemarks.length(); remarkIndex++) {

            JSONObject jsonRemark = JsonUtils.optJsonObjectAt(jsonRemarks, remarkIndex);

            Remark objRemark = new Remark();

            objRemark.setTravlerRefNbr(JsonUtils.optNullableString(jsonRemark,"travlerRefNbr"));
            objRemark.setAirlineCode (JsonUtils.optNullableString(jsonRemark,"airlineCode"));
            objRemark.setRemark (JsonUtils.optNullableString(jsonRemark,"remark"));
            objRemark.setOperation (JsonUtils.optNullableString(jsonRemark,"operation"));

            remarkList.add(objRemark);
        }

        objAirReservation.setRemarks(remarkList);

        //---------------------SSR---------------------
        JSONArray jsonSSRs = JsonUtils.optJsonArrayOf(jsonAirRev,"SSRs");

        List<SSR> sSRList = new ArrayList<>();

        for (int ssrIndex = 0; ssrIndex < jsonSSRs.length(); ssrIndex++){

            JSONObject jsonSSR = JsonUtils.optJsonObjectAt(jsonSSRs, ssrIndex);

            SSR objSSR = new SSR();

            // The travlerRefNbr key is preferred, and travelerRefNbr is read only when the first
            // comes back null, so a record with both keys keeps the first.
            String travlerRefNbr = JsonUtils.optNullableString(jsonSSR,"travlerRefNbr");

            if(travlerRefNbr == null){
                travlerRefNbr = JsonUtils.optNullableString(jsonSSR,"travelerRefNbr");
            }

            objSSR.setTravlerRefNbr (travlerRefNbr);
            objSSR.setAirlineCode (JsonUtils.optNullableString(jsonSSR,"airlineCode"));
            objSSR.setServiceQuantity (JsonUtils.optNullableString(jsonSSR,"serviceQuantity"));
            objSSR.setStatus (JsonUtils.optNullableString(jsonSSR,"status"));
            objSSR.setFlightRefNbr (JsonUtils.optNullableString(jsonSSR,"flightRefNbr"));
            objSSR.setSsrcode (JsonUtils.optNullableString(jsonSSR,"ssrcode"));

            // Frequent flyer SSRs keep the original request and reduce the request to one dot-separated part
            if(!("FQTV".equalsIgnoreCase(objSSR.getSsrcode()) || "FQTR".equalsIgnoreCase(objSSR.getSsrcode()))) {
                // Other SSR codes store the request exactly as read and leave originalRequest
                // unset.
                objSSR.setRequest(JsonUtils.optNullableString(jsonSSR, "request"));
            }
            else {
                // For request "ABC123.GOLD" the first dot part "ABC123" is kept. For ".ABC123" the
                // first part is empty, so the second part, "ABC123", is used instead. A request
                // with no dot passes through whole, and originalRequest always keeps the raw
                // value.
                String rawRequest = JsonUtils.optNullableString(jsonSSR, "request");
                objSSR.setOriginalRequest(rawRequest);

                if (rawRequest != null && rawRequest.contains(".")) {
                    if (!rawRequest.split("\\.")[0].equalsIgnoreCase(""))
                        rawRequest = rawRequest.split("\\.")[0];
                    else if (rawRequest.split("\\.").length > 1)
                        rawRequest = rawRequest.split("\\.")[1];
                }

                objSSR.setRequest(rawRequest);
            }

            sSRList.add(objSSR);
        }

        objAirReservation.setSSRs(sSRList);

        JSONArray jsonSeatRequests = JsonUtils.optJsonArrayOf(jsonAirRev,"seatRequests");
        // Stays null, not empty, when seatRequests reads as null, unlike the other lists built in
        // this method.
        List<SeatRequest> seatRequestList = null;
        if(jsonSeatRequests != null)
        {

            seatRequestList = new ArrayList<>();

            for (int i = 0; i < jsonSeatRequests.length(); i++)
            {
                JSONObject jsonSeatRequest = JsonUtils.optJsonObjectAt(jsonSeatRequests, i);
                SeatRequest objSeatRequest = new SeatRequest();
                objSeatRequest.setArrivalAirport(JsonUtils.optNullableString(jsonSeatRequest,"arrivalAirport"));
                objSeatRequest.setDepartureAirport(JsonUtils.optNullableString(jsonSeatRequest,"departureAirport"));
                objSeatRequest.setFlightNumber(JsonUtils.optNullableString(jsonSeatRequest,"flightNumber"));
                objSeatRequest.setPaxRef(JsonUtils.optNullableString(jsonSeatRequest,"paxRef"));
                objSeatRequest.setSeatNumber(JsonUtils.optNullableString(jsonSeatRequest,"seatNumber"));
                objSeatRequest.setSeatRow(JsonUtils.optNullableString(jsonSeatRequest,"seatRow"));
                objSeatRequest.setFee(JsonUtils.optNullableString(jsonSeatRequest,"fee"));
                objSeatRequest.setCurrencyCode(JsonUtils.optNullableString(jsonSeatRequest,"currencyCode"));
                objSeatRequest.setWindowSeat(JsonUtils.optBooleanOrDefault(jsonSeatRequest,"windowSeat"));
                objSeatRequest.setBulkheadSeat(JsonUtils.optBooleanOrDefault(jsonSeatRequest,"bulkheadSeat"));
                objSeatRequest.setAisleSeat(JsonUtils.optBooleanOrDefault(jsonSeatRequest,"aisleSeat"));

                seatRequestList.add(objSeatRequest);
            }
        }



        objAirReservation.setSeatRequest(seatRequestList);

        //-----------------------PriceInfo--------------------
        if(jsonAirRev.has("priceInfo") && jsonAirRev.has("flightFare") && jsonAirRev.has("fareCurrency")){
            JSONArray jsonPriceInfos = JsonUtils.optJsonArrayOf(jsonAirRev,"priceInfo");

            List<PriceInfo> priceInfoList = new ArrayList<>();

            for (int priceInfoIndex = 0; priceInfoIndex < jsonPriceInfos.length(); priceInfoIndex++)
            {

                JSONObject jsonPriceInfo = JsonUtils.optJsonObjectAt(jsonPriceInfos, priceInfoIndex);

                PriceInfo objPriceInfo = new PriceInfo();

                objPriceInfo.setPricingSource(JsonUtils.optNullableString(jsonPriceInfo,"pricingSource"));
                objPriceInfo.setBaseFare(JsonUtils.optNullableString(jsonPriceInfo,"baseFare"));
                objPriceInfo.setTotalFare(JsonUtils.optNullableString(jsonPriceInfo,"totalFare"));
                objPriceInfo.setCurrencyCode(JsonUtils.optNullableString(jsonPriceInfo,"currencyCode"));
                objPriceInfo.setPassengerTypeCode(JsonUtils.optNullableString(jsonPriceInfo,"passengerTypeCode"));
                // passengerQuantity is the only numeric field read here, while amounts such as
                // baseFare, totalFare and totalTaxAmount stay strings.
                objPriceInfo.setPassengerQuantity(JsonUtils.optInt(jsonPriceInfo,"passengerQuantity"));
                objPriceInfo.setUnstructuredFareCalc(JsonUtils.optNullableString(jsonPriceInfo,"unstructuredFareCalc"));
                objPriceInfo.setTotalTaxAmount(JsonUtils.optNullableString(jsonPriceInfo,"totalTaxAmount"));
                objPriceInfo.setEquivFare(JsonUtils.optNullableString(jsonPriceInfo,"equivFare"));
                objPriceInfo.setEquivCurrencyCode(JsonUtils.optNullableString(jsonPriceInfo,"equivCurrencyCode"));

                JSONArray jsonFareBasisCodes = JsonUtils.optJsonArrayOf(jsonPriceInfo,"fareBasisCodes");
                objPriceInfo.setFareBasisCodes(JsonUtils.toStringList(jsonFareBasisCodes));

                //-----------------------Tax ----------------------
                JSONArray jsonTaxes = JsonUtils.optJsonArrayOf(jsonPriceInfo,"taxes");
                List<Tax> objTaxes = new ArrayList<>();

                for (int jsonTaxIndex = 0; jsonTaxIndex < jsonTaxes.length(); jsonTaxIndex++)
                {
                    JSONObject jsonTax = JsonUtils.optJsonObjectAt(jsonTaxes, jsonTaxIndex);
                    Tax objTax = new Tax();

                    objTax.setCode(JsonUtils.optNullableString(jsonTax,"code"));
                    objTax.setAmount(JsonUtils.optNullableString(jsonTax,"amount"));
                    objTax.setCurrency(JsonUtils.optNullableString(jsonTax,"currency"));
                    objTax.setName(JsonUtils.optNullableString(jsonTax,"name"));
                    objTax.setType(JsonUtils.optNullableString(jsonTax,"type"));

                    objTaxes.add(objTax);
                }

                objPriceInfo.setTaxes(objTaxes);

                priceInfoList.add(objPriceInfo);
            }

            objAirReservation.setPriceInfoList(priceInfoList);
            objAirReservation.setFlightFare(JsonUtils.optNullableString(jsonAirRev,"flightFare"));
            objAirReservation.setFareCurrency(JsonUtils.optNullableString(jsonAirRev,"fareCurrency"));
        }

        // fareBreakdown is read as a string and parsed by Gson into FareBreakDown. A null string
        // gives null from Gson, and any parse exception is swallowed, leaving null on the
        // reservation.
        FareBreakDown objFareBreakdown = null;
        try{
            String jsonFareBreakdown = JsonUtils.optNullableString(jsonAirRev,"fareBreakdown");
            objFareBreakdown = (new Gson()).fromJson(jsonFareBreakdown, FareBreakDown.class);
        }catch (Exception ex){
        }

        objAirReservation.setFareBreakdown(objFareBreakdown);

        // Attached before payment information and booking warnings are read, so a failure in those
        // later sections still leaves the reservation on the book.
        this.book.setAirReservations(objAirReservation);

         // ----------------------- PaymentInformation ----------------------
        JSONArray jsonPaymentInformations = JsonUtils.optJsonArrayOf(jsonBooking,"paymentInformation");

        // Payment entries are read from the top-level jsonBooking, not from airReservation.
        List<PaymentInformation> paymentInformationList = new ArrayList<>();

        for (int paymentInformationIndex = 0; paymentInformationIndex < jsonPaymentInformations.length(); paymentInformationIndex++){

            JSONObject jsonPaymentInformation = JsonUtils.optJsonObjectAt(jsonPaymentInformations, paymentInformationIndex);
            PaymentInformation objPaymentInformation = new PaymentInformation();
            objPaymentInformation.setAuthCode(JsonUtils.optNullableString(jsonPaymentInformation,"authCode"));
            objPaymentInformation.setCreditCard(JsonUtils.optNullableString(jsonPaymentInformation,"creditCard"));
            objPaymentInformation.setNameOnCard(JsonUtils.optNullableString(jsonPaymentInformation,"nameOnCard"));
            objPaymentInformation.setAmount(JsonUtils.optNullableString(jsonPaymentInformation,"amount"));
            objPaymentInformation.setCurrencyCode(JsonUtils.optNullableString(jsonPaymentInformation,"currencyCode"));
            objPaymentInformation.setCardType(JsonUtils.optNullableString(jsonPaymentInformation,"cardType"));

            paymentInformationList.add(objPaymentInformation);
        }

        this.book.setPaymentInformation(paymentInformationList);

        //-----------  ArrayList<BookingWarning> -----------------------
        List<BookingWarning> bookingWarningArrayList = new ArrayList<>();
        JSONArray jsonBookingWarningArray = JsonUtils.optJsonArrayOf(jsonBooking,"bookingWarnings");

        // The length check only skips an empty array. Either way the book receives a list, which
        // is empty when nothing was parsed.
        if(jsonBookingWarningArray!= null && jsonBookingWarningArray.length() > 0) {
            for(int bookingWarningsIndex = 0; bookingWarningsIndex < jsonBookingWarningArray.length(); bookingWarningsIndex++) {
                JSONObject jsonBookingWarnings = JsonUtils.optJsonObjectAt(jsonBookingWarningArray, bookingWarningsIndex);
                BookingWarning objBookingWarnings = new BookingWarning();

                // paxNumber is read as an int through optInt, and the remaining warning fields
                // stay strings.
                objBookingWarnings.setPaxNumber(JsonUtils.optInt(jsonBookingWarnings,"paxNumber"));
                objBookingWarnings.setSsrCode(JsonUtils.optNullableString(jsonBookingWarnings,"ssrCode"));
                objBookingWarnings.setMessage(JsonUtils.optNullableString(jsonBookingWarnings,"message"));
                objBookingWarnings.setErrorCode(JsonUtils.optNullableString(jsonBookingWarnings,"errorCode"));
                objBookingWarnings.setSegment(JsonUtils.optNullableString(jsonBookingWarnings,"segment"));

                bookingWarningArrayList.add(objBookingWarnings);
            }
        }
        this.book.setBookingWarnings(bookingWarningArrayList);
    }
}
