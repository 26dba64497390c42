/*
 * Shows fare rules in a full-screen dialog fragment that has its own toolbar and, optionally, a
 * confirm button that submits the booking. onCreateView inflates the layout and keeps the toolbar.
 * onViewCreated reads the arguments and the current booking session into showButton, fareRule and
 * bookingSession, then fills the rules list. onResume later uses those fields to pick the toolbar
 * title and set the close icon. Arguments must be supplied, and callback must be set for the
 * confirm button to act.
 */
package app.farerules2;

import app.booking.payment2.BookingSummaryFragment;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;
import app.farerules.FareRulesView;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.bookv2.ListOfPassengersActivity;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.Section;
import aero.developer.itravel.foo.objects.farerules.FareRule;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FareRulesDialog extends androidx.fragment.app.DialogFragment {

    /**
     * Read from the "showButton" argument, which defaults to true. It controls both the confirm
     * button's visibility and which title onResume shows.
     */
    public boolean showButton;

    /**
     * The single rule passed as "cancellationFareRules"; it may be null, which onResume and
     * onViewCreated both check.
     */
    public FareRule fareRule;
    public BookingSession bookingSession;
    public Toolbar toolbar;

    public interface Callback2 {
    }

    /**
     * Receives submitBooking when the confirm button is tapped. While it is null, tapping does
     * nothing and the dialog stays open.
     */
    public BookingSummaryFragment callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NO_FRAME with the app theme drops the default dialog frame, so the inflated layout
        // supplies the whole look.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme2);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Colours the hosting activity's status bar, not the dialog's. The call is made only
            // on API 21 and up, because setStatusBarColor is absent before that level.
            getActivity().getWindow().setStatusBarColor(DialogHelper.getColorById(R.color.toolbar_background));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without this flag the status bar colour set in onCreate is not drawn.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // When getActivity() is a ListOfPassengersActivity, its toolbar is reset and emptied before this
        // dialog's title is set up.
        if (getActivity() instanceof ListOfPassengersActivity) {
            ((ListOfPassengersActivity) getActivity()).resetToolbar();
            ((ListOfPassengersActivity) getActivity()).getToolbarContent().removeAllViews();
        }

        // toolbar was stored in onCreateView, which runs before onResume.
        TextView title = toolbar.findViewById(R.id.title);

        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.START;
        // The left margin is given in pixels, not dp, so the visible gap varies with screen
        // density.
        lp.setMargins(48, 0, 0, 0);
        title.setLayoutParams(lp);
        title.setTypeface(null, Typeface.BOLD);

        if (!showButton) {
            title.setText(R.string.booking__search_result_farerulesandnotes);
        } else {
            // With showButton set, a non-domestic session whose fareRule has exactly one section
            // gets the cancellation title shrunk to 90% size. Otherwise isAirlineAI selects the
            // fare-rules title, and anything else gets the agreement string lower-cased and then
            // capitalised, so a string such as "USER AGREEMENT" becomes "User agreement".
            if (!bookingSession.isDomestic() && fareRule != null && fareRule.getSections().size() == 1) {
                SpannableString ss = new SpannableString(getString(R.string.CancellationFareRulesTitle));
                ss.setSpan(new RelativeSizeSpan(0.9f), 0, getString(R.string.CancellationFareRulesTitle).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setText(ss);
            } else if (TravelUtils.isAirlineAI() || TravelUtils.isAirlineAI())
                title.setText(R.string.booking__search_result_farerulesandnotes);
            else
                title.setText(StringUtils.capitalize(getContext().getString(R.string.Agreement).toLowerCase()));
        }

        toolbar.setNavigationIcon(R.drawable.ic_exit);
        // The exit icon cancels the dialog rather than dismissing it, so a cancel listener on the
        // dialog also runs.
        toolbar.setNavigationOnClickListener(v -> getDialog().cancel());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Removes the window title bar so that only the layout's own toolbar shows at the top.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.farerules_agreement, container, false);

        toolbar = v.findViewById(R.id.toolbar);

        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        showButton = getArguments().getBoolean("showButton", true);
        // showOnlyCancellation is forced to false in a multi-city flow, whatever the argument
        // says.
        boolean showOnlyCancellation = !AppController.getBookingSession().isMultiCityFlow() && getArguments().getBoolean("showOnlyCancellation", false);
        LinearLayout fareRulesBlock = v.findViewById(R.id.fareRulesBlock);

        LinearLayout preferredSeatContainer = v.findViewById(R.id.preferredSeatContainer);
        if (!TravelUtils.isAirlineAI())
            preferredSeatContainer.setVisibility(View.GONE);
        else
            preferredSeatContainer.setVisibility(View.VISIBLE);

        // Both values come from Serializable arguments, and either may be absent; the branches
        // below check for null before use.
        fareRule = (FareRule) getArguments().getSerializable("cancellationFareRules");
        List<FareRule> fareRules = (List<FareRule>) getArguments().getSerializable("fareRulesBundle");
        fareRulesBlock.removeAllViews();

        bookingSession = AppController.getBookingSession();

        // The full list is shown when modifying a booking, when only-cancellation is off, or for
        // domestic sessions; each rule gets a header bound with its index, followed by one view
        // per section. Otherwise only the first rule's header is shown, together with the sections
        // of the cancellation fareRule.
        if (BookFlightActivity.isModifyBookingFlow() || !showOnlyCancellation || bookingSession.isDomestic()) {
            if (fareRules != null) {
                for (int i = 0; i < fareRules.size(); i++) {
                    FareRule fareRule = fareRules.get(i);
                    FareRulesView fareRulesView = new FareRulesView(getContext());
                    fareRulesView.bindRules(fareRule, fareRules, i);
                    fareRulesBlock.addView(fareRulesView);

                    for (Section section : fareRule.getSections()) {
                        // Fully qualified because the imported FareRulesView from app.farerules is
                        // a different class with the same simple name.
                        app.home.widgets.FareRulesView view = new app.home.widgets.FareRulesView(getContext());
                        view.setSection(section);
                        fareRulesBlock.addView(view);
                    }
                }
            }
        } else {
            if (fareRule != null && fareRules != null) {
                FareRulesView fareRulesView = new FareRulesView(getContext());
                fareRulesView.bindRules(fareRules.get(0), fareRules, 0);
                fareRulesBlock.addView(fareRulesView);

                for (Section section : fareRule.getSections()) {
                    app.home.widgets.FareRulesView view = new app.home.widgets.FareRulesView(getContext());
                    view.setSection(section);
                    fareRulesBlock.addView(view);
                }
            }
        }

        View confirmBtn = v.findViewById(R.id.confirmBtn);
        confirmBtn.setVisibility(showButton ? View.VISIBLE : View.GONE);
        confirmBtn.setOnClickListener(v12 -> {
            if (callback != null) {
                // submitBooking runs before dismiss, and both run only when callback is set.
                callback.submitBooking();
                dismiss();
            }
        });

        ScrollView mainScroll = v.findViewById(R.id.main_scrollview);
        // Posted so the scroll runs after layout, once the content height is known, bringing the
        // view back to the top.
        mainScroll.post(() -> mainScroll.fullScroll(ScrollView.FOCUS_UP));
    }
}
