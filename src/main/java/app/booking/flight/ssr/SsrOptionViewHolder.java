/*
 * Binds one SsrOption to a row with a title and a radio button, and colours the title by whether
 * the current booking allows that option's code. The same click listener goes on both the row
 * container and the radio button, so tapping either one selects the option.
 */
package app.booking.flight.ssr;

import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.AllowedSsr;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.Flight;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import java.util.Map;

public class SsrOptionViewHolder extends RecyclerView.ViewHolder {
    public AppCompatRadioButton checkBox;
    public TextView titleView;
    public RelativeLayout container;


    public SsrOptionViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.ll_child_action);
        checkBox = itemView.findViewById(R.id.check_btn);
        titleView = itemView.findViewById(R.id.tv_child_title);
    }

    public void bind(SsrOption option, View.OnClickListener clickListener, boolean isManageBooking) {
        if (option.label != null) {
            this.titleView.setText(option.label);
        }
        checkBox.setChecked(option.selected);
        BookingSession bookingSession = AppController.getBookingSession();
        // Multi-city bookings always get the normal colour. Otherwise the allowed codes come only
        // from the first flight of the outbound option. When there is no outbound option or flight
        // list, the colour is left unchanged.
        if (bookingSession.isMultiCityFlow()){
            titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), R.color.secondary_text_color));
        } else if (bookingSession.getOutboundOption() != null && bookingSession.getOutboundOption().getFlights() != null) {
            Map<String, AllowedSsr> ssrs = ((Flight) bookingSession.getOutboundOption().getFlights().get(0)).getAllowedSsrs();
            if (ssrs != null) {
                // An option whose code is missing from that map is dimmed with the tertiary
                // colour, except in manage booking mode, where every option keeps the normal
                // colour.
                if (!ssrs.containsKey(option.code) && !isManageBooking) {
                    titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), R.color.tertiary_text_color));
                } else {
                    titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), R.color.secondary_text_color));
                }
            } else {
                titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), R.color.secondary_text_color));
            }
        }
        if (TravelUtils.isRightToLeft()) {
            // 1 is the right-to-left layout direction, and it is applied only to the title.
            ViewCompat.setLayoutDirection(titleView, 1);
        }
        container.setOnClickListener(clickListener);
        checkBox.setOnClickListener(clickListener);

    }
}
