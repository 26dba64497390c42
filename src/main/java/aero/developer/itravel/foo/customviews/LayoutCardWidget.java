/*
 * Loyalty-card widget that shows one logged user's member id, name, status, tier expiry month and
 * whole-number balance over a card image. The text colour comes from the tier of the user passed
 * to setLoggedUser. The card image comes instead from the main user's tier in the UserProfile
 * singleton, read by getMemberShipCardType. As an Observer, update redraws from that singleton's
 * main user.
 */
package aero.developer.itravel.foo.customviews;

import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.LoggedUser;
import aero.developer.itravel.foo.objects.UserProfile;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

public class LayoutCardWidget extends FrameLayout implements Observer {

    public LayoutCardWidget(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.loyalty_card_widget, this);
    }

    public LayoutCardWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LayoutCardWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Returns the main user's tier upper-cased and trimmed, or null if the main user, the logged
     * user or the tier is missing or empty.
     */
    public String getMemberShipCardType() {
        if (UserProfile.getInstance().getMainUser() != null && UserProfile.getInstance().getMainUser().getLoggedUser() != null && !TextUtils.isEmpty(UserProfile.getInstance().getMainUser().getLoggedUser().getTier())) {
            return UserProfile.getInstance().getMainUser().getLoggedUser().getTier().toUpperCase().trim();
        }
        return null;
    }

    /**
     * A null user changes nothing. Views are looked up on every call and not cached.
     */
    public void setLoggedUser(LoggedUser loggedUser) {
        if (loggedUser != null) {
            // White stays when the tier is empty. GOLD, trimmed and in any case, takes the GEC
            // font colour, and any other tier the SEC font colour.
            int color = ContextCompat.getColor(getContext(), R.color.white);

            View cardInfoLayout = findViewById(R.id.cardinfo);
            ImageView membershipCard = findViewById(R.id.ai_img_memberShipCard);
            if(!TextUtils.isEmpty(loggedUser.getTier())){
                if(loggedUser.getTier().trim().equalsIgnoreCase("GOLD")){
                    color = ContextCompat.getColor(getContext(), R.color.GECFontColor);
                }else {
                    color = ContextCompat.getColor(getContext(), R.color.SECFontColor);
                }
            }

            int miles=0;
            cardInfoLayout.setVisibility(VISIBLE);

            TextView memberIdText = findViewById(R.id.ai_tv_memberId);
            TextView validThruLabel = findViewById(R.id.ai_lblvalid_thru);
            TextView pointsLabel = findViewById(R.id.ai_lblpoints);
            TextView statusDescriptionText = findViewById(R.id.ai_tv_statusDescription);
            TextView tierExpDateText = findViewById(R.id.ai_tv_currentTierExpDate);
            TextView memberNameText = findViewById(R.id.ai_tv_memberName);
            TextView milesText = findViewById(R.id.ai_tv_miles);

            memberIdText.setText(loggedUser.getMemberId());
            validThruLabel.setText(R.string.valid_thru);
            pointsLabel.setText(R.string.profilev2__point);
            statusDescriptionText.setText(" - "+loggedUser.getStatusDescription());
            // The expiry date is parsed with the yyyy-MM pattern and shown in day-month form.
            tierExpDateText.setText(TravelUtils.formatDateDayMonth(TravelUtils.formatParsedDate(loggedUser.getCurrentTierExpDate(),"yyyy-MM")));
            memberNameText.setText(loggedUser.getFirstName()+" "+loggedUser.getLastName());

            // Zero or negative balances show as 0; a positive balance is cast to int before
            // whole-amount formatting.
            if(loggedUser.getBalance() >0){
                miles = (int)loggedUser.getBalance();
            }

            milesText.setText(TravelUtils.formatWholeAmount(miles));

            try {
                String memberShipCardType = getMemberShipCardType();
                // Silver is the default card; only a GOLD main-user tier switches to the gold
                // image in the membership_cards asset folder.
                String cardImageName = "QV_silver";
                if(!TextUtils.isEmpty(memberShipCardType) && memberShipCardType.equalsIgnoreCase("GOLD")){
                    cardImageName = "QV_gold";
                }
                membershipCard.setImageDrawable(TravelUtils.loadAssetDrawable(getContext(),cardImageName,"membership_cards","jpg"));
            } catch (IOException e) {
            }

            // Colours go on last, so all seven text views get the tier colour chosen above.
            memberIdText.setTextColor(color);
            validThruLabel.setTextColor(color);
            pointsLabel.setTextColor(color);
            statusDescriptionText.setTextColor(color);
            tierExpDateText.setTextColor(color);
            memberNameText.setTextColor(color);
            milesText.setTextColor(color);


        }
    }

    /**
     * Ignores both arguments and reads the main user's logged user from the singleton again.
     */
    @Override
    public void update(Observable o, Object arg) {
        setLoggedUser(UserProfile.getInstance().getMainUser().getLoggedUser());
    }
}
