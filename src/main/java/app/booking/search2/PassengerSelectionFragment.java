/*
 * Screen for choosing adult, child, young-adult and infant counts and, optionally, a concession
 * passenger type. onCreate reads the earlier selection and flags from the arguments; onCreateView
 * inflates the counters, sets their minimums, builds a PassengerCountController, shows the
 * young-adult counter only for a UK destination without miles redemption, and shows the concession
 * section only when config lists passenger types and miles redemption is off. onResume puts the
 * earlier counts into the counters once per created view and may check the concession switch,
 * which can open the concession picker. The confirm button hands everything to the controller.
 */
package app.booking.search2;

import aero.developer.iTravel.lao.R;
import app.AppFragment;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;

import aero.developer.itravel.foo.customviews.PassengerCounter;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.config.PassengerType;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PassengerSelectionFragment extends AppFragment implements PassengerSelectionMarker {
    public PassengerCounter adultCounter, childCounter, infantCounter, youngAdultCounter;
    public TextView selectTypeView;
    public AlertDialog concessionDialog;

    public PassengerCountController counterController;
    public ConcessionaryPassengers selectedPassengers;
    /**
     * AFS passenger type code of the chosen concession; empty until one is picked or restored.
     */
    public String selectedConcession = "";
    public SwitchCompat concessionSwitch;
    public boolean fromUnitedKingdom;
    public ConcessionSelectionListener listener;
    /**
     * When true, checking the switch opens the concession picker; when false, the next check only
     * sets it back to true, so a restore can check the switch without the dialog.
     */
    public boolean suppressConcessionClick = true;
    public boolean milesRedemptionEnabled = false;
    public boolean openConcessionList = false;
    /**
     * True once the argument counts have been put into the current counters, so later resumes
     * keep the user's edits.
     */
    private boolean countsRestored = false;
    /**
     * Index into the sorted concession labels, used as the preselected dialog item.
     */
    public int selectedConcessionIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.select_passengers_fragment, container, false);
        // Each new view has fresh counters, so the argument counts must be restored into them
        // again.
        countsRestored = false;
        concessionSwitch = view.findViewById(R.id.concession_switch);

        TextView setSelectedBtn = view.findViewById(R.id.set_selected_passengers);
        selectTypeView = view.findViewById(R.id.select_type);
        adultCounter = view.findViewById(R.id.adult_counter);
        childCounter = view.findViewById(R.id.child_counter);
        infantCounter = view.findViewById(R.id.infant_counter);

        youngAdultCounter = view.findViewById(R.id.young_adult_counter);


        LinearLayout concessionCont = view.findViewById(R.id.container_concession);

        List<PassengerType> concessionPassengerTypes = AppConfig.getInstance().getPassengerTypes();
        // Keyed by concessionary account code; a repeated code keeps the last type's AFS code, and
        // only the keys are used to build the dialog labels.
        final HashMap<String, String> tierCodeMap = new HashMap<>();
        if (concessionPassengerTypes != null) {
            for (PassengerType passengerType : concessionPassengerTypes) {
                tierCodeMap.put(passengerType.getConcessionaryAccountCode(), passengerType.getAfsPassengerTypeCode());
            }
        }



        childCounter.setSubtitle(getString(R.string.childAgeSubtitle));

        infantCounter.setSubtitle(getString(R.string.infantAgeSubtitle));

        // Adults can never go below one; the young-adult minimum is set only when that counter is
        // shown.
        adultCounter.setMinimum(1);
        childCounter.setMinimum(0);
        infantCounter.setMinimum(0);

        // Built only after all counters are found, because the constructor copies their
        // references; the first onValueChanged sets titles and button states before any restore.
        counterController = new PassengerCountController(PassengerSelectionFragment.this, listener);
        counterController.onValueChanged();

        if (fromUnitedKingdom && !milesRedemptionEnabled) {
            youngAdultCounter.setVisibility(View.VISIBLE);
            youngAdultCounter.setSubtitle(getString(R.string.booking__youngAdultHint));
            youngAdultCounter.setMinimum(0);
            adultCounter.setSubtitle(getString(R.string.booking__adultHint2));
        } else {
            youngAdultCounter.setVisibility(View.GONE);
            // With young adults hidden, the stored count is zeroed so the restore in onResume puts
            // 0 into that counter.
            if (selectedPassengers != null) {
                selectedPassengers.tierCount = 0;
            }
            adultCounter.setSubtitle(getString(R.string.adultAgeSubtitle));

        }

        if (milesRedemptionEnabled || concessionPassengerTypes == null || concessionPassengerTypes.isEmpty()) {
            concessionCont.setVisibility(View.GONE);
        } else {
            concessionCont.setVisibility(View.VISIBLE);

            // Unchecking hides the selector and reruns onValueChanged so the adult title returns
            // to the adult or adults label.
            concessionSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

                if (isChecked) {
                    selectTypeView.setVisibility(View.VISIBLE);

                    if (suppressConcessionClick) {
                        selectTypeView.performClick();
                    } else {
                        suppressConcessionClick = true;
                    }
                } else {
                    selectTypeView.setVisibility(View.GONE);

                    counterController.onValueChanged();
                }
            });


            final String[] tierKeys = tierCodeMap.keySet().toArray(new String[0]);
            List<String> concessionPassengersList = new ArrayList<>();
            // A code becomes a label only if it is non-empty, has a string resource and that text
            // is non-empty; others are dropped.
            for (String tierKey : tierKeys) {
                if (!TextUtils.isEmpty(tierKey)) {
                    int i = TravelUtils.getStringResourceId(tierKey);
                    if (i > 0) {
                        String str = DialogHelper.getStringById(i);
                        if (!TextUtils.isEmpty(str)) {
                            concessionPassengersList.add(str);
                        }
                    }
                }
            }
            final String concessionPassengers[] = concessionPassengersList.toArray(new String[0]);

            if (concessionPassengers != null && concessionPassengers.length > 0) {

                // The dialog lists labels in sorted order, so selectedConcessionIndex refers to
                // this sorted array.
                Arrays.sort(concessionPassengers);

                // Preselects the label matching the earlier concession title, ignoring case; with
                // no match the index keeps its current value, 0 at first.
                if (selectedPassengers != null) {
                    for (int i = 0; i < concessionPassengers.length; i++) {
                        if (!TextUtils.isEmpty(concessionPassengers[i]) && concessionPassengers[i].equalsIgnoreCase(TravelUtils.getConcessionPassengerLabel(selectedPassengers.concessionTitle))) {
                            selectedConcessionIndex = i;
                            break;
                        }
                    }
                }

            }

            selectTypeView.setOnClickListener(v -> {

                // With no labels the click does nothing.
                if (concessionPassengers != null && concessionPassengers.length > 0) {

                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeDialog);

                    final String selectConcession = getString(R.string.select_concession_title);
                    builder.setTitle(selectConcession);

                    // Not cancelable, so the dialog closes only when an item is picked.
                    builder.setCancelable(false);

                    builder.setSingleChoiceItems(concessionPassengers, selectedConcessionIndex, (dialog1, which1)
                            -> {

                        // The position is read back from the dialog's list view rather than taken
                        // from the callback argument.
                        selectedConcessionIndex = concessionDialog.getListView().getCheckedItemPosition();
                        selectTypeView.setText(concessionPassengers[selectedConcessionIndex]);

                        String tierTitle = concessionPassengers[selectedConcessionIndex];

                        String tierCode = "";

                        List<PassengerType> passengerTypes = AppConfig.getInstance().getPassengerTypes();

                        // The picked label is mapped back to an AFS code by resolving each config
                        // type's account code to its text again and comparing without case; with
                        // no match the code stays empty.
                        for (PassengerType passengerRecord : passengerTypes) {
                            int strResourceIdFromTierCodeTitle = TravelUtils.getStringResourceId(passengerRecord.getConcessionaryAccountCode());
                            if (strResourceIdFromTierCodeTitle > 0) {
                                String tierName = DialogHelper.getStringById(strResourceIdFromTierCodeTitle);
                                if (!TextUtils.isEmpty(tierName) && tierName.equalsIgnoreCase(tierTitle)) {
                                    tierCode = passengerRecord.getAfsPassengerTypeCode();
                                    break;
                                }
                            }
                        }
                        selectedConcession = tierCode;

                        // This title stays in place because onValueChanged skips the adult title
                        // while the switch is on.
                        adultCounter.setTitle(concessionPassengers[selectedConcessionIndex]);

                        adultCounter.setSubtitle("");

                        concessionDialog.dismiss();
                    });

                    concessionDialog = builder.create();
                    concessionDialog.show();

                }


            });
        }


        setSelectedBtn.setOnClickListener(v -> counterController.confirmSelection());
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

        if (arguments != null) {
            // The argument keys must match those used by the screen that opens this fragment.
            selectedPassengers = arguments.getParcelable("Selected Passengers");
            fromUnitedKingdom = arguments.getBoolean("isDestinationFromUnitedKingdom");
            milesRedemptionEnabled = arguments.getBoolean("isMilesRedemptionEnabled");
            openConcessionList = arguments.getBoolean("openConcessionList");
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getResources().getString(R.string.booking__selectPassengers));
        // The counts are put into the counters only once per created view, so later resumes keep
        // the user's edits.
        if (selectedPassengers != null && !countsRestored) {
            countsRestored = true;

            // Restore the previously chosen passengers into the counters
            if (selectedPassengers.isConcessionPax) {
                // Cleared first so that the check made here shows the stored label without opening
                // the picker.
                suppressConcessionClick = false;
                concessionSwitch.setChecked(true);
                selectTypeView.setText(TravelUtils.getConcessionPassengerLabel(selectedPassengers.concessionAsfCode));
                selectedConcession = selectedPassengers.concessionAsfCode;
                adultCounter.setTitle(TravelUtils.getConcessionPassengerLabel(selectedConcession));
                adultCounter.setSubtitle("");
            }

            // Counts are set only after any concession title, then onValueChanged recomputes
            // titles, limits and button states for them.
            adultCounter.setValue(selectedPassengers.adultCount);
            childCounter.setValue(selectedPassengers.childCount);
            youngAdultCounter.setValue(selectedPassengers.tierCount);
            infantCounter.setValue(selectedPassengers.infantCount);

            counterController.onValueChanged();
        }


        // Done on every resume while the flag is set; checking the switch from unchecked with
        // suppressConcessionClick true opens the picker.
        if (openConcessionList) {

            List<PassengerType> concessionPassengerTypes = AppConfig.getInstance().getPassengerTypes();
            if (concessionPassengerTypes != null && !concessionPassengerTypes.isEmpty()) {
                suppressConcessionClick = true;
                concessionSwitch.setChecked(true);
            }
        }

    }


}
