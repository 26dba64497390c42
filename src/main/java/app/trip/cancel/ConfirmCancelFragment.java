/*
 * Shows the cancel-confirmation screen for one trip. It builds a header naming the destination and
 * departure time of the leg being cancelled, and shows the refund amount when a refund quote is
 * present. On button press it hands off to a CancelBookingController created with this fragment as
 * its screen. The trip, tripId and refundResponse fields must be set before onCreateView, because
 * the controller is built from them there. A non-null refundResponse sends the button down the
 * refundable path and picks the payment card used for it.
 */
package app.trip.cancel;

import app.AppFragment;
import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.reservation.cancelbooking.RefundResponse;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.core.text.HtmlCompat;

import java.util.Date;

public class ConfirmCancelFragment extends AppFragment implements CancelView {


    public Toolbar toolbar;
    public String tripId;
    public Trip trip;
    public RefundResponse refundResponse;
    public TextView headerText, refundText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_cancellation, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        headerText = view.findViewById(R.id.cancelHeader);
        refundText = view.findViewById(R.id.refundCredits);
        TextView cancelBtn = view.findViewById(R.id.cancel_my_trip_button);
        // getActivity() becomes the controller's context, which satisfies its Activity casts when
        // tracking screens.
        CancelBookingController controller = new CancelBookingController(getActivity(), trip, refundResponse, this);

