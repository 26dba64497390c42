/*
 * Drives the passenger counter widgets, whose references it copies from the fragment when built,
 * so the fragment must have inflated them first. Each value change relabels the counters for
 * singular or plural, caps non-infant passengers below ten and infants at the adult count by
 * enabling buttons, and reroutes clicks to an error dialog when infants equal adults.
 * confirmSelection packs the counts and any concession code into a ConcessionaryPassengers, hands
 * it to the listener and then leaves the screen through the activity's back action.
 */
package app.booking.search2;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.NumberWidget;
import aero.developer.itravel.foo.customviews.PassengerCounter;
import app.booking.support.TravelUtils;

import android.view.View;

public class PassengerCountController implements NumberWidget.NumberButtonListener {

    public PassengerSelectionFragment fragment;
    public PassengerCounter adultCounter, childCounter, infantCounter, youngAdultCounter;
    public ConcessionSelectionListener listener;

    public View.OnClickListener infantErrorListener = view -> showInfantError();

    /**
     * The counter references are fixed here, so the fragment builds a new controller each time
     * onCreateView inflates new counters.
     */
    public PassengerCountController(PassengerSelectionFragment fragment, ConcessionSelectionListener listener) {
        this.fragment = fragment;
        adultCounter = fragment.adultCounter;
        childCounter = fragment.childCounter;
        infantCounter = fragment.infantCounter;
        youngAdultCounter = fragment.youngAdultCounter;
        this.listener = listener;

    }

    /**
     * The minus button is enabled only above the minimum; for example the adult minimum of 1 with
     * value 1 leaves adult minus disabled.
     */
    public final void updateMinusButton(NumberWidget widget) {
        if (widget.getValue() > widget.getMinimum()) {
            widget.setMinusbtnEnabled(true);
        } else {
            widget.setMinusbtnEnabled(false);
        }
    }

    @Override
    public boolean canAddPassenger() {
        // At most nine passengers, infants not counted
        return adultCounter.getValue() + youngAdultCounter.getValue() + childCounter.getValue() < 9;

    }

    @Override
    public void onValueChanged() {
        // With the concession switch on, the adult title holds the chosen concession label, so it
        // is not overwritten here.
        if (!fragment.concessionSwitch.isChecked()) {
            if (adultCounter.getValue() > 1) {
                adultCounter.setTitle(fragment.getString(R.string.booking__adults));
            } else {
                adultCounter.setTitle(fragment.getString(R.string.booking__adult));
            }
            adultCounter.setNumberButtonListener(this);
        }


        if (childCounter.getValue() > 1) {
            childCounter.setTitle(fragment.getString(R.string.booking__children));
        } else {
            childCounter.setTitle(fragment.getString(R.string.booking__child));
        }

        if (youngAdultCounter.getValue() > 1) {
            youngAdultCounter.setTitle(fragment.getString(R.string.booking__young_adults));
        } else {
            youngAdultCounter.setTitle(fragment.getString(R.string.booking__young_adult));
        }


        if (infantCounter.getValue() > 1) {
            infantCounter.setTitle(fragment.getString(R.string.booking__infants));
        } else {
            infantCounter.setTitle(fragment.getString(R.string.booking__infant));
        }

        childCounter.setNumberButtonListener(this);
        youngAdultCounter.setNumberButtonListener(this);
        infantCounter.setNumberButtonListener(this);
        // When infants equal adults, for example 2 and 2, the infant plus and adult minus both
        // open the error dialog instead of changing values, since either change would leave more
        // infants than adults; otherwise the counters' own listeners are put back.
        if (infantCounter.getValue() == adultCounter.getValue()) {
            infantCounter.getPlusButton().setOnClickListener(infantErrorListener);
            adultCounter.getMinusButton().setOnClickListener(infantErrorListener);
        } else {
            infantCounter.getPlusButton().setOnClickListener(infantCounter.getPlusListener());
            adultCounter.getMinusButton().setOnClickListener(adultCounter.getMinusListener());
        }
        // Counts set directly, such as restored ones, can already exceed the adults, and then the
        // dialog is shown at once.
        if (infantCounter.getValue() > adultCounter.getValue()) {
            showInfantError();
        }
        updateMinusButton(adultCounter);
        updateMinusButton(childCounter);
        updateMinusButton(youngAdultCounter);
        updateMinusButton(infantCounter);
        adultCounter.setPlusbtnEnabled(canAddPassenger());
        childCounter.setPlusbtnEnabled(canAddPassenger());
        youngAdultCounter.setPlusbtnEnabled(canAddPassenger());
        // The infant maximum follows the adult count, and infant plus stays disabled once infants
        // reach it.
        infantCounter.setMaximum(adultCounter.getValue());
        infantCounter.setPlusbtnEnabled(infantCounter.getValue() >= adultCounter.getValue() ? false : true);
    }

    @Override
    public boolean canAddInfant() {
        // Besides answering, this also resets the infant maximum as a side effect.
        infantCounter.setMaximum(adultCounter.getValue());
        return infantCounter.getValue() < adultCounter.getValue();
    }

    public void confirmSelection() {

        ConcessionaryPassengers passengers = new ConcessionaryPassengers();
        passengers.adultCount = adultCounter.getValue();
        passengers.childCount = childCounter.getValue();
        // The young adult count travels in tierCount.
        passengers.tierCount = youngAdultCounter.getValue();
        passengers.infantCount = infantCounter.getValue();

        // Concession fields are filled only while the switch is on; selectedConcession is empty
        // until a dialog pick or a restore sets it.
        if (fragment.concessionSwitch.isChecked()) {
            passengers.isConcessionPax = true;
            passengers.concessionAsfCode = fragment.selectedConcession;
            passengers.concessionTitle = TravelUtils.getPassengerTypeLabel(passengers.concessionAsfCode);

        }

        listener.setConcessionSelectedPassengers(passengers);
        // The listener gets the result before the screen is closed.
        fragment.getActivity().onBackPressed();
    }

    public final void showInfantError() {
        // The message text is trimmed and the dialog has only a cancel button.
        TravelUtils.createDialogBuilder(-1, AppController.getInstance().getApplicationContext().getString(R.string.booking__infant_more_adult_error).trim(),
                null, fragment.getActivity().getResources().getString(R.string.dialog__cancel), fragment.getContext(), null, null);
    }
}
