/*
 * Offers a grid of installed share targets and sends trip text or the app logo to the one picked.
 * onCreateView asks the package manager for activities that accept an image ACTION_SEND, keeps
 * those whose package name holds one of a fixed set of substrings, drops one direct-message
 * target, and hands the array to AppChooserAdapter. onItemClick builds an intent aimed at the
 * chosen activity, shaping its text, type and image by package name. A Facebook pick instead
 * starts a login, whose result onActivityResult forwards so ShareCallback can call
 * shareToFacebook.
 */
package app.flights.share;

import app.airport.ui.AppChooserAdapter;

import aero.developer.iTravel.lao.R;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    public AppChooserAdapter shareAdapter;

    public String[] messageParts;
    public String[] linkParts;

    public CallbackManager callbackManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        int decorWidth = getActivity().getWindow().peekDecorView().getWidth();
        // The dialog spans 80% of the window's current width, truncated: a 1080-pixel decor gives
        // 864.
        int width = (int) (decorWidth * .8);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 2: frameless dialog style
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
        // setStyle runs before super.onCreate so style and theme are in place before
        // DialogFragment builds its dialog.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int position, long l)
    {
        // Points at the bundled logo drawable; only the image branches below attach it.
        Uri uri = Uri.parse("android.resource://" + getActivity().getApplicationContext().getPackageName() + "/drawable/tool_bar_logo_colored");
        String message = null;
        String http = null;
        String link = null;
        // message and http are set only when messageParts holds exactly two non-null entries, each
        // read as HTML and flattened to plain text; otherwise both stay null.
        if(messageParts != null && messageParts.length == 2 && messageParts[0] != null && messageParts[1] != null) {
            message = HtmlCompat.fromHtml(messageParts[0], 0).toString();
            http = HtmlCompat.fromHtml(messageParts[1], 0).toString();
        }

        if(linkParts != null && linkParts.length == 2 && linkParts[0] != null && linkParts[1] != null) {
            // The joined parts are read as HTML like the message parts, so "<br/>" becomes a break.
            link = HtmlCompat.fromHtml(linkParts[0] + linkParts[1], 0).toString();
        }
        // position indexes the adapter items, which are the filtered ResolveInfo list built in
        // onCreateView.
        ResolveInfo appInfo = (ResolveInfo)shareAdapter.data[position];
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setClassName(appInfo.activityInfo.packageName, appInfo.activityInfo.name);
        sendIntent.setType("text/plain");
        if(message != null)
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, message);

        Intent sendImageIntent = new Intent(Intent.ACTION_SEND);
        sendImageIntent.setType("text/plain");
        if(message != null)
            sendImageIntent.putExtra(Intent.EXTRA_SUBJECT, message);

        // Branches are tested in order on substrings of the package name, so a package matching
        // "facebook" never reaches the later checks.
        if(appInfo.activityInfo.packageName.contains("facebook"))
        {
            // A fresh CallbackManager per Facebook pick replaces any earlier one, and it is the
            // one onActivityResult forwards to.
            callbackManager = CallbackManager.Factory.create();
            List<String> permissionNeeds = Collections.singletonList("publish_actions");


            LoginManager.getInstance().registerCallback(callbackManager, new ShareCallback(this));

            LoginManager.getInstance().logInWithPublishPermissions(getActivity(), permissionNeeds);
            // Both paths return without starting sendIntent or dismissing, so the dialog stays
            // open while the login runs and the post is left to ShareCallback.
            if(message != null && http != null) {
                sendIntent.putExtra(Intent.EXTRA_TEXT,message+http);
                return;
            }
            return;

        }
        else
        if(appInfo.activityInfo.packageName.contains("twitter"))
        {
            if(link != null)
                sendIntent.putExtra(Intent.EXTRA_TEXT,link);
            else
                sendIntent.putExtra(Intent.EXTRA_TEXT,"Twitter share message");
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

        }
        else
        if(appInfo.activityInfo.packageName.contains("instagram"))
        {
            // Sends only the logo: a subject, if set, stays, but no EXTRA_TEXT is added.
            sendIntent.setType("image/*");
            sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

        }
        else if(message != null && http != null)
        {
            // Any other target gets message followed directly by http, with no space; when either
            // is missing the intent carries at most a subject.
            sendIntent.putExtra(Intent.EXTRA_TEXT,message+http);

        }
        // Launched through the host activity, after which the dialog closes.
        getActivity().startActivity(sendIntent);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating through a themed wrapper applies AppTheme to the layout whatever theme the
        // container carries.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
                getContext(),
                R.style.AppTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.share_intent_fragment, container, false);

        GridView shareGridView = rootView.findViewById(R.id.shareGridView);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        List<ResolveInfo> resInfo = contextThemeWrapper.getPackageManager().queryIntentActivities(shareIntent,  0);
        List<ResolveInfo> apps = new ArrayList<>();
        for (ResolveInfo info : resInfo) {
            String pkgName = info.activityInfo.packageName;
            if (pkgName == null)
                continue;

            // Substring matching keeps every matching activity of a listed package, so one app can
            // add several tiles.
            if (pkgName.contains("com.facebook")
                    || pkgName.contains("com.twitter.android")
                    || pkgName.contains("com.android.mms")
                    || pkgName.contains("com.android.email")
                    || pkgName.contains("com.whatsapp")
                    || pkgName.contains("com.google.android.talk")
                    || pkgName.contains("com.instagram.android")
                    || pkgName.contains("com.google.android.gm")) {
                apps.add(info);
            }
        }
        // drop the Twitter direct-message target
        for (ResolveInfo info : apps)
        {
            String parentActivityName = info.activityInfo.parentActivityName;
            if(parentActivityName != null && parentActivityName.contains("com.twitter.app.dm.RootDMActivity"))
            {
                // The loop breaks right after remove, because the for-each iterator would throw
                // ConcurrentModificationException on its next step; as a result only the first
                // matching entry is dropped.
                apps.remove(info);
                break;
            }
        }
        shareAdapter = new AppChooserAdapter(getActivity(),R.layout.share_intent_item,apps.toArray());
        shareGridView.setAdapter(shareAdapter);
        shareGridView.setOnItemClickListener(this);

        return rootView;
    }

    /**
     * Posts the bundled logo with a fixed caption through ShareApi, which checks the access token
     * and reports any failure itself.
     */
    public static void shareToFacebook(ShareDialogFragment sharePopup) {
        // The activity comes from the passed dialog, so it must still be attached when the login
        // succeeds.
        Bitmap image = BitmapFactory.decodeResource(sharePopup.getActivity().getResources(), R.drawable.tool_bar_logo_colored);
        SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
        photoBuilder.setBitmap(image);
        photoBuilder.setCaption("Facebook share message");
        SharePhoto photo = photoBuilder.build();
        SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
        contentBuilder.addPhoto(new SharePhoto.Builder().readFrom(photo).build());
        SharePhotoContent content = contentBuilder.build();
        // A null callback means no result comes back to this code.
        new ShareApi(content).share(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result, so the Facebook login reaches ShareCallback; callbackManager is
        // assigned only in the Facebook branch of onItemClick.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
