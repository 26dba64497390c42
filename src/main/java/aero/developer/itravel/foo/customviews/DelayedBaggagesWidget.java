/*
 * Shows one delayed bag's details: bag-type and colour pictures read from the app's assets, then
 * the tag, brand, delivered and received dates, and status lines, with a fallback string for each
 * missing field. Every constructor calls initViews, which inflates the layout and caches the child
 * views in the public fields. showBag reads only those cached views, so it works once construction
 * has finished. A null bag leaves every view as it was.
 */
package aero.developer.itravel.foo.customviews;

import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.DelayedBag;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.itinerary.util.ItineraryUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;

public class DelayedBaggagesWidget extends LinearLayout {

    public TextView bagTagText;
    public TextView brandText;
    public TextView deliveredText;
    public TextView receivedText;
    public TextView statusText;
    public ImageView bagTypeImage;
    public ImageView bagColorImage;

    public DelayedBaggagesWidget(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        inflate(getContext(), R.layout.trackmybagsv2_delayed_baggage_widget, this);
        bagTagText = findViewById(R.id.tv_bag_tag);
        brandText = findViewById(R.id.bag_brand);
        deliveredText = findViewById(R.id.bag_delivered);
        receivedText = findViewById(R.id.bag_received);
        statusText = findViewById(R.id.bag_status);
        bagTypeImage = findViewById(R.id.BagType);
        bagColorImage = findViewById(R.id.BagColor);
    }

    public DelayedBaggagesWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DelayedBaggagesWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(21)
    public DelayedBaggagesWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Fills every field from the bag on each call, so an earlier bag's values never remain. The
     * two images go through loadBitmap with scaling off, so a missing asset clears the image
     * instead of showing a stale one.
     */
    public void showBag(final DelayedBag bag) {
        if (bag != null) {

            // Builds the asset path "Bags/bag_<type>.jpg" from the bag type; loadBitmap adds the
            // folder and slash.
            bagTypeImage.setImageBitmap(loadBitmap("Bags", ItineraryUtils.newBuilder("bag_").append(bag.getType()).append(".jpg").toString(), false));
            bagColorImage.setImageBitmap(loadBitmap("Colors", bag.getColor() + ".png", false));
            // Only null falls back here; an empty tag string still goes through the formatted
            // bag-tag text.
            if (bag.getBagTag() != null) {
                bagTagText.setText(getContext().getString(R.string.trackmybagsv2__bag_tag, bag.getBagTag()));
            } else {
                bagTagText.setText(getContext().getString(R.string.baggageTracker_unknownBagTag));

            }

            if (!TextUtils.isEmpty(bag.getBrand())) {
                brandText.setText(bag.getBrand());
            } else {
                brandText.setText(getContext().getString(R.string.baggageTracker_noBrand));
            }

            // The stored date must be yyyy-MM-dd; it is shown as weekday name, short month,
            // two-digit day and year, via the system-preference formatter.
            if (!TextUtils.isEmpty(bag.getBagDeliveredDate())) {
                deliveredText.setText(TravelUtils.formatDateWithSystemPref(TravelUtils.parseDate(bag.getBagDeliveredDate(), "yyyy-MM-dd"), "EEEE, LLL dd, yyyy"));
            } else {
                deliveredText.setText(getContext().getString(R.string.baggageTracker_notDelivered));
            }

            if (!TextUtils.isEmpty(bag.getBagReceivedDate())) {
                receivedText.setText(TravelUtils.formatDateWithSystemPref(TravelUtils.parseDate(bag.getBagReceivedDate(), "yyyy-MM-dd"), "EEEE, LLL dd, yyyy"));
            } else {
                receivedText.setText(getContext().getString(R.string.baggageTracker_notReceived));
            }

            // Entries are separated by a blank line, and each ": " becomes a line break, so
            // ["Found: Hub A", "Sent: Hub B"] shows as "Found:\nHub A\n\nSent:\nHub B".
            if (bag.getStatus() != null && bag.getStatus().length > 0) {
                statusText.setText(StringUtils.join(bag.getStatus(), "\n\n").replace(": ", ":\n"));
            } else {
                statusText.setText(getContext().getString(R.string.baggageTracker_noStatus));
            }

        }

    }


    /**
     * Returns the decoded asset at folder/name, or null when the asset cannot be opened, because
     * the IOException is caught and ignored. With scale true the bitmap is decoded at one eighth
     * of its width and height.
     */
    public final Bitmap loadBitmap(String folder, String name, Boolean scale) {
        Bitmap bitmap = null;
        String path = ItineraryUtils.concatThreeStrings(folder, "/", name);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[32768];
            options.inScaled = true;
            options.inDensity = 0;
            options.inTargetDensity = 0;
            if (scale == true) {
                options.inSampleSize = 8;
            }
            InputStream istr = getContext().getResources().getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(istr, null, options);
        } catch (IOException ex) {

        }

        return bitmap;
    }


}
