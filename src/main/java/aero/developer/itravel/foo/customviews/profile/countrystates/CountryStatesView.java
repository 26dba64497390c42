/*
 * Shows a tappable field holding the chosen state and, on a click or on gaining focus, opens a
 * bottom-anchored dialog fragment that lists states from the app config behind a search box. The
 * host must call setHost first, which stores the fragment, its activity and the listener.
 * showStateDialog then uses that activity's fragment manager and reuses a single dialog instance.
 * When a row is picked, the dialog writes the state back to its parentView, whose label becomes
 * "tinNumber - name", forwards the state to the host listener and dismisses itself. setStateByCode
 * lets the host preselect a state without opening anything.
 */
package aero.developer.itravel.foo.customviews.profile.countrystates;

import app.ui.mainbutton.states.StatesAdapter;
import app.ui.mainbutton.states.StatesSearchWatcher;
import app.ui.mainbutton.states.State;
import app.booking.flight.ssr.DividerItemDecoration;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.AppConfig;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/***
 * Custom view for a searchable country states picker.
 *
 * USAGE:
 * Add to XML:
 * <CountryStatesView
 * android:visibility="gone/visible"
 * />
 * and call setHost(fragment, listener) with the hosting fragment.
 */

public class CountryStatesView extends RelativeLayout {
    /**
     * Set only in setHost, from hostFragment.getActivity(). It is read once there, so a fragment
     * not yet attached at that moment leaves this null.
     */
    public FragmentActivity hostActivity;
    /**
     * Created on the first showStateDialog and kept, so every later open of this view reuses the
     * same dialog fragment.
     */
    public CountryStatesView.StateFilterDialog filterDialog;
    /**
     * TextView for the selected state
     */
    public TextView stateNameText;
    /**
     * Fragment in which this view is used (no default)
     */
    public Fragment hostFragment;
    /**
     * State list
     */
    public List<State> states;
    /**
     * Our implementation of onStateSelected
     */
    public StateSelectListener selectListener;
    /**
     * Currently selected state
     */
    public State selectedState;
    /**
     * This view
     */
    public CountryStatesView ownerView;

