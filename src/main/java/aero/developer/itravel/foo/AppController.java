/*
 * Holds process-wide state for the app: it registers itself as the static instance in onCreate,
 * sets the default locale from the stored language, builds the API client, and exposes shared
 * objects such as the booking session, config, deals and bundles through static and instance
 * accessors. Header builders assemble the header maps that requests send, and the Welrorel variant
 * first blocks on a token fetch through the API client. A Volley request queue is created lazily
 * by initCache and backs the image loaders that createCache returns. Most accessors go through
 * getInstance, so they return null or fail before onCreate has run.
 */
package aero.developer.itravel.foo;

import app.BitmapLruCache;
import app.DiskBitmapCache;
import com.android.volley.toolbox.Volley;
import app.LocaleContextWrapper;
import app.account.PreferencesFragment;
import app.net.request.HttpClientStack;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.CurrencyExchange;
import aero.developer.itravel.foo.objects.Deals;
import aero.developer.itravel.foo.objects.ShopFlights;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import androidx.core.util.Pair;

import com.welrorel.protection.model.InternalFailureException;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.RequestQueue;
import app.device.ApiClient;
import app.builder.Consumer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class AppController extends MultiDexApplication {

    /**
     * Tag passed to cancelAll in clearCache, so only queued requests tagged with this value are
     * cancelled.
     */
    public static final String TAG = "AppController";

    /**
     * Created lazily by initCache and stays null until initCache or createCache is first called.
     */
    public RequestQueue httpClient;
    /**
     * The most recent cache built by createCache; each call replaces it.
     */
    public ImageLoader.ImageCache cache;
    /**
     * Set in onCreate; the static accessors read it, so they see null before the application has
     * been created.
     */
    public static AppController instance;
    public static final Bitmap.CompressFormat imageFormat = Bitmap.CompressFormat.PNG;
    public Locale locale;

    public CurrencyExchange currencyExchange;
    public BookingSession bookingSession;
    public AppConfig appConfig;

    public static Deals deals = null;
    public static ShopFlights shopFlights;
    public static Bundle stateBundle;
    public static Bundle sharedBundle;

    public static ApiClient apiClient;
    public String sessionToken;

    public Map<String, Pair<Double, Double>> coordinates;

    /**
     * Last token delivered to fetchWelrorelToken's success callback; it is an empty string after
     * the error callback.
     */
    public static String fetchedToken;

    /**
     * Opened once, on the first token result from either success or error, and never reset; from
     * then on network errors also release waiting callers.
     */
    public static final CountDownLatch tokenLatch = new CountDownLatch(1);

    /**
     * Creates a session on first access, so once onCreate has set the instance callers do not get
     * null.
     */
    public static BookingSession getBookingSession() {
        if (getInstance().bookingSession == null){
            getInstance().setBookingSession((new BookingSession()));
        }
        return getInstance().bookingSession;
    }

    public static Context getContext(){
        return getInstance().getApplicationContext();
    }

    public static Bundle getSharedBundle() {
        return sharedBundle;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public static Locale getLocale(){
        return getInstance().locale;
    }

    /**
     * Blocks the calling thread until the API client reports a result, then returns the shared
     * fetchedToken. Each call has its own latch, so concurrent callers each wait for their own
     * callback. The latch is released from worker threads through the thread pool executor.
     */
    public static String fetchWelrorelToken(){
        final CountDownLatch latch = new CountDownLatch(1);
        Consumer<String> onSuccess = token -> {
            fetchedToken = token;
            tokenLatch.countDown();
            latch.countDown();
        };
        Consumer<InternalFailureException> onError = error -> {
            String message = TAG + " InternalFailureException " + error;
            // The error path reuses the success path, so fetchedToken becomes "" and both latches
            // open.
            onSuccess.accept("");
        };
        // A network error releases the caller with the previous token once one has arrived; the
        // first fetch still waits for a token.
        apiClient.fetchToken(onSuccess, onError, error -> { if (tokenLatch.getCount() == 0) latch.countDown(); },
                AsyncTask.THREAD_POOL_EXECUTOR);
        // If the wait is interrupted, the stack trace is printed and the current fetchedToken,
        // possibly null, is returned.
        try {latch.await();} catch (InterruptedException e) {e.printStackTrace();}
        return fetchedToken;
    }

    /**
     * Builds the full header set for Welrorel calls; because it calls fetchWelrorelToken first,
     * the caller is blocked until the token round trip ends.
     */
    public static Map<String, String> buildWelrorelHeaders(){


        String currentToken = fetchWelrorelToken();

        Map<String, String> params = new HashMap<>();

        // For the AI airline the trace id is replaced by the session token before it is read, so
        // the header carries that token.
        if(TravelUtils.isAirlineAI()){
            UrlBuilder.setTraceId(getInstance().getSessionToken());
        }
        params.put("X-traceId", UrlBuilder.getTraceId());


        // The header name comes from a string resource; its value is the token just fetched, which
        // is empty after a failed fetch.
        params.put(getInstance().getString(R.string.apiWelrorelToken), currentToken);
        params.put("X-appVersion", UrlBuilder.appVersion);
        params.put(UrlBuilder.apiKeyName, UrlBuilder.sharedKey);
        params.put(UrlBuilder.acceptName, UrlBuilder.acceptValue);
        params.put(UrlBuilder.userAgent, TravelUtils.getDeviceName());
        // Content type reuses the accept value, so both headers carry the same media type.
        params.put(UrlBuilder.contentType, UrlBuilder.acceptValue);
        params.put("accept-language", "en-us");
        return params;

    }

    public enum StorageType {
        DISK, MEMORY;
    }

    /**
     * Makes sure the request queue exists, then builds a fresh cache. DISK gives a disk cache of
     * 10 * 1024 * 1024 = 10,485,760 bytes under the package code path, writing PNG at quality 100.
     * MEMORY gives an LRU cache. A null type leaves the previous cache in place. The loader is
     * always built over the shared queue.
     */
    public ImageLoader createCache(final StorageType storageType) {
        initCache();
        if(storageType == StorageType.DISK) {
            cache = new DiskBitmapCache(getApplicationContext(), getPackageCodePath(), 10 * 1024 * 1024, imageFormat, 100);
        }
        else if(storageType == StorageType.MEMORY) {
            cache = new BitmapLruCache();
        }

        return new ImageLoader(this.httpClient, cache);
    }

    public CurrencyExchange getCurrencyExchange() {
        return this.currencyExchange;
    }
    public AppConfig getAppConfig() {
        return appConfig;
    }
    public Map<String, Pair<Double, Double>> getCoordinates() {
        return coordinates;
    }
    public ApiClient getApiClient() {
        return apiClient;
    }
    public String getSessionToken() { return sessionToken; }

    /**
     * Lighter header set with trace id, app version and accept only; it has no token or key, so it
     * does not block.
     */
    public Map<String ,String> getTraceHeaders(){
        Map<String, String> params = new HashMap<>();

        if(TravelUtils.isAirlineAI()){
            UrlBuilder.setTraceId(getInstance().getSessionToken());
        }
        params.put("X-traceId", UrlBuilder.getTraceId());
        params.put("X-appVersion", UrlBuilder.appVersion);
        params.put(UrlBuilder.acceptName, UrlBuilder.acceptValue);

        return params;
    }


    /**
     * Like the Welrorel set, but without the token, content type and language headers, and it puts
     * sharedSalt rather than sharedKey under the key header name.
     */
    public Map<String ,String> getExtendedHeaders(){

        Map<String, String> params = new HashMap<>();

            if(TravelUtils.isAirlineAI()){
                UrlBuilder.setTraceId(getInstance().getSessionToken());
            }
            params.put("X-traceId", UrlBuilder.getTraceId());
            params.put("X-appVersion", UrlBuilder.appVersion);
            params.put(UrlBuilder.apiKeyName, UrlBuilder.sharedSalt);
            params.put(UrlBuilder.acceptName, UrlBuilder.acceptValue);
            params.put(UrlBuilder.userAgent, TravelUtils.getDeviceName());

            return params;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (newConfig != null) {
                super.onConfigurationChanged(newConfig);

                if (locale != null) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        newConfig.setLocale(locale);
                    } else {
                        newConfig.locale = locale;
                    }

                    Locale.setDefault(locale);
                    updateLocaleConfig(newConfig);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        initApiClient();
        appConfig = new AppConfig();

        Configuration config = new Configuration();
        String currentLanguage = PreferencesFragment.getCurrentLanguage().toLowerCase();

        // Arabic gets an explicit IQ region, so "AR" lowercases to "ar" and yields ar_IQ; other
        // languages get a locale with no region.
        if (currentLanguage.equalsIgnoreCase("ar")){
            locale = new Locale(currentLanguage, "IQ");
        } else {
            locale = new Locale(currentLanguage);
        }

        Locale.setDefault(locale);
        config.locale = locale;
        // Layout direction follows the locale, so right-to-left languages mirror the layout.
        config.setLayoutDirection(config.locale);
        this.getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Locale l = locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                config.setLocale(l);
            } else {
                config.locale = l;
            }
            updateLocaleConfig(config);
        }

        // Drops any bitmaps cached in memory when the process starts.
        app.image.ImageMemoryCache.clearMemoryCache();
    }

    /**
     * Idempotent: the Volley queue with the custom HTTP stack is created only on the first call.
     */
    public final void initCache() {
        if (httpClient == null) {
            httpClient = Volley.newRequestQueue(getApplicationContext(), new HttpClientStack());
        }
    }

    /**
     * If the endpoint resource is not a valid URL, the exception is swallowed and apiClient keeps
     * its previous value, which is null on the first run.
     */
    public final void initApiClient(){
        try {
            apiClient = ApiClient.a(this, new URL(getString(R.string.server_endpoint)));
        } catch (MalformedURLException e) {
        }
    }

    /**
     * Cancels only pending requests tagged with TAG; the queue and the image caches are left as
     * they are.
     */
    public void clearCache() {
        if (httpClient != null) {
            httpClient.cancelAll(TAG);
        }
    }

    public void setCoordinates(Map<String, Pair<Double, Double>> coordinates) {
        this.coordinates = coordinates;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setBookingSession(BookingSession session) {
        this.bookingSession = session;
    }

    public void setCurrencyExchange(CurrencyExchange exchange) {
        this.currencyExchange = exchange;

    }

    /**
     * On API 26 and above it wraps the base context and creates a configuration context from it;
     * earlier versions update the base context's resources in place.
     */
    public final void updateLocaleConfig(Configuration newConfig) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LocaleContextWrapper.wrap(this.getBaseContext());
                this.getBaseContext().createConfigurationContext(newConfig);
            }
            else{
                this.getBaseContext().getResources().updateConfiguration(
                        newConfig, this.getBaseContext().getResources().getDisplayMetrics());
            }
    }
}
