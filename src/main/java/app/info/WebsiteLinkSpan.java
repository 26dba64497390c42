/*
 * A clickable span that opens the company website shown on the About screen.
 */
package app.info;

import app.booking.tasks.DialogHelper;

import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.URLUtil;

import app.itinerary.util.ItineraryUtils;

public class WebsiteLinkSpan extends ClickableSpan {
    public final String url;

    /**
     * Keeps only the url; the fragment argument is not stored.
     */
    public WebsiteLinkSpan(AboutAppFragment fragment, String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        String modifiedUrl = !URLUtil.isValidUrl(url) ?
                (url.contains("www.") ? ItineraryUtils.newBuilder("http://").append(url).toString() : ItineraryUtils.newBuilder("http://www.").append(url).toString())
                : url;
        DialogHelper.openUrl(modifiedUrl, null);
    }
}
