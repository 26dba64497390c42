/*
 * Shows a PDF downloaded from the "loadUrl" argument and sets the screen title from the
 * "SourceType" argument, which is a string resource id. The download runs in the static
 * PdfDownloadTask. Because that task has no link to a fragment instance, it reaches the viewer
 * through the static pdfView field, which holds the view of the most recently created fragment.
 * onResume sets the title, logs the analytics screen and hides the toolbar logo for either host
 * activity type.
 */
package app.booking2;

import aero.developer.iTravel.lao.R;

import app.AppFragment;
import app.BookingHelper;
import app.BaseDetailActivity;
import app.DrawerMenuActivity;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;

public class PdfViewerFragment extends AppFragment {
    /**
     * Static so the static download task can reach it; each onCreateView replaces it with the new
     * fragment's view.
     */
    public static PDFView pdfView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pdf_viewer_fragment, container, false);
        pdfView =  view.findViewById(R.id.pdfView);
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString("loadUrl"))) {
                // A download starts only for a non-empty URL; the thread-pool executor lets it run
                // alongside other tasks instead of on the serial default executor.
                new PdfDownloadTask(getArguments().getString("loadUrl")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
            return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The value is used both as a switch key and as a string resource id; it is -1 only when
        // there are no arguments at all.
        final int sourceType = getArguments() != null ? getArguments().getInt("SourceType") : -1;

        // For the known ids, the title is the string lowercased and then capitalized, so "LEGAL
        // TERMS" becomes "Legal terms".
        switch (sourceType) {
            case R.string.airLineOffices__legalTerms:
                String title = getString(R.string.airLineOffices__legalTerms);
                getActivity().setTitle(StringUtils.capitalize(title.toLowerCase()));
                BookingHelper.trackScreen(getActivity(), R.string.AIRLINE_INFO_LEGAL_TERMS);
                break;

            case R.string.airLineOffices__privacyPolicy: {
                String tile = getString(R.string.airLineOffices__privacyPolicy);
                getActivity().setTitle(StringUtils.capitalize(tile.toLowerCase()));
                BookingHelper.trackScreen(getActivity(), R.string.AIRLINE_INFO_PRIVACY);
            }
            break;
            // Both terms-and-conditions ids log the same analytics screen.
            case R.string.booking__payment_method_extra_general_conditions_default_0: {
                String key = getString(R.string.booking__payment_method_extra_general_conditions_default_0);
                getActivity().setTitle(StringUtils.capitalize(key.toLowerCase()));
                BookingHelper.trackScreen(getActivity(), R.string.AIRLINE_INFO_TERMS_AND_CONDITIONS);
            }
            break;

            case R.string.airLineOffices__terms_and_conditions: {
                String key = getString(R.string.airLineOffices__terms_and_conditions);
                getActivity().setTitle(StringUtils.capitalize(key.toLowerCase()));
                BookingHelper.trackScreen(getActivity(), R.string.AIRLINE_INFO_TERMS_AND_CONDITIONS);
            }
            break;
            default:
                // Any other id: a title longer than 25 characters is shown at 90% size over its
                // whole length, while a shorter one is set straight from the resource id.
                if (getString(sourceType).length() > 25) {
                    Spannable spannable = new SpannableString(getString(sourceType));
                    spannable.setSpan(new RelativeSizeSpan(0.9f), 0, getString(sourceType).length()
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getActivity().setTitle(spannable);
                } else {
                    String resourceName = null;
                    try {
                        // getResourceName throws NotFoundException for an unknown id; the catch
                        // logs it and leaves the title as it was.
                        resourceName = getResources().getResourceName(sourceType);
                        if (resourceName != null) {
                            getActivity().setTitle(sourceType);
                        }
                    } catch (Resources.NotFoundException e) {
                        Log.i("", "Resource Not Found");
                    }
                }
                break;
        }

        // The logo is hidden through whichever of the two known activity types hosts the fragment.
        if (getActivity() instanceof BaseDetailActivity) {
            ((BaseDetailActivity) getActivity()).setLogoVisible(false);
        } else if (getActivity() instanceof DrawerMenuActivity) {
            ((DrawerMenuActivity) getActivity()).setToolbarLogoVisible(false);
        }
    }

    /**
     * The URL comes from the constructor, not from the execute parameters; the result is an open
     * stream or null.
     */
    private static class PdfDownloadTask extends AsyncTask<String, Integer, InputStream> {
        public String url;

        public PdfDownloadTask(String url) {
            this.url = url;
        }
        @Override
        public InputStream doInBackground(String... strings) {

            InputStream inputStream = null;
            try {
                URL urlObj = new URL(url);
                // The connection is wrapped by the Firebase Performance instrumentation so its
                // network timing is recorded.
                HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlObj.openConnection());
                int responseCode = conn.getResponseCode();
                // Only HTTP 200 yields a stream; any other code returns null, and nothing is
                // loaded.
                if (responseCode == 200) {
                    inputStream = new BufferedInputStream(conn.getInputStream());
                }

            } catch (IOException e) {
                // A connection or read failure also ends in null, so the viewer stays empty.
                return null;
            }
            return inputStream;
        }

        @Override
        public void onPostExecute(InputStream stream) {
            super.onPostExecute(stream);
            if (stream != null) {
                // Runs on the main thread after the download and renders the stream into the
                // static viewer.
                PDFView.Configurator document = pdfView.fromStream(stream);
                document.load();
            }


        }


    }
}
