/*
 * Lets a user choose a cabin class, passenger counts by type, a promo code, miles redemption and
 * concession passengers for a flight search, all inside a LinearLayout. Each constructor calls
 * initViews, which inflates the layout, builds one radio button per configured cabin class and
 * registers this view with the four count widgets, whose callbacks lead to updatePassengerLabels
 * to refresh labels and plus and minus limits. The miles redemption switch checks for a signed-in
 * user; applyRedemptionRestrictions then locks or limits counts, and resetRedemptionState undoes
 * that, as onVisibilityChanged also does. Concession choices come back from
 * PassengerSelectionFragment through setConcessionSelectedPassengers and are summarized by
 * updateConcessionText. Callers such as restoreState, setCabinClassState and setIsChangeBooking
 * need initViews to have run, since they use the views it looks up.
 */
package aero.developer.itravel.foo.customviews;

import app.booking.search2.PassengerSelectionFragment;
import app.booking.search2.ConcessionSelectionListener;
import app.booking.search2.ConcessionaryPassengers;
import app.login2.LoginHandler;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;

import app.booking.tasks.DialogHelper;

import app.itinerary.util.ItineraryUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Serves as the listener of each count widget, the checked listener of each cabin radio button and
 * the concession listener handed to PassengerSelectionFragment. Most public fields are view
 * references filled in initViews and stay null in edit mode.
 */