        OriginDestinationOption odo;
        Airport destinationAirport = null;
        // The header is set only when the booking has at least one ITN entry and at least one
        // origin-destination option.
        if (controller.trip != null && controller.trip.getBook() != null && controller.trip.getBook().getITN() != null && !controller.trip.getBook().getITN().isEmpty()
                &&controller.trip.getBook().getAirReservations() != null
                && controller.trip.getBook().getAirReservations().getOriginDestinationOptions() != null
                && !controller.trip.getBook().getAirReservations().getOriginDestinationOptions().isEmpty()) {
            String firstDepartureCode = TravelUtils.getFirstSegment(controller.trip.getBook().getITN().get(0));
            // With several ITN entries, the code checks whether the flight leaving from the first
            // ITN point is still ahead, to decide which leg the header shows.
            if (controller.trip.getBook().getITN().size() > 1) {
                // The first flight leaving from the first ITN point decides which leg the header shows
                boolean firstLegDepartsLater = false;
                if (!TextUtils.isEmpty(firstDepartureCode) && controller.trip != null && controller.trip.getBook() != null
                        && controller.trip.getBook().getAirReservations() != null
                        && controller.trip.getBook().getAirReservations().getOriginDestinationOptions() != null) {
                    for (OriginDestinationOption option : controller.trip.getBook().getAirReservations().getOriginDestinationOptions()) {
                        if (option.getFlights() == null)
                            continue;
                        Flight departingFlight = null;
                        for (Flight flight : option.getFlights()) {
                            // The airport code is assumed non-null whenever a departure airport is
                            // present.
                            if (flight.getDepartureAirport() != null && flight.getDepartureAirport().getCode().equalsIgnoreCase(firstDepartureCode)) {
                                departingFlight = flight;
                                break;
                            }
                        }
                        if (departingFlight == null)
                            continue;
                        Date departureDate = TravelUtils.parseDate(departingFlight.getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
                        Date currentDate = BookingHelper.getCurrentTimeAtDeparture(departingFlight);
                        // The parsed departure is compared with the current time at the departure
                        // airport. An unparseable date counts as already departed, and only the
                        // first option containing a matching flight is checked.
                        firstLegDepartsLater = departureDate != null && departureDate.getTime() > currentDate.getTime();
                        break;
                    }
                }
                // If that first leg has departed, or no matching flight was found, and a second
                // option exists, the header shows the second leg. For example, a return trip whose
                // outbound has already flown shows the return leg with its destination from the
                // second ITN entry.
                if (!firstLegDepartsLater && controller.trip.getBook().getAirReservations().getOriginDestinationOptions().size() > 1) {
                    odo = controller.trip.getBook().getAirReservations().getOriginDestinationOptions().get(1);
                    destinationAirport = TravelUtils.findAirportByCode(TravelUtils.getLastSegment(controller.trip.getBook().getITN().get(1)));
                } else {
                    odo = controller.trip.getBook().getAirReservations().getOriginDestinationOptions().get(0);
                    destinationAirport = TravelUtils.findAirportByCode(TravelUtils.getLastSegment(controller.trip.getBook().getITN().get(0)));
                }
            } else {
                odo = controller.trip.getBook().getAirReservations().getOriginDestinationOptions().get(0);
                destinationAirport = TravelUtils.findAirportByCode(TravelUtils.getLastSegment(controller.trip.getBook().getITN().get(0)));
            }
            if (destinationAirport != null && odo != null && odo.getFlights() != null && !odo.getFlights().isEmpty()) {
                Flight headerFlight = odo.getFlights().get(0);
                // Date and time come from the first flight of the chosen leg, formatted in the
                // app's locale.
                String dateText = TravelUtils.formatDateInAppLocale(headerFlight.getDepDate(), "EEE dd MMM yyyy");
                String timeText = TravelUtils.formatDateInAppLocale(headerFlight.getDepDate(), "HH:mm");
                String title = controller.context.getString(R.string.cancel_and_refund_screen_title, destinationAirport.getCity(), destinationAirport.getCode(), dateText, timeText);
                ((ConfirmCancelFragment) controller.screen).headerText.setText(title);
            }
        }
        if (refundResponse != null) {
            if (controller.trip != null && controller.trip.getBook() != null && controller.trip.getBook().getPaymentInformation() != null && !controller.trip.getBook().getPaymentInformation().isEmpty() && controller.trip.getBook().getPaymentInformation().get(0) != null
                    && controller.trip.getBook().getPaymentInformation().get(0).getCreditCard() != null && controller.trip.getBook().getPaymentInformation().get(0).getCreditCard().trim().length() >= 4) {
                controller.paymentInfo = controller.trip.getBook().getPaymentInformation().get(0);
            }
            try {
                // The amount text is split as "amount currency", so "120.50 USD" shows as "USD
                // 120.50" in the non-zero message; a zero or negative amount shows the zero-refund
                // message instead.
                String total[] = controller.refundResponse.getTotalAmountToBeRefunded().split(" ");
                if (Double.parseDouble(total[0]) > 0.0) {
                    ((ConfirmCancelFragment) controller.screen).setRefundText(DialogHelper.getStringFormatted(R.string.total_non_zero_refund_message, new Object[]{total[1] + " " + total[0]}));
                } else {
                    ((ConfirmCancelFragment) controller.screen).setRefundText(DialogHelper.getStringById(R.string.total_zero_refund_message));
                }
            } catch (Exception exception) {
                // an unreadable refund amount leaves the refund text unset
            }
        }

        // Both paths ask for confirmation first; for the refund path that dialog is shown inside
        // cancelWithRefund.
        cancelBtn.setOnClickListener(view1 -> {
            if (refundResponse != null) {
                controller.cancelWithRefund();
            } else {
                TravelUtils.createDialogBuilder(-1, controller.context.getString(R.string.cancel_booking_Confirm), controller.context.getString(R.string.booking__dialog_agree), controller.context.getString(R.string.dialog__cancel),
                        controller.context, () -> {
                            controller.cancelBooking();
                        }, null);

            }
        });
        return view;
    }

    public void setRefundText(String text) {

        // The text is parsed as HTML, so the formatted string resources may carry markup.
        refundText.setText(HtmlCompat.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar and its title are installed only when the host is MyFlightsActivity.
        if (getActivity() instanceof MyFlightsActivity) {
            ((MyFlightsActivity)getActivity()).setToolbar(toolbar);
            toolbar.setTitle(R.string.confirm_cancellation);
        }
    }
}
