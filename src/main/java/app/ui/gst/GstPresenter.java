package app.ui.gst;

import app.ui.gstpassenger.PassengerGstItemView;

import aero.developer.itravel.foo.objects.profile.Passenger;

/**
 * Keeps a single primary GST passenger on the GST selection screen.
 */
public class GstPresenter {

    public final SelectionListener view;

    public GstPresenter(SelectionListener view) {
        this.view = view;
    }

    /**
     * The primary passenger's GST covers the booking, so every other row hides its GST sections
     * and its primary checkbox.
     */
    public void deselectOthers(Passenger primary) {
        GstSelectFragment screen = (GstSelectFragment) view;
        for (int index = 0; index < screen.getPassengerViewCount(); index++) {
            PassengerGstItemView itemView = screen.getPassengerView(index);
            if (itemView != null && itemView.getPassenger() != primary) {
                itemView.hideInfoSections();
                itemView.hidePrimaryCheckBox();
            }
        }
    }
}
