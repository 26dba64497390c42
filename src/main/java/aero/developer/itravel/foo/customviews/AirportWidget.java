/*
 * Shows one airport choice as a code badge, a city title and a "name, country" subtitle, or as an
 * empty icon with hint text when nothing is chosen. init inflates the layout, reads the styled
 * attributes for colors, text size, hints and icon, and wires click and focus-gain to
 * showFilterDialog. showFilterDialog shows the single AirportPickerFragment created in init, with
 * the AirportProvider built around this widget as its airportSource. setSelectedAirport stores the
 * choice and redraws it through setText, which switches the badge between the selected and empty
 * background colors.
 */
package aero.developer.itravel.foo.customviews;

import app.home.widgets.AirportProvider;
import app.booking.tasks.DialogHelper;
import app.booking2.AirportPickerFragment;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Airport;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class AirportWidget extends RelativeLayout {

    public ImageView                       emptyIcon;
    /**
     * Set only through setFilterAirport and read only through the static accessors; it has no
     * effect on what is drawn.
     */
    public Airport                         filterAirport    = null;
    public String                          searchHint       = "";
    public FilterDialogListener            filterListener;
    public AirportPickerFragment           filterDialog;
    /**
     * Filled from cv_hint in init, from setHint, and from setAirportViewFlag for flags 0 and 1
     * only.
     */
    public String                          hint             = null;
    public Airport                         selectedAirport  = null;

    public AutoResizeTextView              titleView;
    public AutoResizeTextView              subtitleView;
    public RoundedLetterView               airportCodeView;

    public AirportClickCallback            callback;
    /**
     * Both badge colors come from attributes in init, with white as the fallback, and are reused
     * by setText whenever the selection changes.
     */
    public int                             selectedBackgroundColor;
    public int                             emptyBackgroundColor;

    /**
     * Passes null attributes, so every value read in init comes from the theme or from the
     * fallbacks written there.
     */
    public AirportWidget(Context context) {
        super(context);
        init(context, null);
    }

    public AirportWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AirportWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The four-argument RelativeLayout constructor only exists from API 21.
     */
    @TargetApi(21)
    public AirportWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    // Static accessors for the widget's state.
    public static String searchHintOf(AirportWidget widget) {
        return widget.searchHint;
    }

    public static String hintOf(AirportWidget widget) {
        return widget.hint;
    }

    public static Airport filterAirportOf(AirportWidget widget) {
        return widget.filterAirport;
    }

    public static AirportClickCallback callbackOf(AirportWidget widget) {
        return widget.callback;
    }

    public static Airport selectedAirportOf(AirportWidget widget) {
        return widget.selectedAirport;
    }

    public final void init(Context context, AttributeSet attrs) {
        // The picker and its provider are created before the edit-mode return, so showFilterDialog
        // never sees null for them.
        filterDialog = new AirportPickerFragment();
        filterListener = new AirportProvider(this);

        inflate(getContext(), R.layout.airport_widget_plain_layout, this);

        // In the layout editor preview init stops here, so the child view fields stay null;
        // setHint is the only method that checks titleView for null.
        if (isInEditMode())
            return;

        this.airportCodeView = findViewById(R.id.airportcode);
        emptyIcon = findViewById(R.id.empty_icon);
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);

        TypedArray styledAtts = context.obtainStyledAttributes(attrs, R.styleable.CustomView);
        selectedBackgroundColor = styledAtts.getColor(R.styleable.CustomView_cv_selectedBackgroundColor, Color.WHITE);
        emptyBackgroundColor = styledAtts.getColor(R.styleable.CustomView_cv_emptyBackgroundColor, Color.WHITE);
        int titleColor = styledAtts.getColor(R.styleable.CustomView_cv_titleColor, Color.GREEN);
        // getDimension returns pixels, and the fallback 25 is used as a raw pixel size.
        float titleSize = styledAtts.getDimension(R.styleable.CustomView_cv_titleSize, 25);
        String codeText = styledAtts.getString(R.styleable.CustomView_cv_codeText);
        hint = styledAtts.getString(R.styleable.CustomView_cv_hint);
        Drawable emptydrawable = styledAtts.getDrawable(R.styleable.CustomView_cv_emptyIcon);
        String subhint = styledAtts.getString(R.styleable.CustomView_cv_subHint);
        int titleTextColor = styledAtts.getColor(R.styleable.CustomView_cv_titleTextColor,
                                                 DialogHelper.getColorById(R.color.text_lightgrey));
        int titleHintColor = styledAtts.getColor(R.styleable.CustomView_cv_titleHintColor,
                                                 DialogHelper.getColorById(R.color.text_lightgrey));
        int emptyIconColor = styledAtts.getColor(R.styleable.CustomView_cv_emptyIconColor, 0);
        // The TypedArray is recycled once every attribute is read, so it must not be touched after
        // this line.
        styledAtts.recycle();

        titleView.setHint(hint);
        subtitleView.setHint(subhint);
        emptyIcon.setImageDrawable(emptydrawable);
        emptyIcon.setColorFilter(emptyIconColor);
        airportCodeView.setBackgroundColor(emptyBackgroundColor);
        titleView.setTextColor(titleTextColor);
        subtitleView.setTextColor(titleTextColor);
        titleView.setHintTextColor(titleHintColor);
        subtitleView.setHintTextColor(titleHintColor);

        airportCodeView.setTitleColor(titleColor);
        airportCodeView.setTitleSize(titleSize);

        // A preset code only fills the badge text and color; selectedAirport stays null, so
        // getSelectedAirportCode still returns null.
        if (codeText != null) {
            airportCodeView.setTitleText(codeText);
            emptyIcon.setVisibility(View.GONE);
            airportCodeView.setBackgroundColor(selectedBackgroundColor);
        } else {
            emptyIcon.setVisibility(View.VISIBLE);
            airportCodeView.setBackgroundColor(emptyBackgroundColor);
        }

        try {
            // Both tapping and gaining focus lead to showFilterDialog, which has its own guards
            // against showing the picker twice.
            setOnClickListener(view -> showFilterDialog());
            setOnFocusChangeListener((view, b) -> {
                if (b)
                    showFilterDialog();
            });
        } catch (Exception ignored) {
        }
    }

    public final void showFilterDialog() {
        FragmentManager manager;
        try {
             // Works when the context is the activity itself; otherwise the context is unwrapped
             // one level through getBaseContext, and that second cast is not inside a catch.
             manager = ((FragmentActivity)(getContext())).getSupportFragmentManager();
        }catch (Exception e){
             manager = ((FragmentActivity) ((ContextThemeWrapper) getContext()).getBaseContext()).getSupportFragmentManager();
        }

        if(filterDialog.isVisible())
            return;

        // The source is reassigned on every show, just before the fragment is displayed.
        filterDialog.airportSource = filterListener;

        try {
            Fragment prev = manager.findFragmentByTag("FilterAirportDialog");
            if (filterDialog.isVisible() || filterDialog.isAdded())
                return;
            // Another fragment under the same tag blocks the show if it is of a different type, or
            // is added or visible; a detached picker under the tag does not block it.
            if (prev != null && (!(prev instanceof AirportPickerFragment) || prev.isAdded()
                    || prev.isVisible()))
                return;

            // Any exception thrown by show is swallowed, and in that case onFilterOpen is not
            // called.
            filterDialog.show(manager, "FilterAirportDialog");

            if (callback != null)
                callback.onFilterOpen();
        } catch (Exception ignored) {
        }
    }

    /**
     * resource must be a drawable id; the hint goes to both text views, but the hint field is left
     * unchanged.
     */
    public void setEmptyIconAndHint(String hint, int resource) {
        emptyIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), resource));

        titleView.setHint(hint);
        subtitleView.setHint(hint);
    }

    public Airport getSelectedAirport() {
        return selectedAirport;
    }

    /**
     * Returns null when no airport is selected.
     */
    public String getSelectedAirportCode() {
        if (getSelectedAirport() != null)
            return getSelectedAirport().getCode();

        return null;
    }

    /**
     * Flag 0 gives the departure arrow and departure hint, flag 1 the plane icon and arrival hint.
     * Any other value, such as 2, shows the departure look but leaves the hint field as it was.
     */
    public void setAirportViewFlag(int flag) {
        Drawable emptyFlagDrawable = null;
        String hint = null;
        switch (flag){
            case 0:
                emptyFlagDrawable = ContextCompat.getDrawable(getContext(), R.drawable.arrow_departure_light_blue);
                hint = getContext().getString(R.string.booking__select_dep_city);
                this.hint = getContext().getString(R.string.booking__select_dep_city);
                break;
            case 1:
                emptyFlagDrawable = ContextCompat.getDrawable(getContext(), R.drawable.plane_icon);
                hint = getContext().getString(R.string.booking__select_arr_city);
                this.hint = getContext().getString(R.string.booking__select_arr_city);
                break;
            default:
                emptyFlagDrawable = ContextCompat.getDrawable(getContext(), R.drawable.arrow_departure_light_blue);
                hint = getContext().getString(R.string.booking__select_dep_city);
                break;
        }

        emptyIcon.setImageDrawable(emptyFlagDrawable);
        titleView.setHint(hint);
        subtitleView.setHint(hint);
    }

    public void setFilterAirport(Airport airport) {
        this.filterAirport = airport;
    }

    /**
     * Only the title hint is updated here, not the subtitle hint.
     */
    public void setHint(String hints) {
        this.hint = hints;
        if (titleView != null) {
            titleView.setHint(hints);
        }
    }

    public void setOnClickCallBack(AirportClickCallback callback) {
        this.callback = callback;
    }

    public void setSearchHint(String searchHint) {
        this.searchHint = searchHint;
    }

    /**
     * Passing null clears the selection and switches the view back to its empty look.
     */
    public void setSelectedAirport(Airport selectedAirport) {
        this.selectedAirport = selectedAirport;
        setText(this.selectedAirport);
    }

    /**
     * Redraws without touching selectedAirport, so a direct call can make the display differ from
     * getSelectedAirport. With a null airport the title text is cleared so its hint shows, and the
     * subtitle is hidden.
     */
    public void setText(Airport airport) {
        if (airport != null) {
            titleView.setText(airport.getAirportCityByLocale());
            subtitleView.setText(airport.getAirportNameByLocale() + ", " + airport.getAirportCountryByLocale());
            subtitleView.setVisibility(View.VISIBLE);
            airportCodeView.setTitleText(airport.getCode());
            emptyIcon.setVisibility(View.GONE);
            airportCodeView.setBackgroundColor(selectedBackgroundColor);
        } else {
            titleView.setText(null);
            subtitleView.setVisibility(View.GONE);
            emptyIcon.setVisibility(View.VISIBLE);
            airportCodeView.setTitleText(null);
            airportCodeView.setBackgroundColor(emptyBackgroundColor);
        }

    }

    /**
     * Returns the same field as filterAirportOf.
     */
    public static Airport getFilterAirport(AirportWidget widget) {
        return widget.filterAirport;
    }

    public static Airport peekSelectedAirport(AirportWidget widget) {
        return widget.selectedAirport;
    }

    /**
     * Despite its name, this returns searchHint; the hint field is returned by getDefaultHintText
     * and hintOf.
     */
    public static String getHintText(AirportWidget widget) {
        return widget.searchHint;
    }

    public static String getDefaultHintText(AirportWidget widget) {
        return widget.hint;
    }

    public static AirportClickCallback getOnAirportSelectedListener(AirportWidget widget) {
        return widget.callback;
    }

    /**
     * showFilterDialog calls onFilterOpen after the picker is shown; onAirportSelected is never
     * called here.
     */
    public interface AirportClickCallback {
        void onAirportSelected(Airport airport);

        void onFilterOpen();
    }

    /**
     * Declares no methods; it is only the type under which the provider is handed to the picker as
     * airportSource.
     */
    public interface FilterDialogListener {}

}