public class BookFlightPassengerSelectView extends LinearLayout
        implements NumberWidget.NumberButtonListener, CompoundButton.OnCheckedChangeListener, ConcessionSelectionListener {
    public LinearLayout concessionSwitchContainer;
    public LinearLayout nationalityContainer;
    public RadioGroup classesRadioGroup;
    public TextView concessionSelectedPassengersText;
    public ConcessionaryPassengers concessionSelectedPassengers;
    public TextView adultsTitle, childrenTitle, infantsTitle, youngAdultTitle;
    public NumberWidget adultsSpinner, childrenSpinner, infantsSpinner, youngAdultSpinner;
    public LinearLayout childContainer;
    public LinearLayout infantContainer, youngAdultContainer;
    public TextInputEditText promoCodeInput;
    public SwitchCompat mileRedemptionCheckbox, concessionSwitch;
    public LinearLayout milesRedemptionParent;
    public LinearLayout promoCodeContainer;
    /**
     * Set through setDepartureFromUk; sent to the passenger fragment, and used to bring back the
     * young adult row and the default adult subtitle when the redemption switch turns off.
     */
    public boolean departureFromUk;
    /**
     * When true, updatePassengerLabels disables every plus button, so counts can only move down
     * toward their minimums.
     */
    public boolean changeBooking = false;
    public TextView adultsSubtitle;
    /**
     * Loaded from the logged user in initViews, onVisibilityChanged and loginCallback;
     * applyRedemptionRestrictions tests the other-redemption flag first, so when both are true
     * only the other-redemption rules apply.
     */
    public boolean selfRedemptionBooking = false;
    public boolean otherRedemptionBooking = false;
    /**
     * Tracks the concession switch apart from its own checked state; the switch click handler
     * flips this value and then forces the switch to match it.
     */
    public boolean concessionToggled = false;
    /**
     * Main user read from UserProfile; redemption needs it and its logged user to be non-null
     * before restrictions are applied.
     */
    public Passenger mainPassenger;

    public BookFlightPassengerSelectView(Context context) {
        super(context);
        // built here but not attached to any view
        OnClickListener onePassengerAlertListener = v -> new AlertDialog.Builder(getContext())
                .setMessage(getResources().getString(R.string.miles_redemption_one_pax))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss()).show();
        OnClickListener selectPassengersListener = v -> {
            PassengerSelectionFragment passengersSelectionFragment = new PassengerSelectionFragment();
            final ConcessionaryPassengers object = getConcessionSelectedPassengers();

            if (object != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("Selected Passengers", object);
                bundle.putBoolean("isDestinationFromUnitedKingdom", departureFromUk);
                bundle.putBoolean("isMilesRedemptionEnabled", mileRedemptionCheckbox.isChecked());
                passengersSelectionFragment.setArguments(bundle);
            }
            passengersSelectionFragment.listener = BookFlightPassengerSelectView.this;
            DialogHelper.showFragment((FragmentActivity) getContext(), passengersSelectionFragment, true, true);
        };
        // The layout is inflated after the superclass constructor returns, so getContext and
        // findViewById work against this view.
        initViews();
    }

    public BookFlightPassengerSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // built here but not attached to any view
        OnClickListener onePassengerAlertListener = v -> new AlertDialog.Builder(getContext())
                .setMessage(getResources().getString(R.string.miles_redemption_one_pax))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss()).show();
        OnClickListener selectPassengersListener = v -> {
            PassengerSelectionFragment passengersSelectionFragment = new PassengerSelectionFragment();
            final ConcessionaryPassengers object = getConcessionSelectedPassengers();

            if (object != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("Selected Passengers", object);
                bundle.putBoolean("isDestinationFromUnitedKingdom", departureFromUk);
                bundle.putBoolean("isMilesRedemptionEnabled", mileRedemptionCheckbox.isChecked());
                passengersSelectionFragment.setArguments(bundle);
            }
            passengersSelectionFragment.listener = BookFlightPassengerSelectView.this;
            DialogHelper.showFragment((FragmentActivity) getContext(), passengersSelectionFragment, true, true);
        };
        initViews();
    }

    public BookFlightPassengerSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // built here but not attached to any view
        OnClickListener onePassengerAlertListener = v -> new AlertDialog.Builder(getContext())
                .setMessage(getResources().getString(R.string.miles_redemption_one_pax))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss()).show();
        OnClickListener selectPassengersListener = v -> {
            PassengerSelectionFragment passengersSelectionFragment = new PassengerSelectionFragment();
            final ConcessionaryPassengers object = getConcessionSelectedPassengers();

            if (object != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("Selected Passengers", object);
                bundle.putBoolean("isDestinationFromUnitedKingdom", departureFromUk);
                bundle.putBoolean("isMilesRedemptionEnabled", mileRedemptionCheckbox.isChecked());
                passengersSelectionFragment.setArguments(bundle);
            }
            passengersSelectionFragment.listener = BookFlightPassengerSelectView.this;
            DialogHelper.showFragment((FragmentActivity) getContext(), passengersSelectionFragment, true, true);
        };
        initViews();
    }

    /**
     * Reads the allowPromotion flag from the config map; a missing key counts as false, so the
     * promo row shows only when the flag is present and true.
     */
    public static boolean isPromotionAllowed() {
        return AppConfig.getInstance().getFunctionAvailable().get("allowPromotion") != null
                ? AppConfig.getInstance().getFunctionAvailable().get("allowPromotion").booleanValue()
                : false;
    }

    @Override
    public void onValueChanged() {
        updatePassengerLabels();
    }

    /**
     * Inflates the layout into this view and, outside the layout editor, looks up every child,
     * builds the cabin buttons, wires listeners and applies config flags. In edit mode only the
     * inflation runs, so the fields stay null.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.book_flight_passenger_select_view, this);
        if (!this.isInEditMode()) {
            classesRadioGroup = findViewById(R.id.booking_classes);
            LinearLayout searchToolsContainer = findViewById(R.id.search_tools_container);
            LinearLayout selectPassengers = findViewById(R.id.concession_select_passengers);
            concessionSwitchContainer = findViewById(R.id.concession_switch_container);
            concessionSelectedPassengersText = findViewById(R.id.concession_selected_passengers);
            nationalityContainer = findViewById(R.id.nationality_container);
            adultsSpinner = findViewById(R.id.adults_spinner);
            childrenSpinner = findViewById(R.id.children_spinner);
            youngAdultSpinner = findViewById(R.id.youngAdult_spinner);
            infantsSpinner = findViewById(R.id.infants_spinner);
            adultsTitle = findViewById(R.id.adults_spinner_title);
            childrenTitle = findViewById(R.id.children_spinner_title);
            infantsTitle = findViewById(R.id.infants_spinner_title);
            youngAdultTitle = findViewById(R.id.youngAdult_spinner_title);
            youngAdultContainer = findViewById(R.id.youngAdult_container);
            LinearLayout spinnersContainer = findViewById(R.id.spinners_container);
            adultsSubtitle = findViewById(R.id.adults_spinner_subtitle);
            childContainer = findViewById(R.id.child_container);
            infantContainer = findViewById(R.id.infant_container);
            concessionSwitch = findViewById(R.id.concession_switch);

            // Sets the adult floor to one, so updateMinusButton disables the adult minus button at
            // a value of 1.
            adultsSpinner.setMinimum(1);
            searchToolsContainer.setVisibility(VISIBLE);

            // Buttons are created in config order with index i as both view id and margin
            // position; for three classes the ids are 0, 1 and 2, and only id 2 gets margins on
            // all sides.
            List<String> prioritizedCabinClasses = AppConfig.getInstance().getCabinClasses();

            for (int i = 0; i < prioritizedCabinClasses.size(); i++) {
                String item = prioritizedCabinClasses.get(i);
                RadioButton radioButton = createCabinButton(item, i, prioritizedCabinClasses.size());
                // Registering this view makes the checked cabin label bold and the rest normal
                // through onCheckedChanged.
                radioButton.setOnCheckedChangeListener(this);
                classesRadioGroup.addView(radioButton);
            }

            // Turning the switch on opens PassengerSelectionFragment with the concession list
            // open; turning it off only unchecks it. Arguments are set only when a selection
            // already exists, so an open with no prior selection passes none.
            concessionSwitch.setOnClickListener(v -> {
                concessionToggled = !concessionToggled;
                if (concessionToggled) {
                    PassengerSelectionFragment passengersSelectionFragment = new PassengerSelectionFragment();
                    final ConcessionaryPassengers object = getConcessionSelectedPassengers();

                    if (object != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("Selected Passengers", object);
                        bundle.putBoolean("isDestinationFromUnitedKingdom", departureFromUk);
                        bundle.putBoolean("isMilesRedemptionEnabled", mileRedemptionCheckbox.isChecked());
                        bundle.putBoolean("openConcessionList", true);
                        passengersSelectionFragment.setArguments(bundle);
                    }
                    passengersSelectionFragment.listener = BookFlightPassengerSelectView.this;
                    DialogHelper.showFragment((FragmentActivity) getContext(), passengersSelectionFragment, true, true);
                }
                // Brings the switch back in line with concessionToggled after the click, whatever
                // state the click itself left it in.
                concessionSwitch.setChecked(concessionToggled);

            });

            concessionSwitchContainer.setVisibility(GONE);
            selectPassengers.setVisibility(GONE);

            spinnersContainer.setVisibility(VISIBLE);
            adultsSpinner.setNumberButtonListener(this);
            childrenSpinner.setNumberButtonListener(this);
            youngAdultSpinner.setNumberButtonListener(this);
            infantsSpinner.setNumberButtonListener(this);
            mileRedemptionCheckbox = findViewById(R.id.checkbox_mile_redemption);
            milesRedemptionParent = findViewById(R.id.miles_redemption_parent);

            // promo codes
            promoCodeContainer = findViewById(R.id.promo_code_container);
            promoCodeInput = findViewById(R.id.promo_code_input);
            // Forces promo input to upper case with the platform AllCaps filter plus the filter
            // built by DialogHelper.
            promoCodeInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(),
                    DialogHelper.createUpperFilter()});

            if (isPromotionAllowed()) {
                promoCodeContainer.setVisibility(VISIBLE);
            }

            // The redemption row shows and gets its listener only when allowRedemptionBooking is
            // present and true; otherwise the row is hidden and no listener is set here.
            if (AppConfig.getInstance().getFunctionAvailable().get("allowRedemptionBooking") != null && AppConfig.getInstance().getFunctionAvailable()
                    .get("allowRedemptionBooking")) {
                milesRedemptionParent.setVisibility(VISIBLE);
                // Flags are read once here; loginCallback and onVisibilityChanged refresh them
                // later.
                mainPassenger = UserProfile.getInstance().getMainUser();
                if (mainPassenger != null && mainPassenger.getLoggedUser() != null) {
                    selfRedemptionBooking = mainPassenger.getLoggedUser().isSelfRedemptionBooking();
                    otherRedemptionBooking = mainPassenger.getLoggedUser().isOtherRedemptionBooking();
                }

                mileRedemptionCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        // Without a signed-in main user the switch is turned back off, which
                        // re-enters this listener with false and runs the reset path. A prompt
                        // then offers sign-in, and after sign-in loginCallback turns the switch
                        // back on.
                        if (mainPassenger == null || mainPassenger.getLoggedUser() == null) {
                            mileRedemptionCheckbox.setChecked(false);
                            new AlertDialog.Builder(getContext())
                                    .setMessage(getResources().getString(R.string.miles_redemption_please_sign))
                                    .setPositiveButton(android.R.string.yes,
                                            (dialog, which) -> TravelUtils.showSignInFragment((FragmentActivity) getContext(), loginCallback))
                                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                                        dialog.dismiss();
                                        mileRedemptionCheckbox.setChecked(false);
                                    })

                                    .show();
                        } else {
                            // A signed-in user gets counts locked or limited according to the
                            // redemption flags.
                            applyRedemptionRestrictions();
                        }
                    } else {
                        // reset views
                        resetRedemptionState();
                        // Undoes the young adult hiding and the subtitle change that
                        // applyRedemptionRestrictions makes for other-redemption bookings. This
                        // happens only when departureFromUk is set.
                        if (departureFromUk) {

                            youngAdultContainer.setVisibility(VISIBLE);
                            adultsSubtitle.setText(getContext().getString(R.string.booking__adultHint2));
                        }
                    }
                });
            } else {
                milesRedemptionParent.setVisibility(GONE);
            }

            // A null argument makes the setter return without changes, so this leaves the
            // selection null and the summary text as inflated.
            setConcessionSelectedPassengers(null);
        }

    }


    public boolean isMileRedemptionChecked() {
        return mileRedemptionCheckbox.isChecked();
    }

    public int getAdultsCount() {
        return adultsSpinner.getValue();
    }

    public SwitchCompat getCheckboxMileRedemption() {
        return mileRedemptionCheckbox;
    }

    public int getChildrenCount() {
        return childrenSpinner.getValue();
    }

    public ConcessionaryPassengers getConcessionSelectedPassengers() {
        return concessionSelectedPassengers;
    }

    /**
     * Null checks let this run before initViews has looked up the widgets, in which case it
     * returns 0; infants count here even though they are outside the nine-passenger cap.
     */
    public int getCount() {
        int val = 0;
        if (adultsSpinner != null) val += adultsSpinner.getValue();
        if (youngAdultSpinner != null) val += youngAdultSpinner.getValue();
        if (childrenSpinner != null) val += childrenSpinner.getValue();
        if (infantsSpinner != null) val += infantsSpinner.getValue();
        return val;
    }

    public int getInfantCount() {
        return infantsSpinner.getValue();
    }

    /**
     * Returns null in the modify-booking flow or when the promo row is hidden, for example after
     * applyRedemptionRestrictions hides it; otherwise returns the typed text, which may be empty.
     */
    public String getPromotionCode() {
        return !BookFlightActivity.isModifyBookingFlow() && (promoCodeContainer.getVisibility() == View.VISIBLE)
                ? promoCodeInput.getText().toString()
                : null;
    }

    /**
     * Button ids are their list index from createCabinButton, so the checked id finds the button,
     * and its tag holds the raw config class name. With nothing checked the group reports -1 and
     * this returns null.
     */
    public String getSelectedFlightClassTag() {
        if (findViewById(classesRadioGroup.getCheckedRadioButtonId()) != null) {
            return (String) findViewById(classesRadioGroup.getCheckedRadioButtonId()).getTag();
        }
        return null;
    }

    public LinearLayout getYoungAdultContainer() {
        return youngAdultContainer;
    }

    public int getYoungAdultCount() {
        return youngAdultSpinner.getValue();
    }

    /**
     * Uses plural labels only for counts above one, so 0 and 1 both show the singular form. It
     * then rebinds the infant plus and adult minus clicks, updates minus buttons from each
     * widget's minimum, and sets plus buttons from the change-booking flag and the passenger caps.
     */
    public final void updatePassengerLabels() {
        if (adultsSpinner.getValue() > 1) {
            adultsTitle.setText(AppController.getInstance().getApplicationContext().getString(R.string.booking__adults));
        } else {
            adultsTitle.setText(AppController.getInstance().getApplicationContext().getString(R.string.booking__adult));
        }
        if (youngAdultSpinner.getValue() > 1) {
            youngAdultTitle.setText(AppController.getInstance().getApplicationContext().getString(R.string.booking__young_adults));
        } else {
            youngAdultTitle.setText(AppController.getInstance().getApplicationContext().getString(R.string.booking__young_adult));
        }
        if (childrenSpinner.getValue() > 1) {
            childrenTitle.setText(AppController.getInstance().getApplicationContext().getString(R.string.booking__children));
        } else {
            childrenTitle.setText(AppController.getInstance().getApplicationContext().getString(R.string.booking__child));
        }
        if (infantsSpinner.getValue() > 1) {
            infantsTitle.setText(AppController.getInstance().getApplicationContext().getString(R.string.booking__infants));
        } else {
            infantsTitle.setText(AppController.getInstance().getApplicationContext().getString(R.string.booking__infant));
        }

        // With equal counts, for example 2 adults and 2 infants, tapping infant plus or adult
        // minus shows the error instead of changing the value; otherwise the widgets' own
        // listeners are put back.
        if (infantsSpinner.getValue() == adultsSpinner.getValue()) {
            infantsSpinner.getPlusButton().setOnClickListener(infantAdultErrorListener);
            adultsSpinner.getMinusButton().setOnClickListener(infantAdultErrorListener);
        } else {
            infantsSpinner.getPlusButton().setOnClickListener(infantsSpinner.getPlusListener());
            adultsSpinner.getMinusButton().setOnClickListener(adultsSpinner.getMinusListener());
        }

        // If infants already exceed adults, for example 3 against 2 after a restore or a
        // redemption lock, the error is shown at once.
        if (infantsSpinner.getValue() > adultsSpinner.getValue()) showInfantAdultError();

        updateMinusButton(adultsSpinner);
        updateMinusButton(youngAdultSpinner);
        updateMinusButton(childrenSpinner);
        updateMinusButton(infantsSpinner);
        if (changeBooking) {
            adultsSpinner.setPlusbtnEnabled(false);
            youngAdultSpinner.setPlusbtnEnabled(false);
            childrenSpinner.setPlusbtnEnabled(false);
            infantsSpinner.setPlusbtnEnabled(false);
        } else {
            // canAddPassenger turns false once adults, young adults and children reach 9.
            // Infants are not counted toward that cap.
            adultsSpinner.setPlusbtnEnabled(canAddPassenger());
            childrenSpinner.setPlusbtnEnabled(canAddPassenger());
            youngAdultSpinner.setPlusbtnEnabled(canAddPassenger());
            // canAddInfant also sets the infant widget's maximum to the adult count each time it
            // runs.
            infantsSpinner.setPlusbtnEnabled(canAddInfant());
        }
    }

    public OnClickListener infantAdultErrorListener = view -> showInfantAdultError();


    /**
     * Runs when a signed-in user turns redemption on. Other-redemption hides young adults and sets
     * their count to 0; self-redemption fixes one adult and zero of each other type and greys out
     * every count. In both cases the promo row is hidden and the concession text refreshed.
     */
    public void applyRedemptionRestrictions() {
        if (otherRedemptionBooking) {
            youngAdultContainer.setVisibility(GONE);
            youngAdultSpinner.setValue(0);
            adultsSubtitle.setText(getContext().getString(R.string.adultAgeSubtitle));
        } else if (selfRedemptionBooking) {
            adultsSpinner.setEnabled(false);
            adultsSpinner.setValue(1);
            adultsTitle.setTextColor(DialogHelper.getColorById(R.color.text_lightgrey));
            adultsTitle.setText(getResources().getString(R.string.booking__adult));
            childrenSpinner.setEnabled(false);
            childrenSpinner.setValue(0);
            childrenTitle.setTextColor(DialogHelper.getColorById(R.color.text_lightgrey));
            infantsSpinner.setEnabled(false);
            infantsSpinner.setValue(0);
            infantsTitle.setTextColor(DialogHelper.getColorById(R.color.text_lightgrey));
            youngAdultSpinner.setEnabled(false);
            youngAdultSpinner.setValue(0);
            youngAdultTitle.setTextColor(DialogHelper.getColorById(R.color.text_lightgrey));

        }
        promoCodeContainer.setVisibility(GONE);
        updateConcessionText();

        // With neither flag set, the switch is turned off, which fires its listener and runs
        // resetRedemptionState, bringing the promo row back if allowed, and a dialog says
        // redemption is not allowed.
        if (!selfRedemptionBooking && !otherRedemptionBooking) {
            mileRedemptionCheckbox.setChecked(false);
            new AlertDialog.Builder(getContext())
                    .setMessage(getResources().getString(R.string.miles_redemption_not_allowed))
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                        mileRedemptionCheckbox.setChecked(false);
                    })
                    .show();

        }
    }

    public void showInfantAdultError() {
        // Passes the trimmed infant-versus-adult message and a cancel label to
        // TravelUtils.createDialogBuilder.
        TravelUtils.createDialogBuilder(-1, DialogHelper.getStringById(R.string.booking__infant_more_adult_error).trim(),
                null, ItineraryUtils.getAppString(R.string.dialog__cancel), getContext(), null, null
        );
    }

    /**
     * Builds a comma-separated summary of the concession selection; for example adultCount 2
     * without concession, tierCount 1, childCount 0 and infantCount 3 give "2 " plus the adults
     * label, ", 1 " plus the young adult label, and ", 3 " plus the infants label. Zero counts are
     * skipped, and an empty result shows the select-passengers prompt.
     */
    public void updateConcessionText() {
        String temp = "";
        if (getConcessionSelectedPassengers() != null) {
            if (getConcessionSelectedPassengers().adultCount > 0) {
                // Concession adults take their label from the concession code instead of the adult
                // strings. Only in this adult branch is the switch synced to isConcessionPax; with
                // no adults the switch is left as it is.
                if (getConcessionSelectedPassengers().isConcessionPax) {
                    temp = ItineraryUtils.newBuilder("").append(getConcessionSelectedPassengers().adultCount).append(" ").append(TravelUtils.getConcessionPassengerLabel(getConcessionSelectedPassengers().concessionAsfCode)).toString();
                } else if (getConcessionSelectedPassengers().adultCount > 1) {
                    temp = ItineraryUtils.newBuilder("").append(getConcessionSelectedPassengers().adultCount).append(" ").append(AppController.getInstance().getApplicationContext().getString(R.string.booking__adults)).toString();
                } else {
                    temp = ItineraryUtils.newBuilder("").append(getConcessionSelectedPassengers().adultCount).append(" ").append(AppController.getInstance().getApplicationContext().getString(R.string.booking__adult)).toString();
                }
                concessionSwitch.setChecked(getConcessionSelectedPassengers().isConcessionPax);
            }
            // tierCount is shown with the young adult labels.
            if (getConcessionSelectedPassengers().tierCount > 0) {
                // A separator is added only when earlier parts exist, so the text never starts
                // with a comma.
                if (!temp.equalsIgnoreCase("")) {
                    temp = ItineraryUtils.concatStrings(temp, ", ");
                }
                if (getConcessionSelectedPassengers().tierCount > 1) {
                    temp = ItineraryUtils.newBuilder(temp).append(getConcessionSelectedPassengers().tierCount).append(" ").append(AppController.getInstance().getApplicationContext().getString(R.string.booking__young_adults)).toString();
                } else {
                    temp = ItineraryUtils.newBuilder(temp).append(getConcessionSelectedPassengers().tierCount).append(" ").append(AppController.getInstance().getApplicationContext().getString(R.string.booking__young_adult)).toString();

                }
            }

            if (getConcessionSelectedPassengers().childCount > 0) {
                if (!temp.equalsIgnoreCase("")) {
                    temp = ItineraryUtils.concatStrings(temp, ", ");
                }
                if (getConcessionSelectedPassengers().childCount > 1) {
                    temp = ItineraryUtils.newBuilder(temp).append(getConcessionSelectedPassengers().childCount).append(" ").append(AppController.getInstance().getApplicationContext().getString(R.string.booking__children)).toString();
                } else {
                    temp = ItineraryUtils.newBuilder(temp).append(getConcessionSelectedPassengers().childCount).append(" ").append(AppController.getInstance().getApplicationContext().getString(R.string.booking__child)).toString();

                }
            }

            if (getConcessionSelectedPassengers().infantCount > 0) {
                if (!temp.equalsIgnoreCase("")) {
                    temp = ItineraryUtils.concatStrings(temp, ", ");
                }
                if (getConcessionSelectedPassengers().infantCount > 1) {
                    temp = ItineraryUtils.newBuilder(temp).append(getConcessionSelectedPassengers().infantCount).append(" ").append(AppController.getInstance().getApplicationContext().getString(R.string.booking__infants)).toString();
                } else {
                    temp = ItineraryUtils.newBuilder(temp).append(getConcessionSelectedPassengers().infantCount).append(" ").append(AppController.getInstance().getApplicationContext().getString(R.string.booking__infant)).toString();

                }
            }

        }
        if (!temp.isEmpty()) {
            concessionSelectedPassengersText.setText(temp);
        } else {
            concessionSelectedPassengersText.setText(AppController.getInstance().getApplicationContext().getString(R.string.booking__selectPassengers));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each radio button in the group reports both checking and unchecking, so the newly chosen
        // class turns bold and the previous one returns to normal.
        buttonView.setTypeface(isChecked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * Runs whenever this view or an ancestor changes visibility. With redemption enabled in
     * config, it turns the switch off, resets, then reloads flags; a missing main user keeps the
     * previous flags, while a main user without a logged user clears them.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (AppConfig.getInstance().getFunctionAvailable().get("allowRedemptionBooking") != null && AppConfig.getInstance().getFunctionAvailable()
                .get("allowRedemptionBooking")) {
            // setChecked(false) fires the switch listener when the switch was on, which resets
            // and, for UK departures, restores the young adult row.
            mileRedemptionCheckbox.setChecked(false);
            resetRedemptionState();
            mainPassenger = UserProfile.getInstance().getMainUser();
            if (mainPassenger != null) {
                if (mainPassenger.getLoggedUser() != null) {
                    selfRedemptionBooking = mainPassenger.getLoggedUser().isSelfRedemptionBooking();
                    otherRedemptionBooking = mainPassenger.getLoggedUser().isOtherRedemptionBooking();
                }else{
                    selfRedemptionBooking = otherRedemptionBooking = false;
                }
            }
        }

        // On becoming visible, config flags decide whether the child and infant rows show. When
        // children are off, young adults are hidden too and both counts drop to zero, so hidden
        // rows add nothing to getCount.
        if (visibility == VISIBLE && !isInEditMode()) {
            if (AppConfig.getInstance().getFunctionAvailable().get(AppController.getInstance().getApplicationContext()
                    .getString(R.string.appconfig__functionAvailable_allowChildBooking))) {
                childContainer.setVisibility(VISIBLE);
            } else {
                childContainer.setVisibility(GONE);
                childrenSpinner.setValue(0);
                youngAdultContainer.setVisibility(GONE);
                youngAdultSpinner.setValue(0);
            }

            if (AppConfig.getInstance().getFunctionAvailable().get(AppController.getInstance().getApplicationContext()
                    .getString(R.string.appconfig__functionAvailable_allowInfantBooking))) {
                infantContainer.setVisibility(VISIBLE);
            } else {
                infantContainer.setVisibility(GONE);
                infantsSpinner.setValue(0);
            }


        }
    }

    /**
     * Listener entry for the passenger fragment, also used by restoreState and setCabinClassState.
     * Null is ignored, so the old selection and its text stay; a non-null object is stored by
     * reference.
     */
    @Override
    public void setConcessionSelectedPassengers(ConcessionaryPassengers concessionSelectedPassengers) {
        if (concessionSelectedPassengers != null) {
            this.concessionSelectedPassengers = concessionSelectedPassengers;
            // if the miles redemption checkbox is set then this passenger should still be seen as standard by the asf flow
            if (isMileRedemptionChecked()) {
                // These fields are cleared on the stored object itself, so the caller's object
                // changes too.
                this.concessionSelectedPassengers.concessionAsfCode = null;
                this.concessionSelectedPassengers.isConcessionPax = false;
                this.concessionSelectedPassengers.concessionTitle = null;
            }
            updateConcessionText();
        }
    }

    /**
     * Only stores the flag; it takes effect the next time the passenger fragment opens or
     * redemption is switched off.
     */
    public void setDepartureFromUk(boolean departureFromUk) {
        this.departureFromUk = departureFromUk;

    }

    /**
     * Recomputes labels right away, so the plus buttons reflect the new flag without waiting for a
     * count change.
     */
    public void setIsChangeBooking(boolean isChange) {
        this.changeBooking = isChange;
        updatePassengerLabels();
    }


    @Override
    public boolean canAddPassenger() {
        // Sums adults, young adults and children; 4 + 3 + 2 = 9 returns false, while 4 + 3 + 1 = 8
        // returns true.
        int pax = adultsSpinner.getValue() + youngAdultSpinner.getValue() + childrenSpinner.getValue();
        if (pax >= 9) return false;
        return adultsSpinner.getValue() + youngAdultSpinner.getValue() + childrenSpinner.getValue() < 9;
    }

    /**
     * Runs after sign-in from the redemption prompt and expects the main user and its logged user
     * to be set by then. Turning the switch on fires its listener, which now finds a user and
     * applies the restrictions, and the call below applies them as well.
     */
    public final LoginHandler.LoginCallback loginCallback = () -> {
        mainPassenger = UserProfile.getInstance().getMainUser();
        otherRedemptionBooking = mainPassenger.getLoggedUser().isOtherRedemptionBooking();
        selfRedemptionBooking = mainPassenger.getLoggedUser().isSelfRedemptionBooking();
        mileRedemptionCheckbox.setChecked(true);
        applyRedemptionRestrictions();
    };

    /**
     * Does nothing in the modify-booking flow. Otherwise it re-enables every count widget,
     * restores title colors, reruns updatePassengerLabels to rebuild labels and button limits, and
     * shows the promo row when allowed; the young adult row and adult subtitle are restored by the
     * switch listener, not here.
     */
    public void resetRedemptionState() {
        if (!BookFlightActivity.isModifyBookingFlow()) {
            adultsSpinner.setEnabled(true);
            adultsTitle.setTextColor(DialogHelper.getColorById(R.color.quinary_text_color));
            childrenSpinner.setEnabled(true);
            childrenTitle.setTextColor(DialogHelper.getColorById(R.color.quinary_text_color));
            infantsSpinner.setEnabled(true);
            infantsTitle.setTextColor(DialogHelper.getColorById(R.color.quinary_text_color));
            youngAdultSpinner.setEnabled(true);
            youngAdultTitle.setTextColor(DialogHelper.getColorById(R.color.quinary_text_color));
            updatePassengerLabels();
            if (isPromotionAllowed()) {
                promoCodeContainer.setVisibility(VISIBLE);
            }
        }
    }

    public void updateMinusButton(NumberWidget numberWidget) {
        // Minus is enabled only above the widget's minimum; adults at 1 with minimum 1 get a
        // disabled minus button.
        if (numberWidget.getValue() > numberWidget.getMinimum()) {
            numberWidget.setMinusbtnEnabled(true);
        } else {
            numberWidget.setMinusbtnEnabled(false);
        }
    }


    @Override
    public boolean canAddInfant() {
        // Pins the infant widget's maximum to the adult count before testing. The test counts
        // adults plus young adults: 2 adults, 0 young adults and 1 infant give 1 < 2, so true.
        infantsSpinner.setMaximum(adultsSpinner.getValue());
        return infantsSpinner.getValue() < adultsSpinner.getValue() + youngAdultSpinner.getValue();

    }

    /**
     * state holds counts in the order adults, children, infants, young adults; a null array or any
     * other length skips the counts. The class tag must equal a button tag exactly, and the
     * concession object goes through the setter, so null keeps the current selection.
     */
    public void restoreState(String flightClassTag, int[] state, ConcessionaryPassengers object) {
        if (flightClassTag != null && classesRadioGroup != null && classesRadioGroup.findViewWithTag(flightClassTag) != null) {
            RadioButton radioButton = (RadioButton) classesRadioGroup.findViewWithTag(flightClassTag);
            if (radioButton != null) {
                radioButton.setChecked(true);
            }
        }
        if (state != null && state.length == 4) {
            adultsSpinner.setValue(state[0]);
            childrenSpinner.setValue(state[1]);
            infantsSpinner.setValue(state[2]);
            youngAdultSpinner.setValue(state[3]);
            updatePassengerLabels();
        }
        setConcessionSelectedPassengers(object);
    }

    /**
     * Sets up the view for an existing booking. It hides the redemption, promo and nationality
     * rows and the switch, and shows the given concession selection as grey, disabled text with no
     * click action. With a tag, it then rebuilds the cabin buttons so only the classes from the
     * end of the config list up to the booked one remain.
     */
    public void setCabinClassState(String classTag, ConcessionaryPassengers concessionaryPassengers) {

        milesRedemptionParent.setVisibility(GONE);
        promoCodeContainer.setVisibility(View.GONE);
        nationalityContainer.setVisibility(GONE);
        setConcessionSelectedPassengers(concessionaryPassengers);
        concessionSelectedPassengersText.setEnabled(false);
        concessionSelectedPassengersText.setTextColor(DialogHelper.getColorById(R.color.text_lightgrey));
        concessionSelectedPassengersText.setOnClickListener(null);
        concessionSwitchContainer.setVisibility(GONE);
        if (classTag == null || classesRadioGroup == null) return;
        // Normalizes the tag to the capitalized form, so BUSINESS becomes Business. The loop below
        // matches ignoring case, but findViewWithTag uses equals, so a button is checked only when
        // the config entry is spelled exactly that way.
        String temp = StringUtils.capitalize(classTag.toLowerCase());
        List<String> prioritizedCabinClasses = AppConfig.getInstance().getCabinClasses();
        List<String> enabledCabinClasses = new ArrayList<>();
        // keep the cabin classes from the lowest up to the booked one
        for (int i = prioritizedCabinClasses.size() - 1; i >= 0; i--) {
            String item = prioritizedCabinClasses.get(i);
            if (item != null) {
                enabledCabinClasses.add(item);
                // For a config list First, Business, Economy and tag Business, the walk collects
                // Economy, then Business, and stops; an unmatched tag collects every non-null
                // class.
                if (item.equalsIgnoreCase(temp)) {
                    break;
                }
            }
        }

        // Buttons are re-added in reverse so they keep config order. In the example, Business gets
        // id and index 1 and full margins, and Economy gets 0.
        classesRadioGroup.removeAllViews();
        for (int i = enabledCabinClasses.size() - 1; i >= 0; i--) {
            String item = enabledCabinClasses.get(i);
            RadioButton radioButton = createCabinButton(item, i, enabledCabinClasses.size());
            radioButton.setOnCheckedChangeListener(this);
            classesRadioGroup.addView(radioButton);
        }

        if (classesRadioGroup.findViewWithTag(temp) != null) {
            RadioButton radioButton = (RadioButton) classesRadioGroup.findViewWithTag(temp);
            if (radioButton != null) {
                radioButton.setChecked(true);
            }
        }

    }

    /**
     * Builds a cabin tab with no radio circle, drawn by a selector background and sharing width
     * equally through weight 1.
     */
    public final RadioButton createCabinButton(String item, int index, int size) {
        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setButtonDrawable(null);

        radioButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.radiobutton_selector));
        TextViewCompat.setTextAppearance(radioButton, R.style.ClassesTabs);
        RadioGroup.LayoutParams localLayoutParams1 =
                new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        // One density-independent pixel in pixels; at density 2.0 this is 2.
        int px = (int) (1 * AppController.getInstance().getApplicationContext().getResources().getDisplayMetrics().density);
        localLayoutParams1.setMargins(0, 0, 0, 0);
        // The button at index size - 1 gets a margin on all sides. The others leave the trailing
        // side at zero (right in left-to-right layouts, left in right-to-left ones), so neighbours
        // are separated by a single gap.
        if (index == size - 1) {
            localLayoutParams1.setMargins(px, px, px, px);
        } else if (!TravelUtils.isRightToLeft()) {
            localLayoutParams1.setMargins(px, px, 0, px);
        } else {
            localLayoutParams1.setMargins(0, px, px, px);
        }
        radioButton.setLayoutParams(localLayoutParams1);

        String ahsaType = getContext().getString(R.string.booking_type_of_cabin_contains);
        // A class name containing the booking_type_of_cabin_contains string, ignoring case, is
        // labelled with that string itself; other names are translated and upper-cased.
        String radioText = !item.toLowerCase().contains(ahsaType.toLowerCase()) ? TravelUtils.translateCapitalized(item).toUpperCase() : ahsaType;
        // The id equals the index so getSelectedFlightClassTag can find the button, and the tag
        // keeps the raw config name for restoreState and setCabinClassState.
        radioButton.setId(index);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setText(radioText);
        radioButton.setTag(item);
        return radioButton;
    }
}
