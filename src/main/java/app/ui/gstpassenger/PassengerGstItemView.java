/*
 * Renders one passenger row in a GST selection list and keeps its selection, info sections and
 * primary-GST checkbox in step with a host fragment. setPassenger binds the name, upper-cased
 * category and initial letter, and the tap handlers later read that passenger, so it must be set
 * before any tap. Tapping the row toggles selection and picks which section to show, while the
 * checkbox makes this passenger the host's primary one. Every handler casts the host to
 * GstSelectFragment, so it must be that fragment; its primaryPassenger field, presenter and
 * passenger-view list are shared by all rows.
 */
package app.ui.gstpassenger;

import app.ui.gst.GstPresenter;
import app.ui.gst.GstSelectFragment;
import app.ui.gst.SelectionListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.RoundedLetterView;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PassengerGstItemView extends LinearLayout  {

    public Context context;
    public SelectionListener host;

    public LinearLayout gstInfoContainer;
    public LinearLayout incompleteInfoContainer;
    public TextView gstNumberText;
    public TextView fullNameText;
    public RoundedLetterView letterView;
    public LinearLayout separator;
    public CheckBox primaryGstCheckBox;
    public TextView userTypeText;
    public CheckedTextView checkedTextView;
    public Passenger passenger;
    /**
     * The row's own selection state, mirrored into checkedTextView on each tap; rows start
     * unselected.
     */
    public boolean selected = false;

    public PassengerGstItemView(Context context, SelectionListener host) {
        super(context);
        this.context = context;
        this.host = host;
        inflate(this.context, R.layout.gst_passenger_item, this);
        // In the layout editor preview, stop after inflating, so no views are looked up and no
        // listeners are attached.
        if(isInEditMode())return;
        incompleteInfoContainer = (LinearLayout)this.findViewById(R.id.incomplete_info_container);
        gstInfoContainer = (LinearLayout)this.findViewById(R.id.gst_info_container);
        LinearLayout passengerContainer = (LinearLayout)this.findViewById(R.id.gst_passenger_container);
        separator = (LinearLayout)this.findViewById(R.id.separator);
        gstNumberText = (TextView)this.findViewById(R.id.gst_number);
        fullNameText  = (TextView)this.findViewById(R.id.tv_user_fullName);
        userTypeText = (TextView)this.findViewById(R.id.tv_user_type);
        primaryGstCheckBox = (CheckBox)this.findViewById(R.id.primary_gst_checkbox);
        letterView = (RoundedLetterView)this.findViewById(R.id.rlv_name_view);
        checkedTextView = (CheckedTextView)this.findViewById(R.id.checked_text_view);

        passengerContainer.setOnClickListener(view1 -> {
            if(this.selected){
                this.selected = false;
                checkedTextView.setChecked(this.selected);
                ((GstSelectFragment)host).updateSelectionState();
                hideGstInfo();
                hideIncompleteInfo();
                String name = passenger.getFirstName() + " " + passenger.getLastName();
                // Deselecting restores the initial: first and last name joined by a space,
                // trimmed, first character, so "Ann Lee" gives "A" and an empty first name with
                // "Lee" gives "L".
                letterView.setTitleText(name.trim().substring(0, 1));
                // Unchecking here fires the checkbox listener below, which clears the host's
                // primary passenger and refreshes every row.
                if(primaryGstCheckBox.isChecked())primaryGstCheckBox.setChecked(false);
            }else{
                this.selected = true;
                checkedTextView.setChecked(this.selected);
                // A selected row shows no initial letter; it comes back only on deselect.
                letterView.setTitleText("");
                // Once the host has a primary passenger, a newly selected row shows neither
                // section; otherwise it shows the tax number if the profile has one, else the
                // incomplete-info prompt.
                if(((GstSelectFragment)host).primaryPassenger != null){
                    hideIncompleteInfo();
                    hideGstInfo();
                }else if(hasTaxNumber()){
                    hideIncompleteInfo();
                    showGstInfo();
                    setGstNumber(UserProfile.getInstance().getCompany(passenger.getPassengerId()).getTaxNumber());
                }else{
                    hideGstInfo();
                    showIncompleteInfo();
                }
                ((GstSelectFragment)host).updateSelectionState();
            }
        });

        // The incomplete-info prompt hands this row's passenger to the host's GST form.
        incompleteInfoContainer.setOnClickListener(view1 -> {
            ((GstSelectFragment)host).openGstForm(passenger);
        });

        primaryGstCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Checking makes this passenger the host's primary one and asks the presenter to
            // deselect the others.
            if (isChecked) {
                ((GstSelectFragment) host).primaryPassenger = passenger;
                ((GstSelectFragment) host).presenter.deselectOthers(passenger);
            } else {
                ((GstSelectFragment) host).primaryPassenger = null;
                GstPresenter presenter = ((GstSelectFragment) host).presenter;
                // Let every passenger row re-evaluate which info section it shows
                for (int index = 0; index < ((GstSelectFragment) presenter.view).getPassengerViewCount(); index++) {
                    PassengerGstItemView itemView = ((GstSelectFragment) presenter.view).getPassengerView(index);
                    // Positions for which the host returns no view are skipped.
                    if (itemView != null) {
                        itemView.refreshInfoVisibility();
                    }
                }
            }
        });
    }

    /**
     * Both sections share one separator, so hiding either section hides it too; the tap handler
     * hides first and shows second, e.g. hideIncompleteInfo then showGstInfo, which leaves the
     * separator visible.
     */
    public void hideIncompleteInfo(){
        incompleteInfoContainer.setVisibility(View.GONE);
        separator.setVisibility(View.GONE);
    }

    public void hideGstInfo(){
        gstInfoContainer.setVisibility(View.GONE);
        separator.setVisibility(View.GONE);
    }

    public void hidePrimaryCheckBox(){
        primaryGstCheckBox.setVisibility(View.GONE);
    }

    public boolean hasTaxNumber(){
        // True only when the profile holds a company for this passenger's id and its tax number is
        // non-blank after trimming, so "  " counts as missing.
        return UserProfile.getInstance().getCompany(passenger.getPassengerId()) != null && (!UserProfile.getInstance().getCompany(passenger.getPassengerId()).getTaxNumber().trim().equalsIgnoreCase(""));
    }

    public boolean isPassengerSelected(){
        return selected;
    }

    public Passenger getPassenger(){return passenger;}

    public void showIncompleteInfo(){
        incompleteInfoContainer.setVisibility(View.VISIBLE);
        separator.setVisibility(View.VISIBLE);
    }

    public void showGstInfo(){
        gstInfoContainer.setVisibility(View.VISIBLE);
        separator.setVisibility(View.VISIBLE);
    }

    public void showPrimaryCheckBox() {
        primaryGstCheckBox.setVisibility(View.VISIBLE);
    }

    public void setGstNumber(String gstNumber){
        gstNumberText.setText(gstNumber);
    }

    public void setLetterColor(int color){
        letterView.setBackgroundColor(color);
    }

    /**
     * A null passenger is ignored, leaving the previous passenger and texts in place.
     */
    public void setPassenger(Passenger passenger){
        if (passenger != null) {
            this.passenger = passenger;
            String name = passenger.getFirstName() + " " + passenger.getLastName();
            fullNameText.setText(name);
            String category = getCategoryLabel(passenger.getUserCategory()).toUpperCase();
            userTypeText.setText(category);
            letterView.setTitleText(name.trim().substring(0, 1));
        }
    }

    /**
     * Only selected rows change, and only by showing a section: the tax number if present, else
     * the prompt; the other section is not hidden here.
     */
    public void refreshInfoVisibility(){
        if(selected){
            if(hasTaxNumber()){
                showGstInfo();
            } else {
                showIncompleteInfo();
            }
        }
    }

    /**
     * Category 2 maps to adult, 1 to child, and any other value, such as 0 or 3, to infant.
     */
    public String getCategoryLabel(int userCategory) {
        if (userCategory == 2) {
            return context.getString(R.string.booking__adult);
        } else if (userCategory == 1) {
            return context.getString(R.string.booking__child);
        } else {
            return context.getString(R.string.booking__infant);
        }
    }

    public void hideInfoSections() {
        hideIncompleteInfo();
        hideGstInfo();
    }

}
