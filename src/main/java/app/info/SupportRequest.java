/*
 * Holds the fragment and activity for one customer support request, together with the callback
 * that reads them when the response arrives.
 */
package app.info;

import app.callbacks2.CallbackTagE;
import app.net.request.ResponseListener;

public class SupportRequest {
    /**
     * Created before the constructor body assigns the fields; the callback reads them only when a
     * response arrives.
     */
    public final ResponseListener callback = new CustomerSupportCallback(this);
    public CallbackTagE fragment;
    public androidx.fragment.app.FragmentActivity activity;

    public SupportRequest(CallbackTagE fragment, androidx.fragment.app.FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }
}
