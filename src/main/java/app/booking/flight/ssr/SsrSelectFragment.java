/*
 * Presents a single-choice list of special meal or wheelchair codes for one passenger and applies
 * the chosen code. onCreate reads the type, flight, passenger, position, manage flag and current
 * code from the arguments. onViewCreated then builds the options from the string array for that
 * type and marks the one matching a saved request. It also sets up the banner text and hands the
 * list to an SsrOptionsAdapter. A row tap or the clear menu item leads to one of the two apply
 * methods, and both of them then leave the screen.
 */
package app.booking.flight.ssr;

import app.AppFragment;
import app.BaseDetailActivity;
import app.callbacks2.SsrCallback;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.info.HtmlContentFragment;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.SSR;
import aero.developer.itravel.foo.objects.SimpleSSRRequest;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists meal or wheelchair options and marks the saved code. The choice goes to the passenger and
 * booking session, or in manage mode to updater.updateSsr.
 */
public class SsrSelectFragment extends AppFragment implements SsrOptionsAdapter.SsrSelectListener {

    /**
     * Rebuilt on every view creation and shared with the adapter, which sorts it and changes the
     * selected flags in place.
     */
    public final List<SsrOption> options = new ArrayList<>();
    public Passenger passenger = null;
    public int position;
    /**
     * Index of the option that matches the saved code, or -1. It also decides whether the clear
     * menu item is shown.
     */
    public int selectedIndex = -1;
    public SsrType ssrType;
    public Flight flight;
    public boolean manageBooking = false;
    public String currentCode = null;
    public SimpleSSRRequest ssrRequest;
    public SsrCallback updater;
    public SSR ssr;

    public PassengerApi passengerApi;

    public SsrSelectFragment() {
    }

