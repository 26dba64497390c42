/*
 * Pages through DestinationItem entries, each page showing the destination image under a progress
 * bar that ProgressBarHider hides when loading ends. Depending on the item's action type, tapping
 * a page either opens flight booking prefilled with airports or opens a web address, possibly
 * after a confirmation dialog. instantiateItem creates the pages and destroyItem removes them. The
 * page view itself serves as the key object that isViewFromObject compares.
 */
package app.airport.ui;

import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.DestinationItem;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.image.ImageRequest;
import androidx.viewpager.widget.PagerAdapter;
import app.itinerary.util.ItineraryUtils;

import java.util.ArrayList;
import java.util.List;

public class DestinationPagerAdapter extends PagerAdapter {
    public Context context;
    public List<DestinationItem> destinations;

    public DestinationPagerAdapter(Context context, List<DestinationItem> destinations) {
        this.context = context;
        this.destinations = destinations;
        // A null list becomes an empty one, so getCount and get never see null.
        if (destinations == null)
            this.destinations = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return destinations.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // This comparison works because instantiateItem returns the inflated layout itself as the
        // page key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // The layout is inflated with attachToRoot false and added by hand below, so the view
        // itself can be returned as the key.
        View layout = inflater.inflate(R.layout.destination_screen_slide, container, false);
        ImageView imageView = layout.findViewById(R.id.trip_imageView);
        ProgressBar progressBar = layout.findViewById(R.id.progress_bar);
        DestinationItem destinationItem = destinations.get(position);

        if (destinationItem != null) {

            final String airportCode = destinationItem.getAirportCode();

            ImageRequest request = new ImageRequest(
                    destinationItem.getImg(),
                    imageView,
                    AppController.getInstance().getApplicationContext().getString(R.string.operator_code).toUpperCase()
            );
            // Success and failure both hide the progress bar, so the bar goes away whether the
            // image loads or not.
            request.load(new ProgressBarHider(this, progressBar));


            // A null or empty action type leaves the page with no click handler.
            if (!TextUtils.isEmpty(destinationItem.getActionType())) {
                // The booking click is set only when the function map exists and its
                // showCreateBooking entry is true; "book" and "web" match in any letter case.
                if (destinationItem.getActionType().equalsIgnoreCase("book") &&
                        AppConfig.getInstance().getFunctionAvailable() != null &&
                        AppConfig.getInstance().getFunctionAvailable().get(AppController.getContext().getString(R.string.appconfig__functionAvailable_showCreateBooking))) {
                    layout.setOnClickListener(v -> {

                        Airport defaultAirport = TravelUtils.getDefaultAirport(context);
                        Airport foundAirport = TravelUtils.findAirportByCode(airportCode);
                        // Destination equals the default airport: offer it as origin with no destination
                        Airport fromAirport = foundAirport;
                        Airport toAirport = null;

                        // This branch is also taken when either lookup returns null. Here the
                        // default airport becomes the origin and the found one the destination: a
                        // default of BKK with VTE found gives from BKK to VTE, while BKK found
                        // gives from BKK with no destination.
                        if (!(defaultAirport != null && foundAirport != null && defaultAirport.getCode().equalsIgnoreCase(foundAirport.getCode()))) {
                            fromAirport = defaultAirport;
                            toAirport = foundAirport;
                        }


                        Bundle extras = new Bundle();
                        // Either airport may be null here and is stored as null.
                        extras.putParcelable("fromAirport", fromAirport);
                        extras.putParcelable("toAirport", toAirport);
                        BookFlightActivity.launchWithExtras(context,extras);
                    });
                } else if (destinationItem.getActionType().equalsIgnoreCase("web")) {
                    // For web items an empty action leaves the page unclickable.
                    if (!TextUtils.isEmpty(destinationItem.getAction())) {
                        layout.setOnClickListener(view -> {
                            String url = destinationItem.getAction();
                            if (!(url.contains("http://") || url.contains("https://")))
                                url = ItineraryUtils.concatStrings("http://", url);

                            // When TravelUtils.isAirlineAI() is true, a confirm dialog is shown
                            // first, but only if the message and both button texts are present. In
                            // every other case the URL opens at once.
                            if (TravelUtils.isAirlineAI()) {
                                String message = destinationItem.getConfirmationMessage();
                                String positiveButton = destinationItem.getConfirmationButton();
                                String negativeButton = destinationItem.getCancelButton();

                                if (!TextUtils.isEmpty(message) &&
                                        !TextUtils.isEmpty(positiveButton) &&
                                        !TextUtils.isEmpty(negativeButton))
                                    TravelUtils.buildConfirmDialog(-1, message, positiveButton, negativeButton, context, new MessageRunnable(url), null);
                                else
                                    DialogHelper.openUrl(url, null);
                            } else
                                DialogHelper.openUrl(url, null);
                        });
                    }
                }
            }
        }
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added and returned.
        container.removeView((View) object);
    }
}
