package app;

import app.booking2.Marker;
import app.net.request.ResponseListener;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

/**
 * Base fragment. The object returned by P() must implement BackHandlerHost. The fragment also
 * receives network results as a ResponseListener.
 */
public class AppFragment extends Fragment implements ResponseListener, Marker {

    public BackHandlerHost backHandler = null;

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // Throws ClassCastException here, so a host without BackHandlerHost fails at this point
        // rather than at a later registerFragment call.
        if (!(P() instanceof BackHandlerHost)) {
            throw new ClassCastException("Hosting activity must implement BackHandlerInterface");
        }
        backHandler = (BackHandlerHost) P();
    }

    public void hideKeyboardAndPop(Fragment fragment) {
        try {
            // Both null checks guard the getSystemService call on fragment.P(). Any exception in
            // this block is swallowed, so a failure is silent.
            if (fragment != null && fragment.P() != null) {
                InputMethodManager imm = (InputMethodManager) fragment.P().getSystemService(Context.INPUT_METHOD_SERVICE);
                // When K is null the hide step is skipped, but the e().d() call below still runs.
                if (imm != null && K != null) imm.hideSoftInputFromWindow(K.getWindowToken(), 0);
                fragment.P().e().d();
            }
        } catch (Exception ignored) {
        }
    }

    public void showDialog(String message) {
        TravelUtils.showErrorDialog(R.string.deals__dialog_Title, message, null, T());
    }

    public void setNavigationEnabled(boolean isNavEnabled) {
        if (P() instanceof DrawerMenuActivity) {
            if (isNavEnabled) {
                ((DrawerMenuActivity) P()).setDrawerLocked(true);
            } else {
                ((DrawerMenuActivity) P()).setDrawerLocked(false);
            }
        }
    }

    @Override
    public void ia() {
        super.ia();
        DialogHelper.dismissProgressDialog();
    }

    /**
     * Always returns true here. Subclasses override it to return something else.
     */
    public boolean onBackPressed2() {
        return true;
    }

    @Override
    public void ma() {
        I_2 = true;
        DialogHelper.dismissAlertDialog();
    }

    @Override
    public void na() {
        P().setTitle(null);
        setNavigationEnabled(false);
        if (P() instanceof DrawerMenuActivity) {
            ((DrawerMenuActivity) P()).setToolbarLogoVisible(false);
        } else if (P() instanceof BaseDetailActivity) {
            ((BaseDetailActivity) P()).setTitleVisible(false);
        }
        I_2 = true;

    }

    public void showMessage(String message) {
        TravelUtils.showMessageDialog(T(), message);
    }

    public void hideKeyboard(Context context) {
        try {
            EditText v = new EditText(context);
            v.requestFocus();
            InputMethodManager imm = (InputMethodManager) P().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(K.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    public static void showKeyboard(final EditText editText, final Context context) {
        // Runs on the view's queue after 50 ms. Exceptions inside the delayed task are swallowed.
        editText.postDelayed(() -> {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception ignored) {
            }
        }, 50);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Closes any progress or alert dialog that DialogHelper still shows when this view is
        // created.
        DialogHelper.dismissProgressDialog();
        DialogHelper.dismissAlertDialog();
        c(true);
    }

    /**
     * Empty by default. Subclasses that need the response override it.
     */
    @Override
    public void onJsonResponse(JSONObject response) {
    }

    @Override
    public void onError(String message) {
        // If showing the alert throws, the error message is dropped silently.
        try {
            TravelUtils.showAlertDialog(b(R.string.deals__dialog_Title), message, null, P(), true);
        } catch (Exception ignored) {
        }
    }
    @Override
    public void oa() {
        // backHandler is set only in b(...), which either sets it or throws. It is therefore null
        // only if b(...) has not run.
        if (backHandler != null)
        backHandler.registerFragment(this);
        I_2 = true;
    }

    public interface BackHandlerHost {
        void registerFragment(AppFragment fragment);
    }

}
