/*
 * A home-screen panel that builds its action buttons from the app configuration's feature flags.
 * initViews picks a container by layout mode: a vertical list for isAirlineQV or isAirlineKB, or a
 * horizontally scrolling row for isAirlineAI. It then calls populateActions, which runs again
 * whenever the view becomes visible. populateActions clears the container and sizes the buttons.
 * It decides whether the recent-search booking strip or a plain book-flight button appears, then
 * adds the enabled buttons in a fixed order, with hasEnoughRecentSearches driving the strip
 * decision in several places.
 */
package aero.developer.itravel.foo.customviews.home;

import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.HorizontalScrollViewOverScrollDecorAdapter;
import app.ui.homebuttons.AddTripButton;
import app.ui.homebuttons.BookFlightButton;
import app.ui.homebuttons.CallCenterButton;
import app.ui.homebuttons.DealsAndOffersButton;
import app.ui.homebuttons.FlightScheduleButton;
import app.ui.homebuttons.FlightStatusButton;
import app.ui.homebuttons.SelectSeatButton;
import app.booking.search.BookSearchCriteria;
import app.booking.search2.BookingSearchPresenter;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.AppConfig;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class HomeScreenActionsView extends LinearLayout {

    /**
     * Set only by initViews and filled by populateActions; it is null outside the vertical and
     * horizontal layout modes.
     */
    public LinearLayout container;

    /**
     * The recent-search strip from the inflated layout, shown or hidden on each populateActions
     * call.
     */
    public BookingActionButtonWithRecentSearches bookingButton;

    public HomeScreenActionsView(Context context) {
        super(context);
        initViews();
    }

    public HomeScreenActionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeScreenActionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void initViews() {
        inflate(getContext(), R.layout.home_screen_actions_layout, this);

        // In the layout editor only the inflated layout is shown; the lookups and configuration
        // reads are skipped.
        if (!isInEditMode()) {
            bookingButton = findViewById(R.id.booking_with_recent_searches);
            HorizontalScrollView horizontalScrollView = findViewById(R.id.scroll_view_horizontal);

            // container is only assigned in these two branches. When neither layout mode is active
            // it stays null and populateActions falls back to hiding the booking strip.
            if (TravelUtils.isAirlineQV() || TravelUtils.isAirlineKB()) {
                container = findViewById(R.id.container_vertical);
                container.setVisibility(VISIBLE);

                if (TravelUtils.isAirlineQV()) {
                    container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                }
                horizontalScrollView.setVisibility(GONE);
            } else if (TravelUtils.isAirlineAI()) {
                container = findViewById(R.id.scroll_linear_layout);
                horizontalScrollView.setVisibility(VISIBLE);
                new HorizontalOverScrollBounceEffectDecorator(new HorizontalScrollViewOverScrollDecorAdapter(horizontalScrollView));
            }
            populateActions();
        }
    }

    public void populateActions() {
        if (container != null) {
            container.removeAllViews();
        }
        HashMap<String, Boolean> functionAvailable = AppConfig.getInstance().getFunctionAvailable();
        TableRow.LayoutParams params = null;

        boolean isVertical = TravelUtils.isAirlineQV() || TravelUtils.isAirlineKB();

        if (isVertical) {
            // Vertical buttons fill their cell, while in the horizontal mode each button gets a
            // width computed from the screen.
            params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        } else if (TravelUtils.isAirlineAI()) {
            // The metrics come from the window manager of the context, so the context must be an
            // Activity.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // This count must mirror the buttons added below, including a single slot shared by
            // deals and timetable. A missing my-booking, deals or timetable key counts as false;
            // the other flag reads unbox a Boolean, so their keys must be in the map.
            int numButtons = 0;
            if (functionAvailable != null) {
                boolean showCreateBooking = functionAvailable.get(getResources().getString(
                        R.string.appconfig__functionAvailable_showCreateBooking)) && !hasEnoughRecentSearches();
                numButtons += showCreateBooking ? 1 : 0;
                numButtons += getResources().getBoolean(R.bool.merchandising_enabled) ? 1 : 0;
                numButtons += Boolean.TRUE.equals(functionAvailable.get(getResources().getString(
                        R.string.appconfig__functionAvailable_showMyBooking))) ? 1 : 0;
                numButtons += functionAvailable.get(getResources().getString(
                        R.string.appconfig__functionAvailable_showDcsFlightStatus)) ? 1 : 0;
                numButtons += Boolean.TRUE.equals(functionAvailable.get(getResources().getString(
                        R.string.appconfig__functionAvailable_showDeals))) ||
                        Boolean.TRUE.equals(functionAvailable.get(getResources().getString(
                                R.string.appconfig__functionAvailable_showTimetable))) ? 1 : 0;
            }

            // If the buttons at 200 px each would reach the screen width, each button is 200 px.
            // Otherwise the screen is split evenly after a 2 dp gap beside every button. Example:
            // a 1080 px screen, 3 buttons and 6 px per 2 dp give margins of 24 and a width of
            // round(1056 / 3) = 352. With no buttons the width becomes 0.
            int width = displayMetrics.widthPixels;
            int limitPerRowWidth = 200;
            if (numButtons * limitPerRowWidth >= width) {
                width = limitPerRowWidth;
            } else {
                float margins = DialogHelper.dpToPixels(2.0F) * (numButtons + 1);
                width = 0;
                if (numButtons > 0) {
                    width = Math.round((displayMetrics.widthPixels - margins) / numButtons);
                }
            }
            params = new TableRow.LayoutParams(width, TableRow.LayoutParams.MATCH_PARENT);
        }
        // Without params (no layout mode matched) or without a configuration map, the else branch
        // hides the strip and any container.
        if (params != null && functionAvailable != null) {
            BookingActionButtonWithRecentSearches actionButtonWithRecentSearches = null;
            // The isAirlineKB layout hides the strip from the layout and uses a new one, which is
            // later inserted among the buttons only when enough searches exist.
            if (TravelUtils.isAirlineKB()) {
                actionButtonWithRecentSearches = new BookingActionButtonWithRecentSearches(getContext());
                bookingButton.setVisibility(View.GONE);

                if (functionAvailable.get(getResources().getString(R.string.appconfig__functionAvailable_showCreateBooking))
                    && hasEnoughRecentSearches()) {
                    actionButtonWithRecentSearches.loadRecentSearches();
                    actionButtonWithRecentSearches.setVisibility(VISIBLE);
                } else {
                    bookingButton.setVisibility(View.GONE);
                }
            } else {
                // Other layouts show the strip from the layout only when booking is enabled and at
                // least three searches are saved.
                if (functionAvailable.get(getResources().getString(R.string
                        .appconfig__functionAvailable_showCreateBooking)) && hasEnoughRecentSearches()) {
                    bookingButton.loadRecentSearches();
                    bookingButton.setVisibility(View.VISIBLE);
                } else {
                    bookingButton.setVisibility(View.GONE);
                }
            }

            // Buttons are gathered in this order, which is also the order they are added to the
            // container.
            List<View> combinedActions = new ArrayList<>();

            if (TravelUtils.isAirlineKB()) {
                BookFlightButton actionButton = new BookFlightButton(getContext(), isVertical);
                actionButton.setRadius(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    actionButton.setElevation(0);
                }
                // All buttons share this one params object, so these margins apply to every button
                // that uses it, including buttons already created.
                params.setMargins(0, 4, 0, 0);
                actionButton.setLayoutParams(params);
                actionButton.setOnClickListener(v -> {
                    DialogHelper.openUrl("https://booking.portal.example/", null);
                });
                combinedActions.add(actionButton);
            }

            // Outside the isAirlineKB layout, a plain book-flight button takes the strip's place
            // when booking is enabled but fewer than three searches are saved.
            if (!TravelUtils.isAirlineKB() && functionAvailable.get(getResources().getString(R.string
                    .appconfig__functionAvailable_showCreateBooking)) && !hasEnoughRecentSearches()) {
                BookFlightButton actionButton = new BookFlightButton(getContext(), isVertical);
                actionButton.setRadius(0);
                actionButton.setLayoutParams(params);
                combinedActions.add(actionButton);
            }

            if (getResources().getBoolean(R.bool.merchandising_enabled)) {
                SelectSeatButton actionButton = new SelectSeatButton(getContext(), isVertical);
                actionButton.setRadius(0);
                actionButton.setLayoutParams(params);

                if (TravelUtils.isAirlineKB()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        actionButton.setElevation(0);
                    }
                    params.setMargins(0, 4, 0, 0);
                }
                combinedActions.add(actionButton);
            }

            if (Boolean.TRUE.equals(functionAvailable.get(getResources().getString(R.string.appconfig__functionAvailable_showMyBooking)))) {
                AddTripButton actionButton = new AddTripButton(getContext(), isVertical);
                actionButton.setRadius(0);
                actionButton.setLayoutParams(params);
                if (TravelUtils.isAirlineKB()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        actionButton.setElevation(0);
                    }
                    params.setMargins(0, 4, 0, 0);
                }
                combinedActions.add(actionButton);
            }

            if (functionAvailable.get(getResources().getString(R.string
                    .appconfig__functionAvailable_showDcsFlightStatus))) {
                FlightStatusButton actionButton = new FlightStatusButton(getContext(), isVertical);
                actionButton.setRadius(0);
                actionButton.setLayoutParams(params);
                if (TravelUtils.isAirlineKB()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        actionButton.setElevation(0);
                    }
                    params.setMargins(0, 4, 0, 0);
                }
                combinedActions.add(actionButton);
            }

            // Deals and timetable share one slot, and the timetable button is added only when
            // deals is not enabled.
            if (Boolean.TRUE.equals(functionAvailable.get(getResources().getString(R.string.appconfig__functionAvailable_showDeals)))) {
                DealsAndOffersButton actionButton = new DealsAndOffersButton(getContext(), isVertical);
                actionButton.setRadius(0);
                actionButton.setLayoutParams(params);
                if (TravelUtils.isAirlineKB()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        actionButton.setElevation(0);
                    }
                    params.setMargins(0, 4, 0, 0);
                }
                combinedActions.add(actionButton);
            } else if (Boolean.TRUE.equals(functionAvailable.get(getResources().getString(R.string.appconfig__functionAvailable_showTimetable)))) {
                FlightScheduleButton actionButton = new FlightScheduleButton(getContext(), isVertical);
                actionButton.setRadius(0);
                actionButton.setLayoutParams(params);
                if (TravelUtils.isAirlineKB()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        actionButton.setElevation(0);
                    }
                    params.setMargins(0, 4, 0, 0);
                }
                combinedActions.add(actionButton);
            }

            if (TravelUtils.isAirlineKB()) {
                CallCenterButton callCenterButton = new CallCenterButton(getContext(), isVertical);
                callCenterButton.setRadius(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    callCenterButton.setElevation(0);
                }
                params.setMargins(0, 4, 0, 0);
                callCenterButton.setLayoutParams(params);
                combinedActions.add(callCenterButton);
            }

            if (combinedActions.isEmpty() == false) {
                if (container.getVisibility() != VISIBLE) {
                    container.setVisibility(View.VISIBLE);
                }
                int i = 0;
                for (View view : combinedActions) {
                    // In the isAirlineKB layout the recent-search strip is inserted just before
                    // the second button, so it sits after the first one; with a single button it
                    // is never added.
                    if (i == 1 && TravelUtils.isAirlineKB() && hasEnoughRecentSearches()) {
                        container.addView(actionButtonWithRecentSearches);
                    }
                    i++;
                    container.addView(view);
                }
            }
        } else {
            bookingButton.setVisibility(View.GONE);
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            populateActions();
        }
    }

    /**
     * Static so the button count, the strip choice and the plain-button choice all share one rule:
     * three or more saved searches as counted by countCriteria. The saved criteria are reloaded on
     * every call.
     */
    public static boolean hasEnoughRecentSearches() {
        LinkedHashMap<String, BookSearchCriteria> searches = BookingSearchPresenter.loadSavedCriteria();
        int count = BookingSearchPresenter.countCriteria(searches);
        return count >= 3;
    }
}
