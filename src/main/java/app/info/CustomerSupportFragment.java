/*
 * Shows customer support contacts, preferring the copy held in AppConfig and otherwise requesting
 * them from the customer support URL. The request's callback later stores the parsed result on
 * this fragment and binds it to supportView, so supportView must be assigned before the request is
 * sent. When no URL is available nothing is requested and the view stays unbound.
 */
package app.info;

import app.AppFragment;
import app.BookingHelper;
import app.DrawerMenuActivity;
import app.callbacks2.CallbackTagE;
import app.net.request.ResponseListener;
import app.booking.support.UrlBuilder;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customview.CustomCustomerSupportGroupView;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.CustomerSupport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.apache.commons.lang3.StringUtils;

public class CustomerSupportFragment extends AppFragment implements CallbackTagE {

    /**
     * Assigned in onCreateView; used here and by the response callback.
     */
    public CustomCustomerSupportGroupView supportView;
    /**
     * Set from AppConfig or by the response callback, and may be null after a failed response.
     */
    public CustomerSupport customerSupport;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        final View layout = inflater.inflate(R.layout.customer_support_layout, paramViewGroup, false);

        supportView = layout.findViewById(R.id.customer_support_view);

        // Ties this fragment and its activity to a new response callback.
        SupportRequest request = new SupportRequest(this, getActivity());
        customerSupport = AppConfig.getInstance().getCustomerSupport();

        if (customerSupport == null) {
            androidx.fragment.app.FragmentActivity activity = request.activity;
            ResponseListener callback = request.callback;
            String customerSupportUrl = UrlBuilder.getCustomerSupportUrl();

            if (customerSupportUrl != null) {
                // The response is delivered to this request's callback.
                BookingHelper.sendRequest(
                        activity,
                        customerSupportUrl, /* CustomerSupport URL */
                        null,
                        callback,
                        true
                );
            }
        } else {
            supportView.bind(getActivity(), customerSupport);
        }

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

        BookingHelper.trackScreen(getActivity(), R.string.AIRLINE_INFO_CUSTOMER_SUPPORT);
        setNavigationEnabled(true);
        ((DrawerMenuActivity) getActivity()).setToolbarLogoVisible(false);
        getActivity().setTitle(StringUtils.capitalize(getString(R.string.airLineOffices__customerSupport).toLowerCase()));
    }
}
