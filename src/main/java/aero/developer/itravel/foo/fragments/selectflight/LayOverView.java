/*
 * Shows one layover between legs: its duration, airport, city and a destination image. init
 * inflates the layout and caches the child views with the image mask hidden; bindLayOver may first
 * swap the airport and city for localized string resources looked up by name, then fills the views
 * and starts the image load for the airport code. getImageMaskingView returns the mask frame of a
 * given instance.
 */
package aero.developer.itravel.foo.fragments.selectflight;

import app.booking.tasks.DialogHelper;
import app.booking.flights.LayOverVisibilityController;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.AutoResizeTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LayOverView extends LinearLayout {
    public AutoResizeTextView durationTextView;
    public AutoResizeTextView airportTextView;
    public AutoResizeTextView cityTextView;
    public ImageView imageView;
    public FrameLayout imageMaskingView;

    public LayOverView(Context context) {
        super(context);
        init();
    }

    public LayOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LayOverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Must run before bindLayOver because it fills the view fields; in the layout editor it stops
     * after inflating, so the fields stay null there.
     */
    public final void init() {
        View view = inflate(getContext(), R.layout.lay_over_view, this);
        if (isInEditMode()) {
            return;
        }
        durationTextView = view.findViewById(R.id.durationTextView);
        airportTextView = view.findViewById(R.id.airportTextView);
        cityTextView = view.findViewById(R.id.cityTextView);
        imageView = view.findViewById(R.id.imageView);
        imageMaskingView = view.findViewById(R.id.layover_image_masking);
        imageMaskingView.setVisibility(GONE);


    }

    public void bindLayOver(String duration, String layoverAirport, String targetCity, String code, boolean localizedNames) {
        // Java precedence reads this as (Hindi and localizedNames) or the Arabic-airline check, so
        // the Arabic case localizes even when localizedNames is false. Resources are looked up by
        // name with the airport code as the string name; an id of 0 means no match and keeps the
        // original text, e.g. code ABC with a matching resource gives "name(ABC)".
        if(TravelUtils.isHindiLanguage() && localizedNames || TravelUtils.isIAAirlineArabic()) {
            Context application = AppController.getInstance().getApplicationContext();

            int res_id = application.getResources().getIdentifier(code, "string", application.getPackageName());
            if (res_id > 0) {
                layoverAirport = application.getString(res_id) + "(" + code + ")";
            }
            // "Foo Bar, Baz" splits into "Foo_Bar" and "Baz", because the space after the comma
            // is trimmed first. A country match is appended even when the city was not
            // found, giving the raw text plus "," plus the country.
            String[] parts = targetCity.split(",");
            if (!targetCity.isEmpty()) {
                String city = parts[0].replace(" ", "_");
                String country = parts.length > 1 ? parts[1].trim().replace(" ", "_") : null;

                int cityRes = application.getResources().getIdentifier(city, "string", application.getPackageName());
                if(cityRes > 0){
                    targetCity = application.getString(cityRes);
                }

                if (country != null) {
                    int countryRes = application.getResources().getIdentifier(country, "string", application.getPackageName());
                    if(countryRes > 0){
                        targetCity = targetCity + "," + application.getString(countryRes);
                    }
                }

            }
        }
        durationTextView.setText(duration);
        airportTextView.setText(layoverAirport);
        cityTextView.setText(targetCity);
        // The mask is hidden and the old drawable cleared before the load, so a reused view starts
        // blank instead of keeping a previous layover's image; the controller receives this view.
        imageMaskingView.setVisibility(GONE);
        imageView.setImageDrawable(null);
        DialogHelper.loadDestinationImage(code, imageView, new LayOverVisibilityController(this));


    }

    /**
     * Returns the given view's mask frame, which init hides and bindLayOver hides again on every
     * bind.
     */
    public static FrameLayout getImageMaskingView(LayOverView mView){
        return mView.imageMaskingView;
    }
}
