/*
 * Radio-button list of payment method ids in which at most one is shown as checked. The checked id
 * is kept in selectedPosition. A user check stores the row's tag, redraws every row so each
 * compares its id with it, and tells the hosting PaymentFragment to clear its card selection.
 * isBinding is raised around the programmatic setChecked during binding so the change listener
 * ignores it. The listener passed in must be a PaymentFragment, because the view holder casts it.
 */
package app.booking.payment2;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.RoundedLetterView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.widget.TextViewCompat;

import java.util.List;

public class PaymentMethodAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Ids such as 1 for PayPal, as produced by PaymentHelper; icons and titles are looked up from
     * them.
     */
    public List<Integer> methodIds;
    public int selectedPosition = -1; //method id of the checked radio button
    public boolean isBinding; //This is dirty hack to avoid the intermediate notification for the checked item.
    public ModifyFareListener listener;

    public PaymentMethodAdapter(List<Integer> methodIds, Context context, ModifyFareListener listener) {
        super();
        this.context = context;
        this.methodIds = methodIds;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_method_view, parent,
                false);
        return new PaymentMethodViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return methodIds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int methodId = methodIds.get(position);
        PaymentMethodViewHolder holder1 = (PaymentMethodViewHolder) holder;
        isBinding = true; //*VERY* dirty hack.
        // setChecked fires the change listener at once, and the flag makes it skip, so binding
        // neither changes the selection nor starts another redraw. For example, with ids [1] and
        // selectedPosition 1, the single row is checked.
        holder1.radioButton.setChecked(methodId == selectedPosition);
        isBinding = false;
        // In right-to-left layouts the selector drawable goes on the left, otherwise on the right.
        if (TravelUtils.isRightToLeft()) {
            holder1.radioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.booking_checkable_custom_selector, 0, 0, 0);
        }
        else {
            holder1.radioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.booking_checkable_custom_selector, 0);
        }
        holder1.iconView.setImageResource(BookingHelper.getPaymentMethodIcon(methodId));
        holder1.radioButton.setText(context.getString(BookingHelper.getPaymentMethodTitle(methodId)));
        if (TravelUtils.isRightToLeft() && holder1.radioButton.getText().equals(context.getResources().getString(R.string.visa_card_text))){
            holder1.radioButton.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
        holder1.radioButton.setButtonDrawable(android.R.color.transparent);
        TextViewCompat.setTextAppearance(holder1.radioButton, R.style.text_xsmall_darkgry);
        holder1.radioButton.setBackgroundColor(DialogHelper.getColorById(android.R.color.transparent));
        // The tag carries the method id that the change listener copies into selectedPosition.
        holder1.radioButton.setTag(methodId);
        holder1.iconContainer.setBackgroundColor(TravelUtils.getAlternateRowColor(position));
    }

    public class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public AppCompatRadioButton radioButton;
        public RoundedLetterView iconContainer;

        public PaymentMethodViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.payment_method_icon);
            radioButton = itemView.findViewById(R.id.payment_method_selector);
            iconContainer = itemView.findViewById(R.id.icon_container);

            // The listener is set once per holder and reads the tag at event time, so it follows
            // whichever method the holder currently shows.
            radioButton.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (!isBinding) {
                    if (isChecked) {
                        radioButton.toggle();
                        selectedPosition = (int) radioButton.getTag();
                    }
                    else {
                        selectedPosition = -1;
                    }
                    // Redrawing every row unchecks the previously checked one, and the fragment
                    // then drops any chosen card so only the method stays selected.
                    notifyDataSetChanged();
                    ((PaymentFragment)listener).clearSelection(false);
                }
            });
        }
    }
}
