/*
 * Drives the payment step of a booking from the summary screen. Each submit method serialises the
 * booking poster or card data with Gson, posts it to one payment endpoint, and hands the reply to
 * a callback that reports back through the host, which is cast to BookingSummaryFragment. Shared
 * state sits in public fields: the poster, the host, the context and the card info saved when the
 * Wirecard flow starts, plus the static pnr. Only the first constructor sets bookingPoster. After
 * a booking is confirmed, finishBooking stores it with its trip boarding record and opens My
 * Flights, while showTicketingResult schedules check-in reminders and then reports the booking.
 */
package app.booking.payment;

import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;
import app.booking3.BookingResponseParser;
import app.booking.payment2.BookingSummaryFragment;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.apis.reservation.HpsReservation;
import aero.developer.itravel.foo.customviews.BookFlightTopView;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.bookv2.WireCardWebView;
import aero.developer.itravel.foo.objects.AirReservation;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.BookingPoster;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.CheckinConfig;
import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;
import aero.developer.itravel.foo.objects.ExtendedPassenger;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.Remark;
import aero.developer.itravel.foo.objects.SSR;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.WirecardPrepareAuthRS;
import aero.developer.itravel.foo.objects.booking.modify.ModifyBookingPayload;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import okhttp3.ResponseBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PaymentHandler
    implements TicketSenderTarget
{

    /**
     * Shared by all instances; reserveWithPaymentMethod copies it onto the poster when it is
     * non-empty and the airline check passes.
     */
    public static String pnr;
    public Context context;
    /**
     * Set by startWirecardAuth; DirectPostCallback passes it on when opening the BillDesk web
     * view.
     */
    public CreditCardPaymentInfo paymentInfo;
    public BookingPoster bookingPoster;
    /**
     * Every callback and method here casts this to BookingSummaryFragment, so the host passed in
     * must be that fragment.
     */
    public PaymentHost listener;
    public ModifyBookingPayload modifyPayload;
    public String bookingRef;

    /**
     * Stamps the poster with the device's local IP address before keeping it, so every later
     * request built from this poster carries it.
     */
    public PaymentHandler(BookingPoster bookingposter, PaymentHost paymenthost, Context context1)
    {
        bookingposter.setIpAddressClient(UrlBuilder.getLocalIpAddress());
        bookingPoster = bookingposter;
        listener = paymenthost;
        context = context1;
    }

    /**
     * Sends the card details to the Wirecard enrollment endpoint, and WirecardEnrollmentCallback
     * handles the reply. If the Gson output cannot be rebuilt as a JSONObject, or posting throws,
     * the exception is silently swallowed.
     */
    public void submitPaymentInfo(CreditCardPaymentInfo creditcardpaymentinfo)
    {
        WirecardEnrollmentCallback wirecardenrollmentcallback = new WirecardEnrollmentCallback(this);
        com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
        builder.disableHtmlEscaping();
        String json = builder.create().toJson(creditcardpaymentinfo);
        String url = UrlBuilder.getWirecardEnrollmentUrl();
        try
        {
            // The Gson string is re-parsed into an org.json object because postWithFlags takes a
            // JSONObject.
            JSONObject jsonobject = new JSONObject(json);
            BookingHelper.postWithFlags(AppController.getInstance().getApplicationContext(), url, jsonobject, wirecardenrollmentcallback, false, false, true, AppController.getInstance().getApplicationContext().getString(R.string.booking__payment_loading_message));
        }
        catch(Exception exception) { }
    }

    /**
     * Reports the completed purchase to Firebase Analytics as an ecommerce_purchase event, built
     * from the booking session and the book's remarks. Any exception, such as an empty multi-city
     * list or a missing airport, is swallowed, so a failure here never interrupts the booking
     * flow.
     */
    public void logPurchaseEvent(Book book)
    {
        try
        {
            BookingSession bookingsession = AppController.getBookingSession();
            int adultCount = bookingsession.getAdultCount();
            int childCount = bookingsession.getChildCount();
            int infantCount = bookingsession.getInfantCount();
            // Infants are counted too: 2 adults, 1 child and 1 infant give 4 passengers.
            int passengerCount = adultCount + childCount + infantCount;
            // The value sent is the base fare plus taxes, both computed from the three counts.
            double value = BookingHelper.calculateBaseFare(adultCount, childCount, infantCount) + BookingHelper.calculateTaxes(adultCount, childCount, infantCount);
            // Stays empty if no remark mentions TRANSACTION.
            String transactionId = "";
            String category;
            String origin;
            String destination;
            String route;
            String startDate;
            String endDate;
            if(bookingsession.getFlightType() == BookFlightTopView.FlightType.MULTI_CITY)
            {
                category = "MultiCity";
                // For multi-city trips, origin and start date come from the first flight of the
                // first leg. The destination is the departure airport of the last leg's first
                // flight, not its arrival.
                Flight firstFlight = bookingsession.getMultiCityOptions().get(0).getFlights().get(0);
                Flight lastFlight = bookingsession.getMultiCityOptions().get(bookingsession.getMultiCityOptions().size() - 1).getFlights().get(0);
                origin = firstFlight.getDepartureAirport().getCode();
                destination = lastFlight.getDepartureAirport().getCode();
                route = BookingHelper.buildMultiCityRoute(bookingsession.getMultiCityOptions());
                startDate = firstFlight.getDepartureDate("yyyy-MM-dd");
                endDate = lastFlight.getDepartureDate("yyyy-MM-dd");
            } else
            {
                origin = bookingsession.getDepAirport().getCode();
                destination = bookingsession.getArrAirport().getCode();
                // One-way example: DEL and BOM give DEL-BOM; a round trip appends the origin
                // again, giving DEL-BOM-DEL.
                route = origin + "-" + destination;
                startDate = TravelUtils.formatDate(bookingsession.getDepartureDate(), "yyyy-MM-dd");
                if(bookingsession.getFlightType() == BookFlightTopView.FlightType.ROUND_TRIP)
                {
                    category = "Round Trip";
                    endDate = TravelUtils.formatDate(bookingsession.getArrDate().getTime(), "yyyy-MM-dd");
                    route = route + "-" + origin;
                } else
                {
                    category = "One Way";
                    // One-way trips send an empty end date.
                    endDate = "";
                }
            }
            // For example, route DEL-BOM-DEL with 2 adults, 1 child and 0 infants gives
            // DEL-BOM-DEL-2-1-0.
            String itemName = route + "-" + adultCount + "-" + childCount + "-" + infantCount;
            Bundle bundle = new Bundle();
            // the transaction id is carried in one of the booking remarks
            for(Remark remark : book.getAirReservations().getRemarks())
            {
                if(remark.getRemark().contains("TRANSACTION"))
                {
                    // The greedy pattern strips everything up to and including the last
                    // "TRANSACTION ID ", then capitalises the first letter, so a remark ending in
                    // TRANSACTION ID abc123 yields Abc123. A remark that contains TRANSACTION but
                    // not that exact phrase is kept whole.
                    transactionId = StringUtils.capitalize(remark.getRemark().replaceAll(".*TRANSACTION ID ", ""));
                    break;
                }
            }
            bundle.putString("transaction_id", transactionId);
            bundle.putDouble("value", value);
            bundle.putString("currency", TravelUtils.getBookingCurrency());
            // A null cabin throws here, and the catch below then drops the whole event.
            bundle.putString("travel_class", bookingsession.getCabin().toUpperCase());
            bundle.putString("item_category", category);
            bundle.putString("item_name", itemName);
            bundle.putString("location", origin);
            bundle.putLong("number_of_passengers", passengerCount);
            bundle.putString("origin", origin);
            bundle.putString("destination", destination);
            bundle.putString("start_date", startDate);
            bundle.putString("end_date", endDate);
            // The coupon key is sent only when a promo code was entered.
            if(!TextUtils.isEmpty(bookingsession.getPromoCode()))
                bundle.putString("coupon", bookingsession.getPromoCode());
            FirebaseAnalytics.getInstance(AppController.getContext()).logEvent("ecommerce_purchase", bundle);
        }
        catch(Exception exception) { }
    }

    /**
     * Used for changing an existing booking. It keeps the change payload and the booking reference
     * and leaves bookingPoster unset.
     */
    public PaymentHandler(ModifyBookingPayload modifybookingpayload, String bookingReference, PaymentHost paymenthost, Context context1)
    {
        modifyPayload = modifybookingpayload;
        listener = paymenthost;
        context = context1;
        bookingRef = bookingReference;
    }

    /**
     * Requests Wirecard authorisation for the whole booking. The session's payment method is set
     * to 12 first, then the serialised poster is posted to the auth URL, and
     * WirecardPrepareAuthCallback handles the reply. Nothing is posted when the auth URL is null,
     * and JSON or posting failures are swallowed.
     */
    public void submitBooking()
    {
        WirecardPrepareAuthCallback wirecardprepareauthcallback = new WirecardPrepareAuthCallback(this);
        AppController.getBookingSession().getPaymentTypeInfo().setPaymentMethod(12);
        Context context1 = context;
        BookingPoster bookingposter = bookingPoster;
        String url = UrlBuilder.getWirecardAuthUrl();
        com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
        int i = 0;
        builder.disableHtmlEscaping();
        String json = builder.create().toJson(bookingposter);
        try
        {
            JSONObject jsonobject = new JSONObject(json);
            if(url != null)
            {
                // walks the payload in 1000-character chunks; the chunks are not used
                while(i <= json.length() / 1000)
                {
                    // For a 2500-character payload, i runs 0, 1, 2 over 0-1000, 1000-2000 and
                    // 2000-2500. A length that is an exact multiple of 1000, such as 2000, ends
                    // with the empty range 2000-2000.
                    int start = i * 1000;
                    i++;
                    int end = i * 1000;
                    if(end > json.length())
                        end = json.length();
                    json.substring(start, end);
                }
                BookingHelper.postWithFlags(context1, url, jsonobject, wirecardprepareauthcallback, false, false, true, AppController.getInstance().getApplicationContext().getString(R.string.booking__payment_loading_message));
            }
        }
        catch(Exception exception) { }
    }

    /**
     * Saves the card info on the handler and opens the Wirecard web view with the prepared auth
     * response. If the fragment is no longer added, nothing is opened, but the card info is still
     * saved. The web view gets the card info through its static field, and its result returns to
     * the fragment under request code 2.
     */
    public static void startWirecardAuth(PaymentHandler paymenthandler, WirecardPrepareAuthRS wirecardprepareauthrs, CreditCardPaymentInfo creditcardpaymentinfo)
    {
        paymenthandler.paymentInfo = creditcardpaymentinfo;
        Fragment fragment = (BookingSummaryFragment)paymenthandler.listener;
        if(fragment.isAdded())
        {
            DialogHelper.dismissAlertDialog();
            DialogHelper.dismissProgressDialog();
            Intent intent = new Intent(fragment.getActivity().getApplicationContext(), WireCardWebView.class);
            intent.putExtra("wireCardAuth", wirecardprepareauthrs);
            WireCardWebView.creditCardInfo = creditcardpaymentinfo;
            fragment.startActivityForResult(intent, 2);
        }
    }

    /**
     * Fetches the cached Wirecard data for the given id; WireCard3DAuthCallback handles the reply
     * and also receives the caller's context.
     */
    public void submitToGateway(String id, Context context1)
    {
        WireCard3DAuthCallback wirecard3dauthcallback = new WireCard3DAuthCallback(this, context1);
        String url = UrlBuilder.buildWireCardDataCacheUrl(id);
        BookingHelper.sendRequest(AppController.getInstance().getApplicationContext(), url, null, wirecard3dauthcallback, false);
    }

    /**
     * Final booking step. It shows the loading dialog, copies the session's current seat requests
     * onto the poster just before sending, and emails the booking. BookCallback handles the reply.
     */
    public void confirmBooking(Context context1)
    {
        DialogHelper.showLoadingDialog(context1, false, true, context1.getString(R.string.booking__payment_loading_message));
        BookCallback bookcallback = new BookCallback(this);
        bookingPoster.setSeatRequests(AppController.getBookingSession().getSeatRequests());
        BookingHelper.emailBooking(bookingPoster, bookcallback);
    }

    /**
     * Retrieves the booking by its reference and the first selected passenger's last name, then
     * HomeNavigationCallback acts on the result with the given label. With no selected passengers,
     * or none with a last name, an empty last name is sent.
     */
    public void submitWithLastName(androidx.fragment.app.FragmentActivity activity, String reference, String label)
    {
        HomeNavigationCallback homenavigationcallback = new HomeNavigationCallback(this, label, activity);
        List<Passenger> list = AppController.getBookingSession().getSelectedPassengers();
        String lastName = "";
        if(list != null)
        {
            // first selected passenger with a last name
            Iterator<Passenger> iterator = list.iterator();
            while(iterator.hasNext())
            {
                Passenger passenger = iterator.next();
                if(!TextUtils.isEmpty(passenger.getLastName()))
                {
                    lastName = passenger.getLastName();
                    break;
                }
            }
        }
        BookingHelper.retrieveBooking(activity, reference, lastName, homenavigationcallback, true, true, label);
    }

    /**
     * Posts the serialised poster to the PayPal redirect URL, and PaypalCallback handles the
     * reply. Only JSONException is caught here, so any other exception from posting reaches the
     * caller.
     */
    public void submitPaymentRequest()
    {
        PaypalCallback paypalcallback = new PaypalCallback(this);
        BookingPoster bookingposter = bookingPoster;
        com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
        builder.disableHtmlEscaping();
        String json = builder.create().toJson(bookingposter);
        String url = UrlBuilder.getPaypalRedirectUrl();
        try
        {
            JSONObject jsonobject = new JSONObject(json);
            BookingHelper.postWithFlags(AppController.getInstance().getApplicationContext(), url, jsonobject, paypalcallback, false, false, true, AppController.getInstance().getApplicationContext().getString(R.string.booking__payment_loading_message));
        }
        catch(JSONException jsonexception) { }
    }

    /**
     * Starts a hosted-payment reservation. It records the payment method in the session, maps it
     * to the poster's HPS payment type, sets the redirect URLs, and enqueues the reservation call,
     * whose reply goes to HtmlResponseCallback.
     */
    public void reserveWithPaymentMethod(Context context1, int paymentMethod)
    {
        AppController.getBookingSession().getPaymentTypeInfo().setPaymentMethod(paymentMethod);
        // Methods 3, 4 and 5 map to PAY_FORT, 2 to HYPERPAY, 10 to CYBERSOURCE_3D and 11 to
        // CYBERSOURCE. Any other value leaves the poster's existing type unchanged.
        if(paymentMethod == 4 || paymentMethod == 3)
            bookingPoster.setHpsPaymentType("PAY_FORT");
        else
        if(paymentMethod == 2)
            bookingPoster.setHpsPaymentType("HYPERPAY");
        else
        if(paymentMethod == 10)
            bookingPoster.setHpsPaymentType("CYBERSOURCE_3D");
        else
        if(paymentMethod == 11)
            bookingPoster.setHpsPaymentType("CYBERSOURCE");
        else
        if(paymentMethod == 5)
            bookingPoster.setHpsPaymentType("PAY_FORT");
        // An empty string resource leaves the poster's current success redirect URL in place.
        String successRedirectUrl = context1.getString(R.string.billdesk_success_redirect_url);
        if(!TextUtils.isEmpty(successRedirectUrl))
            bookingPoster.setSuccessRedirectUrl(successRedirectUrl);
        HpsReservation hpsreservation = BookingHelper.createApiClient(context1.getString(R.string.api_URL), HpsReservation.class);
        String redirectUrl;
        try
        {
            // UTF-8 is a charset every Java platform must support, so the empty fallback below is
            // not reached in practice.
            redirectUrl = URLEncoder.encode(UrlBuilder.billdeskRedirectUrl, "UTF-8");
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            redirectUrl = "";
        }
        // The static pnr is attached only when isAirlineQV holds and pnr is non-empty.
        if(TravelUtils.isAirlineQV() && !TextUtils.isEmpty(pnr))
            bookingPoster.setPnr(pnr);
        Call<ResponseBody> call = hpsreservation.hpsReservation(bookingPoster, 1, UrlBuilder.airlineCode, redirectUrl, true, false, UrlBuilder.appName, "en", UrlBuilder.channel);
        // A null call means no request is sent and no callback fires.
        if(call != null)
            call.enqueue(new HtmlResponseCallback(this));
    }

    /**
     * Saves the confirmed booking and its boarding data, then opens My Flights for it. The book
     * goes into the profile only when it has ticketing data: as an update in the modify-booking
     * flow, and as a new entry otherwise. The trip boarding record is built in every case, so the
     * book and its air reservation must be non-null.
     */
    public void finishBooking(Book book, androidx.fragment.app.FragmentActivity activity)
    {
        if(book != null && book.getAirReservations() != null && book.getAirReservations().getTicketing() != null)
        {
            // The current currency exchange, when known, is copied onto the book before it is
            // stored.
            if(AppController.getInstance() != null && AppController.getInstance().getCurrencyExchange() != null)
                book.setCurrencyExchange(AppController.getInstance().getCurrencyExchange());
            if(BookFlightActivity.isModifyBookingFlow())
            {
                UserProfile.getInstance().updateBooking(book);
            } else
            {
                UserProfile.getInstance().insertBook(book);
            }
        }
        String bookingReference = book.getAirReservations().getBookingReferenceID();
        AirReservation airreservation = book.getAirReservations();
        List<TripBoarding> tripBoardings = UserProfile.getInstance().getTripBoarding();
        // A profile with no trip list yet starts a new one, which is saved back below.
        if(tripBoardings == null)
            tripBoardings = new ArrayList<>();
        List<ExtendedPassenger> extendedPassengers = airreservation.getPassengers();
        List<SSR> ssrs = airreservation.getSSRs();
        List<Flight> flights = new ArrayList<>();
        // Flights of every leg are flattened into one list, in leg order, for the boarding record.
        for(int j = 0; j < airreservation.getOriginDestinationOptions().size(); j++)
            flights.addAll(airreservation.getOriginDestinationOptions().get(j).getFlights());

        List<Passenger> passengers = new ArrayList<>();
        for(int i = 0; i < extendedPassengers.size(); i++)
        {
            ExtendedPassenger extendedpassenger = extendedPassengers.get(i);
            // A passenger already in the profile is reused; only unknown ones are built from the
            // reservation.
            Passenger passenger = UserProfile.getInstance().findPassenger(extendedpassenger);
            if(passenger == null)
            {
                passenger = new Passenger();
                String namePrefix = extendedpassenger.getNamePrefix();
                if(namePrefix == null)
                    namePrefix = "";
                // A missing or empty title defaults to MR, which in turn makes the gender M.
                if(namePrefix.length() == 0)
                    namePrefix = "MR";
                passenger.setTitle(namePrefix);
                // Gender comes only from the title: MR and the boy's title (MASTER or MSTR) give M,
                // any other title gives F.
                if(Passenger.isMaleTitle(namePrefix))
                    passenger.setGender("M");
                else
                    passenger.setGender("F");
                passenger.setFirstName(extendedpassenger.getGivenName());
                passenger.setLastName(extendedpassenger.getSurname());
                if(extendedpassenger.getTelephones() != null && !extendedpassenger.getTelephones().isEmpty())
                {
                    // The phone code is cleared and only the first telephone's number is copied.
                    passenger.setPhoneCode("");
                    if(extendedpassenger.getTelephones().get(0) != null)
                        passenger.setPhoneNumber(extendedpassenger.getTelephones().get(0).getPhoneNumber());
                }
                // Only the first email is used, and only when both it and its address are
                // non-null.
                if(extendedpassenger.getEmails() != null && !extendedpassenger.getEmails().isEmpty() && extendedpassenger.getEmails().get(0) != null && extendedpassenger.getEmails().get(0).getEmail() != null)
                    passenger.setEmail(extendedpassenger.getEmails().get(0).getEmail());
            }
            // Program number and type are cleared on every passenger, reused ones included.
            passenger.setProgramNumber("");
            passenger.setProgramType("");
            passengers.add(passenger);
        }

        TripBoarding tripboarding = new TripBoarding();
        tripboarding.setBookingRef(bookingReference);
        tripboarding.setSSRs(ssrs);
        tripboarding.setPassengers(passengers);
        tripboarding.setPassengers_ByExtendedPassengers(extendedPassengers, flights, ssrs);
        tripBoardings.add(tripboarding);
        String versionName = "";
        try
        {
            // If the version name cannot be read, it stays empty.
            versionName = AppController.getInstance().getPackageManager().getPackageInfo(AppController.getInstance().getPackageName(), 0).versionName;
        }
        catch(Exception exception) { }
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedpreferences = AppController.getInstance().getSharedPreferences("sharedPrefRatingApp", 0);
        // a new app version re-arms the rating prompt
        if(!sharedpreferences.getString("version", "").equalsIgnoreCase(versionName))
        {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean("openapprater", true);
            editor.putString("version", versionName);
            // The rating timer restarts from now with each new version.
            editor.putLong("timeofrating", (new Date()).getTime());
            editor.apply();
        }
        // The new record is appended to the profile's list and also saved on its own.
        UserProfile.getInstance().setTripBoarding(tripBoardings);
        BookingHelper.saveTripBoarding(tripboarding);
        TravelUtils.createMyFlightsIntentAndOpen(activity, tripboarding, true, bookingReference, true, true, false, null);
    }

    /**
     * Parses the ticketing reply and schedules check-in reminders for the first flight of each
     * leg. It then reports the booking to the host fragment: at once when the PNR is ticketed, or
     * after a 1.5 second notice otherwise. A null reply does nothing.
     */
    public final void showTicketingResult(JSONObject jsonobject, String header)
    {
        if(jsonobject != null)
        {
            final Book book = (new BookingResponseParser(jsonobject, true)).book;
            List<OriginDestinationOption> list = book.getAirReservations().getOriginDestinationOptions();
            if(list != null && !list.isEmpty())
            {
                for(int i = 0; i < list.size(); i++)
                {
                    OriginDestinationOption origindestinationoption = list.get(i);
                    // Only the first flight of each leg gets reminders, and each leg must have at
                    // least one flight.
                    Flight flight = origindestinationoption.getFlights().get(0);
                    String depByPriority = origindestinationoption.getFlights().get(0).getDepByPriority();
                    String flightCode = book.getAirline().toUpperCase() + flight.getFlightNumber();
                    // The zone is read as TravelUtils.parseDate reads it, as in +0700 or +07:00. A
                    // parse failure skips the reminder for that leg only.
                    Date date = TravelUtils.parseDate(depByPriority, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    if(date != null)
                    {
                        // For example, airline ab, flight 123, departing DEL, reference XYZ789
                        // gives AB123_DELXYZ789; the airport and reference are joined with no
                        // separator.
                        String reminderKey = flightCode + "_" + flight.getDepartureAirport().getCode() + book.getAirReservations().getBookingReferenceID();
                        CheckinConfig checkinconfig = AppConfig.getInstance().getCheckinConfig();
                        // Without a check-in config no reminders are scheduled, but the result is
                        // still reported below.
                        if(checkinconfig != null)
                        {
                            int maxMinutesBeforeDeparture = checkinconfig.getAllowCheckinMaxMinutesBeforeDeparture();
                            TravelUtils.scheduleCheckinReminders(context, checkinconfig, flight, reminderKey, date.getTime(), maxMinutesBeforeDeparture, 240);
                        }
                    }
                }
            }
            if(book.getPnrticketed())
            {
                ((BookingSummaryFragment)listener).onBookingResult(book);
            } else
            {
                // The flight header, then a space, then the unissued-tickets text.
                String summary = ItineraryUtils.newBuilderPair(header, " ").append(context.getString(R.string.tickets_unissued_summary)).toString();
                // The summary is written into the progress dialog's text view only when that
                // dialog is already showing.
                Dialog dialog = DialogHelper.progressDialog;
                if(dialog != null && dialog.isShowing())
                {
                    TextView textview = DialogHelper.progressDialog.findViewById(R.id.progress_wheel_text);
                    if(textview != null)
                    {
                        textview.setVisibility(View.VISIBLE);
                        textview.setText(summary);
                    }
                }
                // The Handler created below binds to the calling thread's looper, so this method
                // must run on a looper thread such as the main thread.
                DialogHelper.showProgressDialog(context, false);
                // shows the unissued-tickets note briefly before reporting the booking
                (new Handler()).postDelayed(new Runnable() {

                    @Override
                    public void run()
                    {
                        // The host gets the same unticketed book that the immediate path would
                        // have passed.
                        DialogHelper.dismissProgressDialog();
                        ((BookingSummaryFragment)listener).onBookingResult(book);
                    }

                }
, 1500L);
            }
        }
    }

}
