/*
 * Builds a block of round social buttons from the social_links string array, followed by a share
 * button. Each link is sorted by a substring of its URL into a button type. That type's icon is
 * decoded at half resolution, and its click opens the link, passing an app package to openUrl for
 * most types; for share, the click closes the drawer and shares the app instead. Buttons fill a
 * first row of five and spill into a second row that is created when first needed.
 * setToolbarActivity must be called before the share button is clicked.
 */
package app.home.widgets;

import app.DrawerMenuActivity;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.pm.PackageInfoCompat;

import java.net.URL;

public class SocialLinksView
extends LinearLayout {
    public LinearLayout firstRowLayout;
    public LinearLayout overflowLayout;
    public DrawerMenuActivity toolbarActivity;

    public SocialLinksView(Context context) {
        super(context);
        // Any exception during setup is caught and ignored, which keeps whatever buttons were
        // added before it.
        try {
            this.setOrientation(LinearLayout.VERTICAL);
            this.firstRowLayout = new LinearLayout(this.getContext());
            this.styleRow(this.firstRowLayout);
            String[] socialLinks = this.getResources().getStringArray(R.array.social_links);
            int count = socialLinks.length;
            int index = 0;
            // Walks the array in order and appends the share button once every link has been
            // added. The return inside the loop is its only exit.
            do {
                if (index >= count) {
                    this.addSocialLink("share");
                    return;
                }
                String link = socialLinks[index];
                this.addSocialLink(link);
                ++index;
            } while (true);
        }
        catch (Exception exception) {
            return;
        }
    }

    /**
     * The checks run in a fixed order and the first match wins, so a URL containing both facebook
     * and share gets a Facebook button. A link that matches none of them adds nothing.
     */
    public final void addSocialLink(String link) {
        if (link.contains("facebook")) {
            this.addSocialButton(SocialLink.FACEBOOK, link);
        } else if (link.contains("twitter")) {
            this.addSocialButton(SocialLink.TWITTER, link);
        } else if (link.contains("instagram")) {
            this.addSocialButton(SocialLink.INSTAGRAM, link);
        } else if (link.contains("youtube")) {
            this.addSocialButton(SocialLink.YOUTUBE, link);
        } else if (link.contains("linkedin")) {
            this.addSocialButton(SocialLink.LINKEDIN, link);
        } else if (link.contains("tripadvisor")) {
            this.addSocialButton(SocialLink.TRIPADVISOR, link);
        } else if (link.contains("share")) {
            this.addSocialButton(SocialLink.SHARE, link);
        }
    }

    public final void addButton(View view) {
        if (view == null) {
            return;
        }
        // The first row holds up to five buttons, the rest go to a second row
        if (this.firstRowLayout.getChildCount() < 5) {
            this.firstRowLayout.addView(view);
            return;
        } else {
            // The second row is created lazily, so with five or fewer buttons there is only one
            // row. styleRow also attaches the new row to this view.
            if (this.overflowLayout == null) {
                this.overflowLayout = new LinearLayout(this.getContext());
                this.styleRow(this.overflowLayout);
            }
            this.overflowLayout.addView(view);
            return;
        }
    }

    public final void addSocialButton(final SocialLink socialLink, final String link) {
        // The button is inflated with a null parent, so the XML root's layout attributes are not
        // applied. addButton attaches the button afterwards.
        View button = SocialLinksView.inflate(this.getContext(), R.layout.socialbtn, null);
        ImageView imageView = (ImageView)button.findViewById(R.id.btnimg);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 decodes each icon at half its width and height, which is a quarter of the
        // pixels.
        options.inSampleSize = 2;
        switch (socialLink) {
            case FACEBOOK:
                imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.facebook_circle, options));
                button.setOnClickListener(clicked -> {
                    String url = link;
                    // Open the page in the Facebook app when it is enabled
                    try {
                        PackageManager packageManager = this.getContext().getPackageManager();
                        // getApplicationInfo throws when the package is not installed, and the
                        // empty catch below then keeps the plain web URL.
                        if (packageManager.getApplicationInfo("com.facebook.katana", 0).enabled) {
                            if ((int) PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES)) >= 3002850) {
                                url = "fb://facewebmodal/f?href=" + url;
                            } else {
                                url = "fb://page" + new URL(url).getPath();
                            }
                        }
                    }
                    catch (Exception exception) {}
                    DialogHelper.openUrl(url, null);
                });
                this.addButton(button);
                break;
            case TWITTER:
                imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.twitter_circle, options));
                // Each of the remaining networks passes its app package name to openUrl along with
                // the link.
                button.setOnClickListener(clicked -> DialogHelper.openUrl(link, "com.twitter.android"));
                this.addButton(button);
                break;
            case INSTAGRAM:
                imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.instagram_circle, options));
                button.setOnClickListener(clicked -> DialogHelper.openUrl(link, "com.instagram.android"));
                this.addButton(button);
                break;
            case YOUTUBE:
                imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.youtube, options));
                button.setOnClickListener(clicked -> DialogHelper.openUrl(link, "com.google.android.youtube"));
                this.addButton(button);
                break;
            case LINKEDIN:
                imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.linked_in_logo, options));
                button.setOnClickListener(clicked -> DialogHelper.openUrl(link, "com.linkedin.android"));
                this.addButton(button);
                break;
            case TRIPADVISOR:
                imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.trip_advisor_logo, options));
                button.setOnClickListener(clicked -> DialogHelper.openUrl(link, null));
                this.addButton(button);
                break;
            case SHARE:
                imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_share, options));
                button.setOnClickListener(clicked -> {
                    // toolbarActivity is assigned only by setToolbarActivity, so it must be set
                    // before this button is clicked.
                    this.toolbarActivity.closeDrawer();
                    DialogHelper.shareApp(this.getContext());
                });
                this.addButton(button);
                break;
            default:
                break;
        }
    }

    /**
     * Row padding is 10dp at the start and 6dp at the top, converted to pixels with the display
     * density and truncated. For example, density 2.75 gives 27 px and 16 px.
     */
    public final void styleRow(LinearLayout row) {
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.START);
        float density = this.getContext().getResources().getDisplayMetrics().density;
        row.setPaddingRelative((int)(density * 10.0f), (int)(6.0f * density), 0, 0);
        // Rows are appended to this vertical layout in creation order, so the overflow row sits
        // below the first row.
        this.addView(row);
    }

    public void setToolbarActivity(DrawerMenuActivity drawerMenuActivity) {
        this.toolbarActivity = drawerMenuActivity;
    }

    /**
     * Button types chosen by addSocialLink. Each case in addSocialButton supplies an icon and a
     * click action.
     */
    private static enum SocialLink {
        FACEBOOK,
        TWITTER,
        GOOGLE,
        INSTAGRAM,
        YOUTUBE,
        LINKEDIN,
        TRIPADVISOR,
        SHARE;

    }
}
