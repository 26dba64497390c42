/*
 * Handles the JSON reply to the plain cancel request from CancelBookingController.cancelBooking,
 * reading the trip, context and refreshAction from that controller. On success it clears the
 * stored winner coupon if it belongs to this booking, marks the trip cancelled, flags My Flights
 * for refresh and shows the success dialog. It then removes the scheduled flight notifications for
 * each leg. Each notification is looked up in the FlightsNotifications table by a composite flight
 * key; its stored id is the request code used to rebuild and cancel the alarm's PendingIntent, and
 * then the row is deleted. Errors dismiss the progress dialog and show a generic message.
 */
package app.trip.cancel;

import aero.developer.itravel.foo.db.DbAccessor;
import app.net.request.ResponseListener;
import app.booking.tasks.DialogHelper;
import app.checkin.ui.MyFlightsFragment;
import app.booking.support.JsonUtils;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.NotificationAlarm;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.UserProfile;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.json.JSONObject;

public class CancelResponseListener implements ResponseListener {
    public final CancelBookingController controller;

    public CancelResponseListener(CancelBookingController controller) {
        this.controller = controller;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        DialogHelper.dismissProgressDialog();
        // A reply without the success key, or whose success is not read as true, only dismisses
        // the progress dialog.
        if (response.has("success") && JsonUtils.optBooleanOrDefault(response,"success")) {
            String bookingReference = controller.trip.getBookRef();
            // getBookRef must not return null here, since equals is called on it.
            if (bookingReference.equals(TravelUtils.getWinnerCoupon()))
                TravelUtils.clearWinnerCoupon();
            MyFlightsFragment.pendingRefresh = true;
            UserProfile.getInstance().cancelTrip(controller.trip);
            controller.trip.getBook().setCanceled(true);
            controller.trip.setIsCanceledTrip(true);
            if (controller.context != null) {
                String message = controller.context.getString(R.string.cancel_booking_success);
                String positiveButtonLabel = controller.context.getString(R.string.dialog__dismiss);
                String negativeButtonLabel = null;
                TravelUtils.showConfirmDialog(-1, message, positiveButtonLabel, negativeButtonLabel, controller.context, controller.refreshAction, controller.refreshAction, false);
            }

            // Cancel the scheduled flight reminders of the cancelled trip
            Context context = controller.context;
            Book book = controller.trip.getBook();
            List<OriginDestinationOption> odoList = book.getAirReservations().getOriginDestinationOptions();
            Flight odosFlight;
            String boardingNotificationId;
            String flightpa_id;
            if(odoList!=null && !odoList.isEmpty()){
                for(int i = 0; i<odoList.size();i++){
                    // Only the first flight of each origin-destination option forms the keys, so
                    // reminders are matched per leg, not per segment; each option needs a
                    // non-empty flight list.
                    odosFlight = odoList.get(i).getFlights().get(0);
                    // For example, operating airline "XY", flight "101", departing "AAA" and
                    // arriving "BBB" gives "XY101 AAA-BBB", then "XY101 AAA-BBB_Boarding".
                    flightpa_id = odosFlight.getOperatingAirline() + odosFlight.getFlightNumber() + " " + TravelUtils.getDepartureCode(odosFlight) + "-" + TravelUtils.getArrivalCode(odosFlight);
                    flightpa_id = flightpa_id + "_Boarding";
                    DbAccessor db = new DbAccessor();
                    boardingNotificationId = db.queryValue("FlightsNotifications", "pa_notificationId", "t_flightId", flightpa_id);
                    if (boardingNotificationId != null && boardingNotificationId.length() > 0) {
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        Intent alarmIntent = new Intent(context, NotificationAlarm.class);
                        // The rebuilt PendingIntent matches the scheduled alarm only through the
                        // same NotificationAlarm target and the stored id as request code.
                        // Integer.parseInt throws if the stored id is not numeric.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(boardingNotificationId), alarmIntent, 0);
                        if (alarmManager != null)
                            alarmManager.cancel(pendingIntent);
                        // Cancelling the PendingIntent as well as the alarm stops that intent from
                        // being reused.
                        pendingIntent.cancel();
                        db.deleteRow("FlightsNotifications", "pa_notificationId", "" + boardingNotificationId);
                    }

                    boardingNotificationId = db.queryValue("FlightsNotifications", "pa_notificationId", "t_flightId", flightpa_id);
                    if (boardingNotificationId != null && boardingNotificationId.length() > 0) {
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        Intent alarmIntent = new Intent(context, NotificationAlarm.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(boardingNotificationId), alarmIntent, 0);
                        if (alarmManager != null)
                            alarmManager.cancel(pendingIntent);
                        pendingIntent.cancel();
                        db.deleteRow("FlightsNotifications", "pa_notificationId", "" + boardingNotificationId);
                    }

                    // For example, airline "xy", flight "101", departure "AAA" and booking
                    // reference "ABC123" give "XY101_AAAABC123"; the Main and Remind rows add
                    // "_Main" or "_Remind" to this key.
                    flightpa_id = book.getAirline().toUpperCase() + odosFlight.getFlightNumber() + "_" + TravelUtils.getDepartureCode(odosFlight) + book.getAirReservations().getBookingReferenceID();
                    DbAccessor dataAccess = new DbAccessor();
                    String databaseNotificationId = dataAccess.queryValue("FlightsNotifications", "pa_notificationId", "t_flightId", flightpa_id + "_Main");
                    if (databaseNotificationId != null && databaseNotificationId.length() > 0) {
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        Intent alarmIntent = new Intent(context, NotificationAlarm.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(databaseNotificationId), alarmIntent, 0);
                        if (alarmManager != null)
                            alarmManager.cancel(pendingIntent);
                        pendingIntent.cancel();
                        dataAccess.deleteRow("FlightsNotifications", "pa_notificationId", "" + databaseNotificationId);
                    }
                    String remindNotificationId = dataAccess.queryValue("FlightsNotifications", "pa_notificationId", "t_flightId", flightpa_id + "_Remind");
                    if (remindNotificationId != null && remindNotificationId.length() > 0) {
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        Intent alarmIntent = new Intent(context, NotificationAlarm.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(remindNotificationId), alarmIntent, 0);
                        if (alarmManager != null)
                            alarmManager.cancel(pendingIntent);
                        pendingIntent.cancel();
                        dataAccess.deleteRow("FlightsNotifications", "pa_notificationId", "" + remindNotificationId);
                    }
                }
            }
        }
    }

    @Override
    public void onError(String errorMessage) {
        DialogHelper.dismissProgressDialog();
        Context context = controller.context;
        TravelUtils.showMessageDialog(context, context.getString(R.string.cancel_booking_error));
    }
}
