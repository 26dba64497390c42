/*
 * Fragment that edits a passenger's four special service choices (meal, wheelchair, hearing,
 * vision) in an expandable list and writes them back to the passenger form. The saved fields must
 * hold their values before onCreateView runs, because they are copied into the adapter there as
 * preselections. When the user leaves, those saved values are compared with the adapter's current
 * choices. The save action copies the choices into the form's passenger and also persists them for
 * existing passengers. Back navigation with unsaved differences shows a discard dialog, and the
 * confirmed flag lets a later back press pass through.
 */
package app.passenger.form.validation;

import app.AppFragment;
import app.BaseDetailActivity;
import app.DrawerMenuActivity;
import app.list.adapters.ExpandableServiceAdapter;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.ObservableExpandsableListView;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

public class SpecialServiceFragment extends AppFragment implements SpecialServiceHost {

    public ObservableExpandsableListView ssrList;

    /**
     * Holds the live choices. It is null until onCreateView, so onBackPressed and menu clearing
     * need the view to have been created.
     */
    public ExpandableServiceAdapter adapter;
    /**
     * Must be a PassengerProfileFragment, because the save action casts it to one.
     */
    public FormValidationCallback passengerForm;

    /**
     * When null, onResume shows the special services title instead of a passenger header.
     */
    public String passengerName;

    /**
     * Saved values that are null and saved values that are empty both count as no choice when
     * compared on a back press.
     */
    public String savedSpecialMeal;
    public String savedWheelchair;
    public String savedHearing;
    public String savedVision;

