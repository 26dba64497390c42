/*
 * Holds the views of one passenger row in a RecyclerView. It looks up each view once by id in the
 * constructor so that later code can set the name, type, letter badge and selection button without
 * looking them up again. The fields are public, and name and type also have getters; the checkBox
 * field holds a radio button.
 */
package app.ui.trips.passenger;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.RoundedLetterView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

public class PassengerViewHolder  extends RecyclerView.ViewHolder {

    public TextView fullName;
    public TextView userType;
    public LinearLayout mainLayout;
    public RoundedLetterView letterView;
    public AppCompatRadioButton checkBox;

    public PassengerViewHolder(View itemView) {
        super(itemView);
        mainLayout =itemView.findViewById(R.id.mainlayout);
        fullName = itemView.findViewById(R.id.tv_user_fullName);
        userType = itemView.findViewById(R.id.tv_user_type);
        letterView = itemView.findViewById(R.id.rlv_name_view);
        checkBox = itemView.findViewById(R.id.check_passenger);
    }

    public TextView getFullName() {
        return fullName;
    }

    public TextView getUserType() {
        return userType;
    }
}
