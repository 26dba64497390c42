package app.ui.gst;

/**
 * Host of the GST passenger rows. PassengerGstItemView casts it to GstSelectFragment, so it must be
 * one.
 */
public interface SelectionListener {
}