    /**
     * Once true, onBackPressed skips the unsaved-changes check. The save action sets it, and so
     * does the discard dialog's positive button.
     */
    public boolean confirmed = false;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_clear, menu);
    }

    /**
     * Converts particular dp size to px.
     *
     * @param dp - dp size
     * @return px size
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: 10 dp at density
        // 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) ((float) dp * density + 0.5f);
    }

    public void updateProfileHeader(boolean plainTitle) {

        // Any host that is not a DrawerMenuActivity is cast to BaseDetailActivity, so the fragment
        // must live in one of these two.
        if (getActivity() instanceof DrawerMenuActivity) {
            ((DrawerMenuActivity) getActivity()).setProfileHeader(plainTitle, passengerName);
        } else
            ((BaseDetailActivity) getActivity()).updateProfileHeader(plainTitle, passengerName);
    }

    /**
     * Restores the header: the passenger name if one is set,
     * otherwise the special services title.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (passengerName != null)
            updateProfileHeader(false);
        else
            getActivity().setTitle(StringUtils.capitalize(getContext().getString(R.string.passenger__PassengerInfo_specialServices).toLowerCase()));
    }

    /*********************************
     * checks if current data were altered;
     * shows the discard dialog and blocks
     * going back if they were.
     ***************************************/
    @Override
    public boolean onBackPressed() {
        String meal, wheelchair, hearing, vision;

        // After a save or a confirmed discard, the fragment leaves without comparing.
        if (confirmed) {
            updateProfileHeader(true);
            return true;
        }

        // Null and empty values on both sides are turned into "" and compared case-insensitively.
        // The fields are checked in the order meal, hearing, vision, wheelchair, and the first one
        // that differs shows the dialog and returns false to block leaving.
        meal = StringUtils.isEmpty(savedSpecialMeal) ? "" : savedSpecialMeal;
        if (!(adapter.mealsChoice == null ? "" : adapter.mealsChoice).equalsIgnoreCase(meal)) {
            buildDiscardDialog().show();
            return false;
        }

        hearing = StringUtils.isEmpty(savedHearing) ? "" : savedHearing;
        if (!(adapter.deafChoice == null ? "" : adapter.deafChoice).equalsIgnoreCase(hearing)) {
            buildDiscardDialog().show();
            return false;
        }

        vision = StringUtils.isEmpty(savedVision) ? "" : savedVision;
        if (!(adapter.blindChoice == null ? "" : adapter.blindChoice).equalsIgnoreCase(vision)) {
            buildDiscardDialog().show();
            return false;
        }

        wheelchair = StringUtils.isEmpty(savedWheelchair) ? "" : savedWheelchair;
        if (!(adapter.wheelChairChoice == null ? "" : adapter.wheelChairChoice).equalsIgnoreCase(wheelchair)) {
            buildDiscardDialog().show();
            return false;
        }

        // No field differs, so the plain header is restored and leaving is allowed.
        updateProfileHeader(true);
        return true;
    }

    public final AlertDialog.Builder buildDiscardDialog() {
        ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(), R.style.AppTheme2);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setTitle(getContext().getString(R.string.profilev2__not_saved_discard));
        builder.setMessage(getContext().getString(R.string.profilev2__are_you_sure_discard));
        // confirmed is set before back is triggered again. If back handling reaches this fragment
        // again, it takes the early return instead of reopening the dialog.
        builder.setPositiveButton(getContext().getString(R.string.profilev2__onbackdialog_yes), (dialog, which) -> {
            dialog.dismiss();
            confirmed = true;
            updateProfileHeader(true);
            getActivity().onBackPressed();
        });
        // Cancel only closes the dialog and leaves the fragment and its choices as they were.
        builder.setNegativeButton(getContext().getString(R.string.dialog__cancel), (dialog, which) ->
                dialog.dismiss());

        return builder;
    }

    /*************
     * Menu item
     * functions
     ************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_clear:
                // Clearing sets every choice to null. Unless the saved values are also empty,
                // leaving afterwards shows the discard dialog.
                adapter.blindChoice = null;
                adapter.deafChoice = null;
                adapter.wheelChairChoice = null;
                adapter.mealsChoice = null;

                adapter.notifyDataSetChanged();
                break;
        }

        // Returns false even after handling the clear item.
        return false;
    }

    /*********************************
     * Android java specific functions
     * to create and setup view
     * and fragment
     ***********************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        TextView saveAction;

        v = inflater.inflate(R.layout.special_service_list, container, false);
        ssrList = v.findViewById(R.id.ssr_list);

        saveAction = v.findViewById(R.id.saveAction);
        // The listener reads the adapter when clicked, so it sees the adapter created later in
        // this method.
        saveAction.setOnClickListener(view -> {
            // Set first so that the back press at the end skips the unsaved-changes check.
            confirmed = true;
            String meal = adapter.mealsChoice;
            String wheelchair = adapter.wheelChairChoice;
            String hearing = adapter.deafChoice;
            String vision = adapter.blindChoice;
            PassengerProfileFragment form = (PassengerProfileFragment) passengerForm;
            // A missing passenger is created so the choices have an object to go into.
            if (form.passenger == null)
                form.passenger = new Passenger();
            form.passenger.setSpecialMeal(meal);
            form.passenger.setWheelchair(wheelchair);
            form.passenger.setHearingDisability(hearing);
            form.passenger.setVisionDisability(vision);
            // A new passenger is only changed on the form's object, while an existing passenger is
            // also pushed to the shared UserProfile.
            if (!form.insertNew)
                UserProfile.getInstance().updatePassenger(form.passenger);
            getActivity().onBackPressed();
        });

        /*********************************
         * sets the indicator to the right
         * of the screen, instead of left
         * side.
         ******************************/
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(displayMetrics);

            // Places the indicator between 50 dp and 10 dp from the right edge: a width of 1080 at
            // density 3 gives bounds 930 to 1050.
            int width = displayMetrics.widthPixels;
            ssrList.setIndicatorBoundsRelative((width - dpToPx(50)), (width - dpToPx(10)));
        } catch (Exception ignored) {}

        if (getActivity() instanceof DrawerMenuActivity)
            adapter = new ExpandableServiceAdapter((DrawerMenuActivity) getActivity(), this);
        else
            adapter = new ExpandableServiceAdapter((BaseDetailActivity) getActivity(), this);

        // preselect the previously saved choices
        adapter.mealsChoice = savedSpecialMeal;
        adapter.wheelChairChoice = savedWheelchair;
        adapter.deafChoice = savedHearing;
        adapter.blindChoice = savedVision;
        ssrList.setAdapter(adapter);

        return v;
    }
}
