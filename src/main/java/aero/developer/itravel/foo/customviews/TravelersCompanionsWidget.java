/*
 * Shows a saved passenger or companion as a list row with an initial badge, the full name and a
 * passenger label. A tap opens PassengerProfileFragment with the passenger under the "item" key.
 * Outside manage booking, a long press asks for confirmation, deletes the companion from
 * UserProfile and reloads the profile list. bindPassengerWithColor runs the same bind and then
 * adds the alternating badge colour for the row's position.
 */
package aero.developer.itravel.foo.customviews;

import app.booking.tasks.DialogHelper;
import app.account.ProfileListFragment;
import app.account.MarkerInterface;
import app.passenger.form.validation.PassengerProfileFragment;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class TravelersCompanionsWidget extends LinearLayout {
    public AutoResizeTextView nameText, typeText;
    public RoundedLetterView letterView;

    public TravelersCompanionsWidget(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates the passenger item layout into this view and caches the three child views; every
     * constructor calls it before any bind.
     */
    public final void initViews() {
        LinearLayout.inflate(getContext(), R.layout.passenger_item, this);
        nameText = this.findViewById(R.id.tv_user_fullName);
        typeText = this.findViewById(R.id.tv_user_type);
        letterView = this.findViewById(R.id.rlv_name_view);
    }

    public TravelersCompanionsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TravelersCompanionsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * With a null passenger nothing changes, so the row keeps any earlier content and listeners.
     */
    public void bindPassenger(final Passenger passenger, final FragmentActivity activity, boolean isManageBooking, MarkerInterface profileList) {
        if (passenger != null) {
            String fullName = TravelUtils.getFullName(passenger);
            letterView.setTitleText(fullName.substring(0, 1));
            nameText.setText(fullName);
            typeText.setText(TravelUtils.getPassengerLabel(passenger, true));

            setOnClickListener(v -> {
                Fragment fragment = new PassengerProfileFragment();
                if (passenger != null) {
                    Bundle mArgs = new Bundle();
                    mArgs.putParcelable("item", passenger);
                    fragment.setArguments(mArgs);
                }
                DialogHelper.showFragment(activity, fragment, true, false);
            });

            // Deletion by long press is offered only when isManageBooking is false.
            if (!isManageBooking) {
                setOnLongClickListener(view -> {
                    // The id is read when the long press happens and is captured for the confirm
                    // button.
                    long passengerId = passenger.getPassengerId();

                    // The dialog is styled by wrapping the activity in the AppTheme2 theme.
                    ContextThemeWrapper cw = new ContextThemeWrapper(activity, R.style.AppTheme2);
                    AlertDialog.Builder adb = new AlertDialog.Builder(cw);
                    adb.setTitle(this.getContext().getString(R.string.profilev2__not_saved_delete));
                    adb.setMessage(this.getContext().getString(R.string.profilev2__are_you_sure_delete));

                    adb.setPositiveButton(this.getContext().getString(R.string.profilev2__onbackdialog_yes), (dialog, which) -> {
                        UserProfile.getInstance().deleteCompanion(passengerId);
                        // profileList must be a ProfileListFragment, or this cast throws; the list
                        // reloads only while that fragment is added.
                        if (((ProfileListFragment) profileList).isAdded()) {
                            ((ProfileListFragment) profileList).refreshPassengers();
                        }
                        dialog.dismiss();
                    });
                    adb.setNegativeButton(this.getContext().getString(R.string.dialog__cancel), (dialog, which) -> {
                        dialog.dismiss();
                    });
                    adb.show();
                    // Returning true consumes the long press, so the normal click handler is not
                    // also delivered.
                    return true;
                });
            }
        }
    }

    public void bindPassengerWithColor(final Passenger passenger,
                                       final FragmentActivity activity,
                                       boolean isManageBooking,
                                       MarkerInterface profileList,
                                       final int position) {
        this.bindPassenger(passenger, activity, isManageBooking, profileList);
        // The colour is set after bindPassenger, so it uses the same alternating colour as the
        // other rows.
        letterView.setBackgroundColor(TravelUtils.getAlternateRowColor(position));
    }
}