    /**
     * When the arguments are non-null, onCreate replaces ssrType and position with what it reads, so absent keys
     * give null and 0.
     */
    @SuppressLint("ValidFragment")
    public SsrSelectFragment(SsrType type, Passenger passenger, int position, SimpleSSRRequest ssrRequest, SsrCallback updater) {
        this.ssrType = type;
        this.passenger = passenger;
        this.position = position;
        this.ssrRequest = ssrRequest;
        this.updater = updater;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ssr_select_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing first stops a recreated view from appending a second copy of the options.
        options.clear();
        // Any other ssrType, including null when the arguments lack it, leaves the list empty.
        if (ssrType == SsrType.MEAL) {
            options.addAll(buildOptions(getContext().getResources().getStringArray(R.array.SpecialMealsItems)));
        } else if (ssrType == SsrType.WHEELCHAIR) {
            options.addAll(buildOptions(getContext().getResources().getStringArray(R.array.WheelChairItems)));
        }
        // A request passed to the constructor takes priority over one read from the arguments.
        // indexOfCode also sets the selected flag on the matching option.
        if (ssrRequest != null) {
            selectedIndex = indexOfCode(options, ssrRequest.getSSRcode());
        } else if (ssr != null) {
            selectedIndex = indexOfCode(options, ssr.getSsrcode());
        }
        TextView banner = view.findViewById(R.id.ssr_banner_text);
        TextView mealPreferenceText = view.findViewById(R.id.mealPreferenceText);
        if (TravelUtils.isAirlineAI() && ssrType == SsrType.MEAL) {
            mealPreferenceText.setVisibility(View.VISIBLE);
            banner.setVisibility(View.VISIBLE);
            CharSequence sequence = HtmlCompat.fromHtml(
                    (String) getResources().getText(R.string.meals_experience),
                    0);
            banner.setText(sequence);
            banner.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence current = banner.getText();
            // The link ranges are read from the original text, and all spans are cleared on a
            // copy. Only the replacement click spans are set back, so any other spans from the
            // HTML are dropped as well.
            if (current instanceof Spannable) {
                int end = current.length();
                Spannable spannableString = (Spannable) banner.getText();
                URLSpan[] annotationSpansArray = spannableString.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder strBuilder = new SpannableStringBuilder(current);
                strBuilder.clearSpans();
                // Replace each link with a span that opens the link inside the app.
                for (URLSpan annotationSpan : annotationSpansArray) {
                    UrlClickSpan clickSpan = new UrlClickSpan(getActivity(), annotationSpan.getURL(), R.string.application_Title);
                    strBuilder.setSpan(
                            clickSpan,
                            spannableString.getSpanStart(annotationSpan),
                            spannableString.getSpanEnd(annotationSpan),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                banner.setText(strBuilder);
            }
        } else if (TravelUtils.isAirlineAI() && ssrType == SsrType.WHEELCHAIR) {
            // For wheelchairs, the banner shows a disclaimer formatted with the airline name from
            // AppConfig, and the meal preference text is hidden.
            mealPreferenceText.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
            banner.setText(getResources().getString(R.string.booking_wheelchairDisclaimer,
                    AppConfig.getInstance().getAirlineName()));
        } else {
            mealPreferenceText.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        // manageBooking is passed as allowUnavailable, so rows are not dimmed in manage mode. The
        // options are already sorted and the adapter's second sort is stable, so selectedIndex
        // still points at the same option.
        SsrOptionsAdapter adapter = new SsrOptionsAdapter(options, manageBooking);
        adapter.listener = this;
        adapter.selectedPosition = selectedIndex;
        recyclerView.setAdapter(adapter);

    }

    /**
     * Each string is used as the code, and its translated form as the label. Sorting by label
     * ignoring case sets the display order: labels "b" and "A" end up as "A" then "b".
     */
    public final List<SsrOption> buildOptions(String[] items) {
        List<SsrOption> remarkables = new ArrayList<>();
        for (String item : items) {
            remarkables.add(new SsrOption(TravelUtils.translateKey(item), item, false));
        }
        Collections.sort(remarkables, (o1, o2) -> o1.label.compareToIgnoreCase(o2.label));
        return remarkables;
    }

    /**
     * Returns the index of the first option whose code equals ssrCode ignoring case, and marks
     * that option selected on the way. Options with a null label are skipped, and a null ssrCode
     * matches nothing, so the result is -1.
     */
    public final int indexOfCode(List<SsrOption> options, String ssrCode) {
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).label != null) {
                if (options.get(i).code.equalsIgnoreCase(ssrCode)) {
                    options.get(i).selected = true;
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.book_ssr_menu, menu);
        MenuItem clearItem = menu.findItem(R.id.menu_clear);
        // Uses selectedIndex, which the shown code sets only in onViewCreated, so taps on rows do
        // not change it.
        clearItem.setVisible(selectedIndex >= 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_clear) {
            // Clearing passes null, so the code that is written or sent becomes null.
            if (manageBooking) {
                applyManagedSelection(null);
            } else {
                applySelection(null);
            }
        }
        return false;
    }

    public final void applySelection(SsrOption ssr) {
        // A null option means clear. The code goes to the meal field for MEAL and to the
        // wheelchair field for any other type.
        String code = ssr != null ? ssr.code : null;
        if (ssrType == SsrType.MEAL) {
            passenger.setSpecialMeal(code);
        } else {
            passenger.setWheelchair(code);
        }
        UserProfile.getInstance().updatePassenger(passenger);
        BookingSession session;
        // The session is updated only when this screen was opened with a request that the
        // session's list already holds. Removing and then adding moves the updated request to the
        // end of that list, and the session is stored back.
        if (ssrRequest != null && (session = AppController.getBookingSession()) != null) {
            if (ssrType == SsrType.MEAL) {
                List<SimpleSSRRequest> meals = session.getMealsSSR();
                if (meals != null && meals.contains(ssrRequest)) {
                    meals.remove(ssrRequest);
                    ssrRequest.setSSRcode(code);
                    meals.add(ssrRequest);
                    session.setMealsSSR(meals);
                    AppController.getInstance().setBookingSession(session);
                }
            } else if (ssrType == SsrType.WHEELCHAIR) {
                List<SimpleSSRRequest> wheels = session.getWheelSSR();
                if (wheels != null && wheels.contains(ssrRequest)) {
                    wheels.remove(ssrRequest);
                    ssrRequest.setSSRcode(code);
                    wheels.add(ssrRequest);
                    session.setWheelSSR(wheels);
                    AppController.getInstance().setBookingSession(session);
                }
            }

        }

        // The screen is left before updater is notified. Only a non-empty meal code triggers
        // requestSsr, so clearing a choice or picking a wheelchair does not.
        getActivity().onBackPressed();
        if (code != null && !code.isEmpty() && ssrType == SsrType.MEAL) {
            updater.requestSsr(position, ssrRequest, passenger);
        }
    }

    public final void applyManagedSelection(SsrOption ssr) {
        String code = ssr != null ? ssr.code : null;
        // currentCode is the code read from the arguments, and code is the new one, or null when
        // cleared.
        updater.updateSsr(flight, passengerApi, currentCode, code);
        getActivity().onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ssrType == SsrType.MEAL) {
            getActivity().setTitle(getString(R.string.SpecialMeals));
        } else if (ssrType == SsrType.WHEELCHAIR) {
            getActivity().setTitle(getString(R.string.WheelChair));
        }
    }

    @Override
    public boolean onBackPressed() {
        ((BaseDetailActivity) getActivity()).resetHeader();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the manageBooking key is absent, manageBooking becomes false. currentCode changes
        // only when its key holds a non-null string.
        Bundle i = getArguments();
        if (i != null) {
            ssr = (SSR) i.getSerializable("ssrRequest");
            passengerApi = (PassengerApi) i.getSerializable("passenger");
            ssrType = (SsrType) i.getSerializable("ssrType");
            flight = (Flight) i.getSerializable("flight");
            position = i.getInt("position");
            manageBooking = i.getBoolean("manageBooking");
            if (i.getString("SSR_CURRENT_CODE") != null) {
                currentCode = i.getString("SSR_CURRENT_CODE");
            }
        }
    }

    /**
     * Link span that opens its URL in an HtmlContentFragment titled by textID, shown through
     * DialogHelper. It is drawn without the usual underline.
     */
    public static class UrlClickSpan extends ClickableSpan {
        public String url;
        public int textID;
        public FragmentActivity act;

        public UrlClickSpan(FragmentActivity activity, String url, int textID) {
            this.url = url;
            this.act = activity;
            this.textID = textID;
        }

        @Override
        public void onClick(View view) {
            HtmlContentFragment fragment = HtmlContentFragment.newInstance(textID, url);
            DialogHelper.showFragment(act, fragment, true, true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