    /***
     * Standard constructor
     */
    public CountryStatesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout with this view as root, so the container and label looked up below
        // are this view's own children.
        RelativeLayout.inflate(context, R.layout.country_states_view, this);
        // In the layout editor only the inflation runs, and no fields or listeners are set.
        if (!isInEditMode()) {
            ownerView = this;
            RelativeLayout fl = findViewById(R.id.country_states_container);
            stateNameText = findViewById(R.id.state_name);
            // Tapping the container opens the picker.
            fl.setOnClickListener(v -> showStateDialog());
            // Only gaining focus calls showStateDialog; losing focus does nothing.
            fl.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    showStateDialog();
                }
            });
        }
    }

    /***
     * Get our list of states, loaded lazily from the app config
     * @return State list
     */
    private List<State> getStateList() {
        // Loaded from AppConfig on first use and cached. Later calls return the same list, and a
        // list assigned to states directly is used as it is.
        if (states == null) {
            states = AppConfig.getInstance().getStates();
        }
        return states;
    }

    /***
     * Show the dialog
     */
    public final void showStateDialog() {
        // setHost must have run before this point. Otherwise this.hostActivity is null and
        // opening the picker throws.
        FragmentManager fragmentManager = this.hostActivity.getSupportFragmentManager();

        // Clears the stored selection before opening. setSelectedState(null) skips setText, so the
        // label keeps showing the previous choice until a new one is picked.
        setSelectedState(null);

        if (filterDialog == null)
            filterDialog = new CountryStatesView.StateFilterDialog();
        // The listener is handed to the dialog only when a host fragment is set; setHost always
        // assigns both together.
        if (hostFragment != null) {
            filterDialog.selectListener = selectListener;
        }
        // Opening is skipped while the dialog is visible or already added, so a click followed by
        // a focus change does not show it twice.
        if (!filterDialog.isVisible()) {
            filterDialog.parentView = ownerView;
            // Any exception thrown by show is caught and dropped, so a failed open leaves the view
            // unchanged and reports nothing.
            try {
                if (!filterDialog.isAdded()) {
                    filterDialog.show(fragmentManager, "FilterStateDialog");
                }
            } catch (Exception ignored) {
            }
        }
    }

    /***
     * Get the selected state
     * @return currently selected state
     */
    public State getSelectedState() {
        return selectedState;
    }

    /**
     * The label is refreshed only for a non-null state. Passing null clears the stored selection
     * but leaves the text.
     */
    public void setSelectedState(State state) {
        this.selectedState = state;
        if (this.selectedState != null) {
            setText(selectedState);
        }
    }

    /**
     * Fetch state for the code
     * @param code State code
     */
    public void setStateByCode(String code) {
        // Linear search that compares codes case-insensitively. The first match is selected and
        // the loop stops. When nothing matches, including a null code, the current selection stays
        // unchanged.
        for (State state: getStateList()) {
            if (state.code.equalsIgnoreCase(code)) {
                setSelectedState(state);
                return;
            }
        }
    }

    /***
     * Set the names of selected State
     * @param state currently selected State
     */
    public void setText(State state) {
        if (stateNameText != null && state != null) {
            // For example, a state with tinNumber 10 and name X shows "10 - X".
            stateNameText.setText(state.tinNumber + " - " + state.name);
        }
    }

    /**
     * Must run before showStateDialog, because the activity captured here supplies the fragment
     * manager.
     */
    public void setHost(Fragment hostFragment, StateSelectListener listener) {
        this.hostFragment = hostFragment;
        this.selectListener = listener;
        this.hostActivity = hostFragment.getActivity();
    }

    /***
     * Open the dialog manually
     */
    public void openDialog() {
        // Same path as a tap on the field.
        showStateDialog();
    }

    /**
     * The picker dialog acts as its own StateSelectListener for adapter row clicks and relays each
     * pick to parentView and then to selectListener. parentView must be set before onCreateView,
     * which reads the state list from it; showStateDialog sets it before show.
     */
    public static class StateFilterDialog extends DialogFragment implements StateSelectListener {

        public StateSelectListener selectListener;
        public EditText filterInput;
        public CountryStatesView parentView;
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The window is anchored to the bottom, gets the app's DialogAnimation, which replaces
            // the one set in onCreateDialog, and is sized to full height.
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // The width is the activity decor view's current measured width in pixels.
            int width = this.getActivity().getWindow().peekDecorView().getWidth();
            getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The style is set before the dialog is built in onCreateDialog, so the frameless
            // AppTheme2 applies to it.
            setStyle(STYLE_NO_FRAME, R.style.AppTheme2);
            super.onCreate(savedInstanceState);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and up, the window draws the system bar backgrounds.
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            return dialog;
        }

        @Override
        public void onResume() {
            // Empties the search box each time the dialog resumes, so a reused dialog opens
            // unfiltered. setText also notifies the text watcher added in onCreateView.
            filterInput.setText("");
            super.onResume();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            linearLayout.setBackgroundColor(DialogHelper.getColorById(R.color.text_white));

            filterInput = new EditText(getContext());
            filterInput.setLines(1);
            filterInput.setSingleLine(true);
            // Returning true for the Enter key code consumes it, so the single-line field neither
            // submits nor breaks the line; other keys pass through.
            filterInput.setOnKeyListener((view, i, keyEvent) -> i == KeyEvent.KEYCODE_ENTER);
            filterInput.setId(R.id.airport_widget_filterTextView);
            filterInput.setHint(R.string.gst_business_state);

            InputFilter[] lengthFilter = new InputFilter[2];
            // Typed text is uppercased by AllCaps before DialogHelper's default filter runs.
            lengthFilter[0] = new InputFilter.AllCaps();
            lengthFilter[1] = DialogHelper.createDefaultFilter();

            filterInput.setFilters(lengthFilter);
            filterInput.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.addView(filterInput);

            RecyclerView FilterlistView;
            FilterlistView = new RecyclerView(getContext());

            FilterlistView.addItemDecoration(new DividerItemDecoration(R.drawable.list_divider_secondary));

            FilterlistView.setLayoutManager(new LinearLayoutManager(getContext()));
            linearLayout.addView(inflater.inflate(R.layout.list_empty_state, container));
            FilterlistView.setId(R.id.airport_widget_list);
            FilterlistView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            FilterlistView.setBackgroundColor(DialogHelper.getColorById(R.color.text_white));
            // The adapter takes the cached list from parentView and this dialog as its click
            // target. The search watcher receives the adapter, the list view and the column.
            StatesAdapter statesAdapter = new StatesAdapter(parentView.getStateList(), (StateSelectListener) this);
            filterInput.addTextChangedListener(new StatesSearchWatcher(this, statesAdapter, FilterlistView, linearLayout));
            FilterlistView.setAdapter(statesAdapter);
            linearLayout.addView(FilterlistView);
            filterInput.clearFocus();
            return linearLayout;
        }

        @Override
        public void onStateSelected(State state) {
            // Order matters: the parent label updates first, the keyboard hide is posted to run
            // after this call returns, then the host listener is told and the dialog is dismissed.
            parentView.setSelectedState(state);
            new Handler().post(() -> DialogHelper.hideKeyboard(getContext()));
            selectListener.onStateSelected(state);
            getDialog().dismiss();
        }
    }

    /**
     * Callback for a chosen state. The dialog implements it for adapter clicks, and the host
     * supplies its own through setHost.
     */
    public interface StateSelectListener {
        void onStateSelected(State state);
    }
}
