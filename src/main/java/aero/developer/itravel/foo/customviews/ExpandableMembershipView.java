/*
 * Membership header that watches the UserProfile singleton and redraws through refresh whenever it
 * is notified. Signed out, it stays collapsed and offers a sign-in action. Signed in, it is
 * coloured by tier and can grow, by tap, switch or downward drag, to nearly the full screen to
 * show a membership-card pager with an indicator. Expansion is a two-state machine whose height
 * changes animate over 400 ms. The height before the first expand is remembered and used as the
 * collapse target. The view casts its context to Activity and AppCompatActivity, so it must sit in
 * such an activity, and stopObserving must be called to detach it from the singleton.
 */
package aero.developer.itravel.foo.customviews;

import app.BookingHelper;
import app.home.widgets.LogoutHandler;
import app.home.widgets.MembershipCardAdapter;
import app.booking.tasks.DialogHelper;
import app.login2.LoginHandler;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customview.RecyclerViewIndicator;
import aero.developer.itravel.foo.customview.recyclerpager.RecyclerViewPager;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.itinerary.util.ItineraryUtils;

import java.util.Observable;
import java.util.Observer;

import org.apache.commons.lang3.StringUtils;

public class ExpandableMembershipView extends LinearLayout implements Observer {

    private enum ExpansionState {
        EXPANDED,
        COLLAPSED
    }

    /**
     * Changed only by animateExpand, animateCollapse and collapseView; the touch handlers and
     * toggle read it to choose a direction.
     */
    public ExpansionState state = ExpansionState.COLLAPSED;
    /**
     * True only while a user is signed in; it lets onInterceptTouchEvent take drag gestures.
     */
    public boolean expandable = false;

    public RelativeLayout mainContainer;
    public RelativeLayout expandableContainer;
    public RelativeLayout collapsedContainer;
    public TextView membershipText;
    public TextView actionText;
    public ImageView expandSwitch;
    /**
     * -1 until the first expand stores the measured height. A view can only be EXPANDED after that
     * store, so a collapse always has a real target.
     */
    public int collapsedHeight = -1;
    public RecyclerViewPager cardPager;
    public RecyclerViewIndicator cardIndicator;

