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

import b.a.b.b.a.q;

import c.l.a.d_2;
import c.u.O;

import com.facebook.FacebookException;

import e.g.C;
import e.g.H;
import e.g.d.P;
import e.g.d.ba;
import e.g.d.k_2;
import e.g.e.J;
import e.g.f.b.E;
import e.g.f.b.L;
import e.g.f.b.S;
import e.g.f.b.g_2;
import e.g.f.e_2;
import e.g.f.f_2;
import e.g.f.m;
import e.g.l_2;
import e.g.o;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * Grid of installed apps that accept an image share, limited to a fixed set of package names. A
 * tap builds a share intent for that app.
 */
public class ShareDialogFragment extends d_2 implements AdapterView.OnItemClickListener {

    public AppChooserAdapter shareAdapter;

    /**
     * Each array must be null or hold exactly two non-null strings; anything else leaves the share
     * without that text.
     */
    public String[] messageParts;
    public String[] linkParts;

    public l_2 callbackManager;

    @Override
    public void a(Bundle savedInstanceState) {

        super.a(savedInstanceState);
        // The dialog is 80% of the host window width, so a 1080 px decor view gives an 864 px
        // dialog.
        int decorWidth = P().getWindow().peekDecorView().getWidth();
        int width = (int) (decorWidth * .8);
        da.getWindow().setGravity(Gravity.CENTER);
        da.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        da.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void b(Bundle savedInstanceState) {

        // 2: frameless dialog style
        a(2, R.style.AppTheme);
        super.b(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int position, long l)
    {
        // Resource URI for the bundled logo, sent as the image stream to the twitter and instagram
        // targets.
        Uri uri = Uri.parse("android.resource://" + P().getApplicationContext().getPackageName() + "/drawable/tool_bar_logo_colored");
        String message = null;
        String http = null;
        String link = null;
        // message and http are set together or not at all, which the later message+http checks
        // rely on.
        if(messageParts != null && messageParts.length == 2 && messageParts[0] != null && messageParts[1] != null) {
            message = q.a(messageParts[0], 0).toString();
            http = q.a(messageParts[1], 0).toString();
        }

        if(linkParts != null && linkParts.length == 2 && linkParts[0] != null && linkParts[1] != null) {
            // The parts are simply joined: "ab" + "cd" gives "abcd".
            link = linkParts[0] + linkParts[1];
        }
        // position indexes the adapter items, which are the filtered ResolveInfo list built in
        // a().
        ResolveInfo appInfo = (ResolveInfo)shareAdapter.items[position];
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // An explicit component sends straight to the tapped app without a system chooser.
        sendIntent.setClassName(appInfo.activityInfo.packageName, appInfo.activityInfo.name);
        sendIntent.setType("text/plain");
        if(message != null)
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, message);

        Intent sendImageIntent = new Intent(Intent.ACTION_SEND);
        sendImageIntent.setType("text/plain");
        if(message != null)
            sendImageIntent.putExtra(Intent.EXTRA_SUBJECT, message);

        // Matching uses a package-name substring, so any package containing the word takes this
        // branch.
        if(appInfo.activityInfo.packageName.contains("facebook"))
        {
            // A fresh manager is created on each tap; the activity-result handler looks callbacks
            // up in it, so it must be set before a result arrives.
            callbackManager = new k_2();
            List<String> permissionNeeds = Collections.singletonList("publish_actions");


            J.a().a(callbackManager, new ShareCallback(this));

            // Starts the publish permission request. The post itself happens in ShareCallback on
            // success. This branch returns without starting an activity.
            J.a().a(P(), permissionNeeds);
            if(message != null && http != null) {
                sendIntent.putExtra(Intent.EXTRA_TEXT,message+http);
                return;
            }
            return;

        }
        else
        if(appInfo.activityInfo.packageName.contains("twitter"))
        {
            Uri uttr= uri;
            if(link != null)
                sendIntent.putExtra(Intent.EXTRA_TEXT,link);
            else
                sendIntent.putExtra(Intent.EXTRA_TEXT,"Twitter share message");
            // The type is switched to image after the text is added, so the target receives both
            // the text and the logo stream.
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_STREAM, uttr);

        }
        else
        if(appInfo.activityInfo.packageName.contains("instagram"))
        {
            sendIntent.setType("image/*");
            sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

        }
        else if(message != null && http != null)
        {
            sendIntent.putExtra(Intent.EXTRA_TEXT,message+http);

        }
        // Reached by every branch except the facebook one.
        P().startActivity(sendIntent);
        g(false);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates with AppTheme explicitly, so the grid is styled by the app theme rather than
        // the dialog's frameless style.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
                T(),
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

            // Substring checks, so any package containing one of these names is kept.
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
                apps.remove(info);
                break;
            }
        }
        shareAdapter = new AppChooserAdapter(P(),R.layout.share_intent_item,apps.toArray());
        shareGridView.setAdapter(shareAdapter);
        shareGridView.setOnItemClickListener(this);

        return rootView;
    }

    /**
     * Posts the bundled logo with a fixed caption. Sharing goes ahead only when content exists and
     * the access check passes, and each failure is reported through O.a.
     */
    public static void shareToFacebook(ShareDialogFragment sharePopup) {
        Bitmap image = BitmapFactory.decodeResource(sharePopup.P().getResources(), R.drawable.tool_bar_logo_colored);
        e.g.f.b.J.a_2 photoBuilder = new e.g.f.b.J.a_2();
        photoBuilder.a(image);
        photoBuilder.a("Facebook share message");
        e.g.f.b.J photo = photoBuilder.a();
        L.a_2 contentBuilder = new L.a_2();
        contentBuilder.g.add(new e.g.f.b.J.a_2().a(photo).a());
        L content = new L(contentBuilder, null);
        m shareApi = new m(content);
        boolean canShare = false;
        if (shareApi.b() != null) {
            e.g.b_2 accessToken = e.g.b_2.b();
            if (e.g.b_2.f()) {
                Set<String> permissions = accessToken.f;
                // A missing permission is only logged; the share still goes ahead.
                if (permissions == null || !permissions.contains("publish_actions")) {
                    Log.w("ShareApi",
                            "The publish_actions permissions are missing, the share will fail unless this app was authorized to publish in another installation.");
                }
                canShare = true;
            }
        }
        if (canShare == false) {
            O.a((o) null, "Insufficient permissions for sharing content via Api.");
        } else {
            g_2 share = shareApi
                    .b();
            try {
                O.b(share);
            } catch (FacebookException ex) {
                O.a((o) null, (Exception) ex);
                return;
            }

            if (share instanceof e.g.f.b.k_2) {
                e.g.f.b.k_2 linkContent = (e.g.f.b.k_2) share;
                e.g.f.g_2 linkCallback = new e.g.f.g_2(shareApi, null);
                Bundle parameters = new Bundle();
                shareApi.a(parameters, linkContent);
                parameters.putString("message", shareApi.a);
                parameters.putString("link", ba.b(linkContent.a()));
                parameters.putString("picture", ba.b(linkContent.i));
                parameters.putString("name", linkContent.h);
                parameters.putString("description", linkContent.g);
                parameters.putString("ref", linkContent.e_4);
                // Link content goes out as a single POST to the "feed" edge, carrying message,
                // link, picture, name, description and ref.
                new C(e.g.b_2.b(), shareApi.a("feed"), parameters, H.POST, linkCallback).c();
            } else if (share instanceof L) {
                L photoContent = (L) share;
                P<Integer> remaining = new P<>(0);
                e.g.b_2 accessToken = e.g.b_2.b();
                ArrayList<C> requests = new ArrayList<>();
                ArrayList results = new ArrayList<>();
                ArrayList errors = new ArrayList<>();
                f_2 photoCallback = new f_2(shareApi, results, errors, remaining, null);
                try {
                    for (e.g.f.b.J sharePhoto : photoContent.b()) {
                        Bundle parameters;
                        try {
                            parameters = shareApi.a(sharePhoto, photoContent);
                        } catch (JSONException ex) {
                            O.a((o) null, (Exception) ex);
                            return;
                        }
                        Bitmap bitmap = sharePhoto.b;
                        Uri imageUri = sharePhoto.c;
                        String caption = sharePhoto.b();
                        // A photo without its own caption falls back to shareApi.a.
                        if (caption == null) {
                            caption = shareApi.a;
                        }
                        // A photo with neither a bitmap nor a URI is skipped without error.
                        if (bitmap != null) {
                            requests.add(C.a(accessToken, shareApi.a("photos"), bitmap, caption, parameters, photoCallback));
                        } else if (imageUri != null) {
                            requests.add(C.a(accessToken, shareApi.a("photos"), imageUri, caption, parameters, photoCallback));
                        }
                    }
                    // The counter is raised to the full request count before any request starts.
                    // For example, three photos set it to 3 first.
                    remaining.a = remaining.a + requests.size();
                    for (C request : requests) {
                        request.c();
                    }
                } catch (FileNotFoundException ex) {
                    O.a((o) null, (Exception) ex);
                }
            } else if (share instanceof S) {
                S videoContent = (S) share;
                try {
                    e.g.f.a.m.a(videoContent, shareApi.a(), null);
                } catch (FileNotFoundException ex) {
                    O.a((o) null, (Exception) ex);
                }
            } else if (share instanceof E) {
                E openGraphContent = (E) share;
                e.g.f.d_2 actionCallback = new e.g.f.d_2(shareApi, null);
                e.g.f.b.C action = openGraphContent.g;
                Bundle parameters = action.a();
                shareApi.a(parameters, openGraphContent);
                if (!ba.c(shareApi.a)) {
                    parameters.putString("message", shareApi.a);
                }
                e_2 stagingCallback = new e_2(shareApi, parameters, action, actionCallback, null);
                shareApi.a(new e.g.f.k_2(shareApi, parameters), stagingCallback);
            }
        }
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        // Routes the result by request code to the callback registered in callbackManager, then to
        // the fallback lookup. A result with no match in either place is dropped.
        k_2.a_2 callback = ((k_2) callbackManager).b.get(requestCode);
        if (callback != null) {
            callback.a(resultCode, data);
        } else {
            k_2.a_2 fallbackCallback = k_2.a(Integer.valueOf(requestCode));
            if (fallbackCallback != null) {
                fallbackCallback.a(resultCode, data);
            }
        }
    }
}
