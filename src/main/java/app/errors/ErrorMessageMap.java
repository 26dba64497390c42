/*
 * A fixed table from error keys to localized message text. The constructor fills it once from
 * string resources, using the application context held by AppController. Since it is a
 * LinkedHashMap, the keys keep insertion order. Each text is resolved when the map is built, so it
 * reflects the locale active at that moment; an existing instance does not follow a later language
 * change. ErrorMessages holds one instance in a static field, so AppController's instance must be
 * available when that class first initialises.
 */
package app.errors;

import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;

import java.util.LinkedHashMap;

/**
 * As a public LinkedHashMap, it still lets callers add or remove entries after construction. get
 * returns null for any key not put here.
 */
public final class ErrorMessageMap extends LinkedHashMap<String, String> {
  public ErrorMessageMap() {
    // "systemError" is the text ErrorMessages falls back to when it finds no other message.
    put("systemError", AppController.getInstance().getApplicationContext().getString(R.string.error__systemError));

    put("availabilityError", AppController.getInstance().getApplicationContext().getString(R.string.error__availabilityError));
    // The lookup key and the resource name differ here; callers must use the key string on the
    // left.
    put("verificationAccountError", AppController.getInstance().getApplicationContext().getString(R.string.WebLogNotAllowedError));
    put("captureError", AppController.getInstance().getApplicationContext().getString(R.string.error__captureError));
    put("standbyCheckInError", AppController.getInstance().getApplicationContext().getString(R.string.error__standbyCheckInError));
    put("standbyUpdateSeatError", AppController.getInstance().getApplicationContext().getString(R.string.error__standbyUpdateSeatError));


    // "paymentError" and "paymentError_1001" are independent keys, and the map does no fallback
    // from one to the other.
    put("paymentError", AppController.getInstance().getApplicationContext().getString(R.string.error__paymentError));


    // Keys are matched exactly as spelled, including their letter case.
    put("flightNotFount", AppController.getInstance().getApplicationContext().getString(R.string.error__flightNotFount));

    put("dateNotMatch", AppController.getInstance().getApplicationContext().getString(R.string.error__dateNotMatch));

    // "error__noPriceAvailability" and "noPriceAvailability" resolve to the same resource, so
    // either key gives the same text.
    put("error__noPriceAvailability", AppController.getInstance().getApplicationContext().getString(R.string.error__noPriceAvailability));

    put("noPriceAvailability", AppController.getInstance().getApplicationContext().getString(R.string.error__noPriceAvailability));

    // This entry is formatted rather than read directly: the no-route template is filled with the
    // airline name resource through DialogHelper.
    put("noRounting", DialogHelper.getStringFormatted(R.string.error__no_route, DialogHelper.getStringById(R.string.airline_name)));

    put("notValidRoute", AppController.getInstance().getApplicationContext().getString(R.string.error__notValidRoute));

    put("paymentError_1001", AppController.getInstance().getApplicationContext().getString(R.string.error__paymentError_1001));

    // "noFlightNumber" and "noFlightStatus" share one resource and show identical text.
    put("noFlightNumber", AppController.getInstance().getApplicationContext().getString(R.string.error_flight_status));

    put("noDepArrFlightStatus", AppController.getInstance().getApplicationContext().getString(R.string.error__noDepArrFlightStatus));

    put("noFlightStatus", AppController.getInstance().getApplicationContext().getString(R.string.error_flight_status));

    put("userNotFount", AppController.getInstance().getApplicationContext().getString(R.string.error__userNotFount));

    put("noFlightOrgDest", AppController.getInstance().getApplicationContext().getString(R.string.error__noFlightOrgDest));

    put("noFlightDate", AppController.getInstance().getApplicationContext().getString(R.string.error__noFlightDate));

    put("updateApiUnderProtection", AppController.getInstance().getApplicationContext().getString(R.string.error__updateApiUnderProtection));

    put("memberNotFound", AppController.getInstance().getApplicationContext().getString(R.string.error__memberNotFound));

    put("cityNotMatch", AppController.getInstance().getApplicationContext().getString(R.string.error__cityNotMatch));
    put("noFlightsAvailable", AppController.getInstance().getApplicationContext().getString(R.string.error__noFlightsAvailable));

    put("incorrectPassword", AppController.getInstance().getApplicationContext().getString(R.string.error__incorrectPassword));

    put("cmtCheckInError", AppController.getInstance().getApplicationContext().getString(R.string.error__cmtCheckInError));

    // The value comes from a resource outside the error__ naming, so its name does not follow its
    // key.
    put("seatReservationError", AppController.getInstance().getApplicationContext().getString(R.string.noSeatReservation));


    put("invalidDepartureAirport", AppController.getInstance().getApplicationContext().getString(R.string.error__invalidDepartureAirport));

    put("invalidDestinationAirport", AppController.getInstance().getApplicationContext().getString(R.string.error__invalidDestinationAirport));

    put("invalidFlightNumber", AppController.getInstance().getApplicationContext().getString(R.string.error__invalidFlightNumber));

    put("pnrNotFount", AppController.getInstance().getApplicationContext().getString(R.string.error__pnrNotFount));

    // "noRoutings" is a separate key from "noRounting", with its own resource and no airline name
    // filled in.
    put("noRoutings", AppController.getInstance().getApplicationContext().getString(R.string.error__noRoutings));

    put("custWireCardErrorMessage", AppController.getInstance().getApplicationContext().getString(R.string.error__custWireCardErrorMessage));

    put("issuerWireCardErrorMessage", AppController.getInstance().getApplicationContext().getString(R.string.error__issuerWireCardErrorMessage));

    put("ccWireCardErrorMessage", AppController.getInstance().getApplicationContext().getString(R.string.error__ccWireCardErrorMessage));

    // This key carries the error__ prefix, the same as "error__noPriceAvailability".
    put("error__checkinError", AppController.getInstance().getApplicationContext().getString(R.string.error__checkinError));

    // Reuses a text from a non-error resource group, so changing that resource changes this
    // message too.
    put("airportCheckInOnly", AppController.getInstance().getApplicationContext().getString(R.string.mytripsv2__airport_checkin_text));
  }



}