    public ExpandableMembershipView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Full display height minus the theme's action-bar size and the status-bar estimate, e.g. 1920
     * - 112 - 48 = 1760 px.
     */
    private int getExpandedViewHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int actionBarHeight = (int) styledAttributes.getDimension(0, 0);
        return displaymetrics.heightPixels - actionBarHeight - getStatusBarHeight();
    }

    /**
     * A fixed 24 dp converted to pixels, e.g. 48 px at density 2.0; the real inset is not
     * measured.
     */
    private int getStatusBarHeight() {
        return (int) (24 * getResources().getDisplayMetrics().density);
    }

    /**
     * The welcome text is replaced only when first name, last name and logged user are all
     * present; the sign-out action is set either way.
     */
    private void setSignedInInfo(int color) {
        Passenger mainUser = UserProfile.getInstance().getMainUser();
        if (mainUser != null && !StringUtils.isEmpty(mainUser.getFirstName()) && !StringUtils.isEmpty(mainUser.getLastName()) && mainUser.getLoggedUser() != null) {
            // Without both a program number and a program type, the welcome text gets just a line
            // break.
            String programDetails = "\n";
            if (!StringUtils.isEmpty(mainUser.getProgramNumber()) && !StringUtils.isEmpty(mainUser.getProgramType())) {
                programDetails = ItineraryUtils.newBuilderJoined("\n", getContext().getString(R.string.profilev2__MyEnrich), " ").append(mainUser.getProgramNumber()).toString();
            }
            membershipText.setText(DialogHelper.buildWelcomeText(mainUser, programDetails, getResources(), color));
        }
        actionText.setText(getResources().getString(R.string.profilev2__signout).toUpperCase());
        // The logout dialog gets a LogoutHandler built around this view.
        actionText.setOnClickListener(view -> {
            LoginHandler.showLogoutDialog(getContext(), new LogoutHandler(ExpandableMembershipView.this));
        });
    }

    /**
     * UserProfile keeps a reference to each observer, so until this is called the view stays
     * registered and keeps redrawing on profile changes.
     */
    public void stopObserving() {
        UserProfile.getInstance().deleteObserver(this);
    }

    public final void initViews() {
        inflate(getContext(), R.layout.expandable_membership_view, this);
        if (!isInEditMode()) {
            mainContainer = findViewById(R.id.main_container);
            expandableContainer = findViewById(R.id.expandable_container);
            collapsedContainer = findViewById(R.id.collapsed_container);

            membershipText = findViewById(R.id.membership_text);
            actionText = findViewById(R.id.membership_action);
            expandSwitch = findViewById(R.id.expand_switch);
            cardPager = findViewById(R.id.recyclerView);
            cardIndicator = findViewById(R.id.recyclerIndicator);

            // Registration comes before refresh, so the first render and every later profile
            // notification go through the same path.
            expandSwitch.setOnClickListener(view -> toggle());
            UserProfile.getInstance().addObserver(this);
            refresh();
        }
    }

    public ExpandableMembershipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ExpandableMembershipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public boolean isCollapsed() {
        return state == ExpansionState.COLLAPSED;
    }

    public boolean isExpanded() {
        return state == ExpansionState.EXPANDED;
    }

    /**
     * expandable is cleared first so drag gestures stop at once. The state assignment after
     * animateCollapse keeps COLLAPSED even when no animation ran.
     */
    public final void collapseView() {
        expandable = false;
        if (state == ExpansionState.EXPANDED) {
            animateCollapse();
        }
        state = ExpansionState.COLLAPSED;
        membershipText.setTextColor(ContextCompat.getColor(getContext(), R.color.frequent_flyer_text_color));
        mainContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.frequent_flyer_background_color));
        actionText.setVisibility(VISIBLE);
        // The card area is hidden straight away, even while an expanded view is still shrinking.
        expandableContainer.setVisibility(GONE);
        expandSwitch.setVisibility(GONE);
        collapsedContainer.setOnClickListener(null);
    }

    /**
     * Shows the remembered user's name with a sign-in prompt, then collapses through collapseView,
     * which sets expandable to false.
     */
    public void showSignedOut() {
        Passenger mainUser = UserProfile.getInstance().getMainUser();
        if (!StringUtils.isEmpty(mainUser.getFirstName()) && !StringUtils.isEmpty(mainUser.getLastName()) && mainUser.getLoggedUser() != null) {
            membershipText.setText(DialogHelper.buildWelcomeText(mainUser, ItineraryUtils.newBuilder(" ").append(getResources().getString(R.string.home__sign_in_text)).toString(), getResources(), ContextCompat.getColor(getContext(), R.color.frequent_flyer_text_color)));
        }
        actionText.setText(getResources().getString(R.string.home__sign_in_uppercase));
        // Needs the context to be an AppCompatActivity; the cast runs only when the action is
        // clicked.
        actionText.setOnClickListener(view -> TravelUtils.showSignInFragment((FragmentActivity) (AppCompatActivity) getContext(), null));
        collapseView();
    }

    /**
     * Does nothing unless the state is one of the two values; an animation already running is not
     * cancelled, the other direction just starts.
     */
    public void toggle() {
        if (state == ExpansionState.COLLAPSED) {
            animateExpand();
        } else if (state == ExpansionState.EXPANDED) {
            animateCollapse();
        }
    }

    /**
     * Called at start-up and on each UserProfile notification, so it sets every listener, colour
     * and visibility for the current sign-in state again.
     */
    public final void refresh() {
        // The signed-in branch animates an expanded view back to its collapsed height.
        if (TravelUtils.isMainUserLogged()) {
            expandable = true;
            if (state == ExpansionState.EXPANDED) {
                animateCollapse();
            }
            // Starts as the default text colour; a matching tier below replaces it together with
            // the background.
            int textColor;
            Passenger user = UserProfile.getInstance().getMainUser();
            textColor = ContextCompat.getColor(getContext(), R.color.frequent_flyer_text_color);
            actionText.setVisibility(GONE);
            expandSwitch.setVisibility(VISIBLE);
            Drawable drawable = DialogHelper.getDrawableById(R.drawable.ic__accordion_down__6_normal);
            if (drawable != null) {
                DialogHelper.tintDrawable(drawable, DialogHelper.getColorById(R.color.primary_text_color));
            }
            expandSwitch.setImageDrawable(drawable);
            collapsedContainer.setOnClickListener(view -> toggle());
            // The tier is trimmed and matched case-insensitively. Under AI, only BASE, SEC, GEC
            // and TMC change colours, and any other value leaves the background as it was. Under
            // KB, GOLD takes the GEC colours and every other tier the SEC colours. For any other
            // airline the tier is ignored.
            if (user != null && user.getLoggedUser() != null && !TextUtils.isEmpty(user.getLoggedUser().getTier())) {
                final String tier = user.getLoggedUser().getTier().trim();
                if (TravelUtils.isAirlineAI()) {
                    if (tier.equalsIgnoreCase("BASE")) {
                        mainContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.BASEBackgroundColor));
                        textColor = ContextCompat.getColor(getContext(), R.color.BASEFontColor);
                    } else if (tier.equalsIgnoreCase("SEC")) {
                        mainContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.SECBackgroundColor));
                        textColor = ContextCompat.getColor(getContext(), R.color.SECFontColor);
                    } else if (tier.equalsIgnoreCase("GEC")) {
                        mainContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.GECBackgroundColor));
                        textColor = ContextCompat.getColor(getContext(), R.color.GECFontColor);
                    } else if (tier.equalsIgnoreCase("TMC")) {
                        mainContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.TMCBackgroundColor));
                        textColor = ContextCompat.getColor(getContext(), R.color.TMCFontColor);
                    }
                } else if (TravelUtils.isAirlineKB()) {
                    if (tier.equalsIgnoreCase("GOLD")) {
                        mainContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.GECBackgroundColor));
                        textColor = ContextCompat.getColor(getContext(), R.color.GECFontColor);
                    } else {
                        mainContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.SECBackgroundColor));
                        textColor = ContextCompat.getColor(getContext(), R.color.SECFontColor);
                    }
                }
            }
            // A new adapter and layout manager are attached on each refresh, so the pager is
            // rebuilt after every profile change.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            cardPager.setLayoutManager(layoutManager);
            MembershipCardAdapter mAdapter = new MembershipCardAdapter(getContext());
            cardPager.setAdapter(mAdapter);
            cardIndicator.setIndicatorWidth(cardIndicator.toPx(getContext().getResources().getDimension(R.dimen.padding_4)));
            cardIndicator.setIndicatorHeight(cardIndicator.toPx(getContext().getResources().getDimension(R.dimen.padding_4)));
            cardIndicator.setCornerRadius(cardIndicator.toPx(getContext().getResources().getDimension(R.dimen.padding_5)));
            cardIndicator.setIndicatorGap(cardIndicator.toPx(getContext().getResources().getDimension(R.dimen.padding_2)));
            cardIndicator.setSelectColor(ContextCompat.getColor(getContext(), R.color.primary_text_color));
            cardIndicator.setUnselectColor(ContextCompat.getColor(getContext(), R.color.white));
            // The indicator's dot count is the adapter's number of view types.
            cardIndicator.setupWithPager(cardPager, mAdapter.viewTypes.size());
            // Runs after the tier checks so the welcome text uses the tier's text colour.
            setSignedInInfo(textColor);
        } else {
            Passenger mainUser = UserProfile.getInstance().getMainUser();
            // A logged user without a stored password gets the personalised sign-in text
            if (!(mainUser == null || mainUser.getLoggedUser() == null || mainUser.getLoggedUser().getPassword() != null)) {
                showSignedOut();
            } else {
                // Generic sign-in text, used when there is no remembered user or the remembered
                // user has a stored password.
                membershipText.setText(getContext().getString(R.string.home__sign_in_text));
                actionText.setText(getContext().getString(R.string.home__sign_in_uppercase));
                actionText.setOnClickListener(view -> TravelUtils.showSignInFragment((FragmentActivity) (AppCompatActivity) getContext(), null));
                collapseView();
            }
        }
    }

    /**
     * Takes move events away from the children only when the view is signed in and not expanded,
     * so a drag on the collapsed header reaches onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !isExpanded() && expandable && ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Compares the raw screen Y of the touch with the view's Y position; only a collapsed view
        // expands, so the repeated move events of one drag do not restart the animation.
        if (event.getRawY() > getY() && isCollapsed()) {
            animateExpand();
        }
        // Always false, so the view never reports the event as consumed.
        return false;
    }

    /**
     * Ignores both arguments and redraws from the singleton.
     */
    @Override
    public void update(Observable observable, Object data) {
        refresh();
    }

    /**
     * State is set before the animation, so a toggle during the 400 ms starts an expand.
     */
    public void animateCollapse() {
        state = ExpansionState.COLLAPSED;
        actionText.setVisibility(GONE);
        // Animates from the current measured height to the height saved on the first expand,
        // writing it into the layout params each frame.
        final ValueAnimator animator = ValueAnimator.ofInt(getMeasuredHeight(), collapsedHeight);

        animator.addUpdateListener(valueAnimator -> {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = (int) valueAnimator.getAnimatedValue();
            setLayoutParams(layoutParams);
        });

        animator.setDuration(400);
        animator.start();
        Drawable drawable = DialogHelper.getDrawableById(R.drawable.ic__accordion_down__6_normal);
        DialogHelper.tintDrawable(drawable, DialogHelper.getColorById(R.color.primary_text_color));
        expandSwitch.setImageDrawable(drawable);
    }

    /**
     * The order matters: the collapsed height is captured before any height change, then the card
     * area is shown and the pager is reset to the first card.
     */
    public void animateExpand() {
        state = ExpansionState.EXPANDED;
        if (collapsedHeight == -1) {
            collapsedHeight = getMeasuredHeight();
        }
        expandableContainer.setVisibility(VISIBLE);
        actionText.setVisibility(VISIBLE);
        cardPager.scrollToPosition(0);
        // Pins the collapsed row to the bottom, so it stays at the lower edge while the view
        // grows.
        RelativeLayout.LayoutParams collapsedParams = (RelativeLayout.LayoutParams) collapsedContainer.getLayoutParams();
        collapsedParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        final ValueAnimator animator = ValueAnimator.ofInt(getMeasuredHeight(), getExpandedViewHeight());
        animator.addUpdateListener(valueAnimator -> {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = (int) valueAnimator.getAnimatedValue();
            setLayoutParams(layoutParams);
        });
        animator.setDuration(400);
        animator.start();
        Drawable drawable = DialogHelper.getDrawableById(R.drawable.ic__accordion_up__6_normal);
        DialogHelper.tintDrawable(drawable, DialogHelper.getColorById(R.color.primary_text_color));
        expandSwitch.setImageDrawable(drawable);
        // 450 ms is just after the 400 ms animation, and the pager hint runs only if the user is
        // still on the first card.
        postDelayed(() -> {
            if (cardPager.getCurrentPosition() == 0) {
                TravelUtils.animatePagerHint(cardPager, 0, false);
            }
        }, 450);
        // Each expand records a screen view under the HOME_QR_CODE name.
        BookingHelper.trackScreen(null, R.string.HOME_QR_CODE);
    }

}
