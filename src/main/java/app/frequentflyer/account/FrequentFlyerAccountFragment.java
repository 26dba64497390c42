/*
 * Full-screen dialog with two tabbed pages, create account at position 0 and sign in at position
 * 1, sharing one action button. On the create tab the button opens CustomMenuItemsActivity with
 * the sign-up URL. On the sign-in tab it runs an EnrichValidator built on this fragment as its
 * EnrichSignInView, then logs in through BookingHelper with a LoginHandler whose callback is this
 * fragment. The view methods reach SignInFragment through the pager's current page, so they do
 * nothing, or return an empty string, when sign-in is not the current added page. A successful
 * login dismisses the dialog and forwards onLoggedIn to listener.
 */
package app.frequentflyer.account;

import app.BookingHelper;
import app.booking2.EnrichSignInView;
import app.booking2.EnrichValidator;
import app.booking.tasks.DialogHelper;
import app.list.adapters.TabPagerAdapter;
import app.login2.LoginHandler;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.CustomMenuItemsActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;

import app.itinerary.util.ItineraryUtils;

public class FrequentFlyerAccountFragment extends DialogFragment
        implements EnrichSignInView, LoginHandler.LoginCallback {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    public TextView actionButton;
    /**
     * Member number taken from deep-link arguments and prefilled into the sign-in page.
     */
    public String enrichNumber;
    public boolean deepLink = false;
    /**
     * Created in onCreate and used by the action button before any login attempt.
     */
    public EnrichValidator loginGate;
    /**
     * Optional; it is notified after this dialog handles a successful login.
     */
    public LoginHandler.LoginCallback listener;


    /**
     * Static accessor used by AccountTabListener.
     */
    public static TabLayout getTabLayout(FrequentFlyerAccountFragment fragment) {
        return fragment.tabLayout;
    }

    /**
     * Static accessor used by AccountTabListener to relabel the button.
     */
    public static TextView getActionButton(FrequentFlyerAccountFragment fragment) {
        return fragment.actionButton;
    }

    /**
     * Returns the trimmed number from the sign-in page, or "" when that page is not current and
     * added.
     */
    @Override
    public String getNumber() {
        Fragment page = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (page instanceof SignInFragment && page.isAdded()) {
            return ItineraryUtils.getTrimmedText(((SignInFragment) page).numberInput);
        }
        return "";
    }


    /**
     * Shows the given error on the number field, then enables the error state and redraws the
     * field so it appears.
     */
    @Override
    public void showNumberError(int errorStringId) {
        Fragment page = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (page instanceof SignInFragment && page.isAdded()) {
            SignInFragment accountPage = (SignInFragment) page;
            ItineraryUtils.showErrorText(accountPage, errorStringId, accountPage.numberLayout);
            accountPage.numberLayout.setErrorEnabled(true);
            accountPage.numberLayout.refreshDrawableState();
        }
    }

    /**
     * Marks the password field as a required field that was left empty. It only does this when the
     * sign-in page is current.
     */
    @Override
    public void showPasswordRequiredError() {
        Fragment page = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (page instanceof SignInFragment && page.isAdded()) {
            SignInFragment accountPage = (SignInFragment) page;
            ItineraryUtils.showErrorText(accountPage, R.string.error__requiredField, accountPage.passwordLayout);
            accountPage.passwordLayout.setErrorEnabled(true);
            accountPage.passwordLayout.refreshDrawableState();
        }

    }

    /**
     * Returns the trimmed password, or "" when sign-in is not the current added page.
     */
    @Override
    public String getPassword() {
        Fragment page = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (page instanceof SignInFragment && page.isAdded()) {
            return ItineraryUtils.getTrimmedText(((SignInFragment) page).passwordInput);
        }
        return "";

    }

    @Override
    public void clearPasswordError() {
        Fragment page = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (page instanceof SignInFragment && page.isAdded()) {
            ((SignInFragment) page).passwordLayout.setErrorEnabled(false);
        }
    }

    @Override
    public void clearNumberError() {
        Fragment page = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (page instanceof SignInFragment && page.isAdded()) {
            ((SignInFragment) page).numberLayout.setErrorEnabled(false);
        }
    }

    /**
     * Adds the standard dialog animation. From Lollipop on, the window also draws the system bar
     * backgrounds behind this no-frame dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        }
        return dialog;
    }


    /**
     * Runs after onCreateView has added AccountTabListener, so selecting tab 1 also switches the
     * button label to sign in.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Select the sign-in tab again
        if (tabLayout != null) {
            if (tabLayout.getTabAt(1) != null) {
                tabLayout.getTabAt(1).select();
            }
        }
    }


    /**
     * Assumes the fragment below is second to last in the activity's list; with 3 fragments it is
     * index 1. Any exception is swallowed, including too few fragments (index -1) or no activity,
     * so super.onDismiss still runs.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            // Notify the fragment below this dialog
            int n_count = getActivity().getSupportFragmentManager().getFragments().size();
            Fragment page = getActivity().getSupportFragmentManager().getFragments().get(n_count - 2);
            page.onResume();
        } catch (Exception e) {

        }

        super.onDismiss(dialog);

    }


    /**
     * A failed dismissal is swallowed, so the listener is still notified.
     */
    @Override
    public void onLoggedIn() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
        }
        if (listener != null) listener.onLoggedIn();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ff_program_account_fragment, container, false);
        viewPager = view.findViewById(R.id.viewpager_ff_program_account);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        if (toolbar.getNavigationIcon() != null) {
            DialogHelper.tintDrawable(toolbar.getNavigationIcon(), DialogHelper.getColorById(R
                    .color
                    .white));
        }
        // The back arrow, tinted white above, cancels the dialog.
        toolbar.setNavigationOnClickListener(v -> {
            getDialog().cancel();
        });


        // Fragments and titles are added in parallel, which fixes index 0 as create account and
        // index 1 as sign in. The action button and AccountTabListener rely on these positions.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.fragments.add(new CreateAccountFragment());
        pagerAdapter.titles.add(getResources().getString(R.string.createAccount));
        pagerAdapter.fragments.add(new SignInFragment());
        pagerAdapter.titles.add(getResources().getString(R.string.SignIn_Button));
        viewPager.setAdapter(pagerAdapter);
        tabLayout = view.findViewById(R.id.ff_program_account_tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        actionButton = view.findViewById(R.id.ff_program_account_action);
        // The initial label matches tab 0.
        actionButton.setText(getResources().getString(R.string.enrich__signup));
        actionButton.setOnClickListener(v -> {
            if (tabLayout.getSelectedTabPosition() == 0) {
                // Opens the activity single-top, with the source type and sign-up URL passed in
                // the extras.
                Intent broadCastIntent = new Intent(getContext(), CustomMenuItemsActivity.class);
                broadCastIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bundle = new Bundle();
                bundle.putInt("SourceType", R.string.SignUp_Button);
                bundle.putString("loadUrl", getContext().getString(R.string.signup_url));
                broadCastIntent.putExtras(bundle);
                getContext().startActivity(broadCastIntent);
            } else if (tabLayout.getSelectedTabPosition() == 1) {
                // Login proceeds only when validation passes. The member id and password come from
                // the current sign-in page.
                if (loginGate.validate()) {
                    LoginHandler loginHandler = new LoginHandler(getContext(), getNumber(), getPassword());
                    // Makes this fragment's onLoggedIn run on success.
                    loginHandler.loginCallback = this;
                    BookingHelper.login(loginHandler.context, loginHandler.memberId,
                            loginHandler.password, true, loginHandler);
                }


            }
        });
        tabLayout.addOnTabSelectedListener(new AccountTabListener(this));

        // Prefills only on a deep link that supplied a number.
        if (deepLink && enrichNumber != null) {
            // The pager adds its pages at its first layout, after onResume has selected sign-in
            viewPager.post(() -> {
                Fragment page = pagerAdapter.getItem(viewPager.getCurrentItem());
                if (page instanceof SignInFragment && page.isAdded()) {
                    SignInFragment signInPage = (SignInFragment) page;
                    signInPage.numberInput.setText(enrichNumber);
                }
            });
        }
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppTheme2);
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("DEEPLINK")) {
                deepLink = args.getBoolean("DEEPLINK");
                if (deepLink) {
                    // The number is kept only without a password argument. For example, DEEPLINK
                    // true with enrichNumber "123" prefills, but adding enrichPassword leaves
                    // enrichNumber null.
                    if (args.containsKey("enrichNumber") && !args.containsKey
                            ("enrichPassword")) {
                        enrichNumber = args.getString("enrichNumber");
                    }
                }
            }
        }
        loginGate = new EnrichValidator(this);
    }


}
