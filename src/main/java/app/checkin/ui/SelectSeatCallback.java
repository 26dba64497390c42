/*
 * Handles the Retrofit reply to a seat-selection request made by the owning controller. A
 * successful reply with no errors and the success flag set opens SeatSelectionFragment with the
 * returned deep link and this callback URL. When that fragment calls back, the controller
 * refetches passenger status. A reply listing errors shows the first system error in a dialog. A
 * failed or unsuccessful reply shows the service-down text, and a transport failure shows the
 * throwable's message.
 */
package app.checkin.ui;

import app.AppFragment;
import app.booking.tasks.DialogHelper;
import app.flight.seat.SeatSelectionFragment;
import app.errors.ErrorMessages;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.managebooking.SelectSeatResponse;

import android.os.Bundle;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.google.gson.JsonObject;

public class SelectSeatCallback implements Callback<JsonObject> {

    public final TripCheckInController owner;
    /**
     * Passed unchanged to the seat fragment as CALLBACK_URL.
     */
    public final String callbackUrl;

    public SelectSeatCallback(TripCheckInController controller, String callbackUrl) {
        this.owner = controller;
        this.callbackUrl = callbackUrl;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        ViewContract view = this.owner.view;
        ((AppFragment) view).showDialog(t.getMessage());
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Any non-2xx reply goes to the service-down dialog without parsing the body.
        if (response.isSuccessful()) {
            // The JsonObject body is written back to a string and mapped by Gson onto
            // SelectSeatResponse.
            SelectSeatResponse result = new Gson().fromJson(response.body().toString(), SelectSeatResponse.class);
            // Errors are checked before the success flag, so a reply with both errors and success
            // set still shows the error.
            if (result != null && result.getErrors() != null && !result.getErrors().isEmpty()) {
                ((AppFragment) this.owner.view).showDialog(ErrorMessages.getErrorMessageSystemFirst(result.getErrors()));
                return;
            }
            // A null result or a false success flag shows the service-down message.
            if (result != null && result.isSuccess()) {
                SeatSelectionFragment seatFragment = new SeatSelectionFragment();
                Bundle bundle = new Bundle();
                bundle.putString("DEEP_LINK_URL", result.getDeepLinkURL());
                bundle.putString("CALLBACK_URL", this.callbackUrl);
                // Arguments may only be set while the fragment's state has not been saved
                seatFragment.setArguments(bundle);
                // After seat selection the fragment runs this, and the controller reloads
                // passenger status with true.
                seatFragment.callback = () -> this.owner.fetchPassengerStatus(true);
                // The host activity of the owning MyFlightsFragment is used to show the seat
                // fragment.
                DialogHelper.showFragment((FragmentActivity) ((MyFlightsFragment) this.owner.view).getHostActivity(), seatFragment, true, true);
            } else {
                TripCheckInController controller = this.owner;
                ((AppFragment) controller.view).showDialog(controller.context.getString(R.string.error__service_down));
            }
        } else {
            TripCheckInController controller = this.owner;
            ((AppFragment) controller.view).showDialog(controller.context.getString(R.string.error__service_down));
        }
    }
}
