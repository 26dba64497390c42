/*
 * Gives fragments shared lifecycle behaviour: onCreate binds the host activity as backHandler, and
 * each onStart registers the fragment with it. onViewCreated, onPause and onDestroy close the
 * dialogs that DialogHelper holds. onResume clears the title, turns the drawer off and resets the
 * toolbar for the two known host types. The keyboard and error helpers swallow their own
 * exceptions.
 */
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
 * Base fragment. The hosting activity must implement BackHandlerHost. The fragment also
 * receives network results as a ResponseListener.
 */
public class AppFragment extends Fragment implements ResponseListener, Marker {

    public BackHandlerHost backHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null activity also fails this instanceof test, so creation throws rather than leaving
        // backHandler unset.
        if (!(getActivity() instanceof BackHandlerHost)) {
            throw new ClassCastException("Hosting activity must implement BackHandlerInterface");
        }
        backHandler = (BackHandlerHost) getActivity();
    }

    /**
     * The input manager and back stack come from the argument's activity, while the window token
     * comes from this fragment's own view.
     */
    public void hideKeyboardAndPop(Fragment fragment) {
        try {
            // Both null checks guard the getSystemService call on fragment.getActivity(). Any exception in
            // this block is swallowed, so a failure is silent.
            if (fragment != null && fragment.getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // When getView() is null the hide step is skipped, but popBackStack below still runs.
                if (imm != null && getView() != null) imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                fragment.getActivity().getSupportFragmentManager().popBackStack();
            }
        } catch (Exception ignored) {
        }
    }

    public void showDialog(String message) {
        TravelUtils.showErrorDialog(R.string.deals__dialog_Title, message, null, getContext());
    }

    /**
     * Only a DrawerMenuActivity host has a drawer to toggle; with any other host the call does
     * nothing.
     */
    public void setNavigationEnabled(boolean isNavEnabled) {
        if (getActivity() instanceof DrawerMenuActivity) {
            if (isNavEnabled) {
                ((DrawerMenuActivity) getActivity()).setDrawerEnabled(true);
            } else {
                ((DrawerMenuActivity) getActivity()).setDrawerEnabled(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that is still showing, so it does not outlive the fragment.
        DialogHelper.dismissProgressDialog();
    }

    /**
     * The default answers true for every back press; subclasses can override it.
     */
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        DialogHelper.dismissAlertDialog();
    }

    @Override
    public void onResume() {
        // These resets run before super.onResume(), so a subclass that sets a title or enables the
        // drawer after calling super.onResume() keeps its own settings.
        getActivity().setTitle(null);
        setNavigationEnabled(false);
        // Drawer hosts hide the toolbar logo and detail hosts show their title; other hosts are
        // left as they are.
        if (getActivity() instanceof DrawerMenuActivity) {
            ((DrawerMenuActivity) getActivity()).setToolbarLogoVisible(false);
        } else if (getActivity() instanceof BaseDetailActivity) {
            ((BaseDetailActivity) getActivity()).setTitleHidden(false);
        }
        super.onResume();

    }

    public void showMessage(String message) {
        TravelUtils.showMessageDialog(getContext(), message);
    }

    /**
     * The context argument only builds the throwaway EditText. The input manager and window token
     * come from this fragment's activity and view, and a null activity or view throws inside the
     * try and is swallowed.
     */
    public void hideKeyboard(Context context) {
        try {
            EditText v = new EditText(context);
            v.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    public static void showKeyboard(final EditText editText, final Context context) {
        // The request is posted to the EditText's message queue and runs 50 ms later rather than
        // at once; any exception it throws then is swallowed.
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
        DialogHelper.dismissProgressDialog();
        DialogHelper.dismissAlertDialog();
        setHasOptionsMenu(true);
    }

    @Override
    public void onJsonResponse(JSONObject response) {
    }

    @Override
    public void onError(String message) {
        try {
            // getString throws when the fragment is not attached, and that exception is swallowed,
            // so a late error shows no dialog.
            TravelUtils.showAlertDialog(getString(R.string.deals__dialog_Title), message, null, getActivity(), true);
        } catch (Exception ignored) {
        }
    }
    @Override
    public void onStart() {
        // backHandler is set only in onCreate, which either sets it or throws. It is therefore null
        // only if onCreate has not run.
        if (backHandler != null)
        backHandler.registerFragment(this);
        super.onStart();
    }

    /**
     * Implemented by the host activity; onStart passes the fragment to registerFragment on every
     * start.
     */
    public interface BackHandlerHost {
        void registerFragment(AppFragment fragment);
    }

}
