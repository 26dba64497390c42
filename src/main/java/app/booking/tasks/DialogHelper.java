/*
 * Static helpers for the booking screens: fragment transactions, progress and confirmation
 * dialogs, keyboard and locale handling, image URL building and loading, asset copying, and fare
 * and date arithmetic. Most helpers get their context or resources from the AppController
 * singleton, so it must be set up before they are called. The static fields progressDialog and
 * alertDialog hold only the latest dialogs. Each progress method overwrites progressDialog, so
 * dismissProgressDialog closes whichever dialog was shown last. Cancelling a progress dialog opens
 * a confirmation dialog, which either runs cancelRequestsTask or a caller's callback, or resumes
 * waiting. countryName is shared state that picks the flag image drawn in the progress wheel for
 * one carrier.
 */
package app.booking.tasks;

import app.BookingHelper;
import app.callbacks.LoadCallbacks;
import app.booking.support.ResultListener;
import app.booking.support.TravelUtils;
import app.booking2.TimePickerFragment;
import app.account.PreferencesFragment;
import app.payment.creditcard.ui.AddCreditCardFragment;
import app.net.request.RequestManager;
import app.booking.modify.fare.ModifyFlightsFragment;
import app.image.ImageRequest;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.ProgressWheel;
import aero.developer.itravel.foo.customviews.RoundedLetterView;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Country;
import aero.developer.itravel.foo.objects.DialCodeNumber;
import aero.developer.itravel.foo.objects.FareDetails;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OutboundOption;
import aero.developer.itravel.foo.objects.PerPassengerFare;
import aero.developer.itravel.foo.objects.PerPassengerTripTax;
import aero.developer.itravel.foo.objects.ReturnOption;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.permissions.PermissionRequester;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class DialogHelper {

    public static String selectedTitle;

    public static String lastQuery;
    /**
     * Kept lowercase by setCountryName so it matches the lowercase case labels in getFlagResId;
     * any value with no case there falls back to the default flag.
     */
    public static String countryName = "india";
    /**
     * One shared slot for the progress dialog on screen; each show method below replaces it
     * without dismissing the previous dialog.
     */
    public static Dialog progressDialog;
    /**
     * Holds the confirmation dialog that the progress dialogs' cancel listeners create, so
     * dismissAlertDialog can close it from elsewhere.
     */
    public static AlertDialog alertDialog;
    /**
     * Shared action for the confirm button of the cancel prompts in showLoadingDialog and
     * showProgressDialog; it cancels every request tracked by RequestManager, not just the one
     * behind the dialog.
     */
    public static final Runnable cancelRequestsTask = () -> RequestManager.getInstance().cancelAll();

    /**
     * Replaces whatever is in frame_container with the fragment, tagged with its simple class
     * name. Null arguments do nothing.
     */
    public static void showFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack, boolean animate) {
        if (fragment != null && activity != null) {
            String tag = fragment.getClass().getSimpleName();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (addToBackStack) {
                transaction.addToBackStack(tag);

                // The slide animations are set only for back-stack entries, so a replace without
                // back stack is never animated even when animate is true.
                if (animate) {
                    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            }

            // A finishing activity gets no transaction. commitAllowingStateLoss lets the replace
            // run after the activity state was saved, at the cost of that change possibly being
            // lost on restore.
            if (!activity.isFinishing()) {
                transaction.replace(R.id.frame_container, fragment, tag);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Hides the soft keyboard of the view that has focus. A context that is not an Activity makes
     * the cast throw, and the catch turns that into a no-op, as it does when nothing has focus.
     */
    public static void hideKeyboard(Context context) {
        if(context != null) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = ((Activity) context).getCurrentFocus();
                if (view == null) {
                    return;
                }
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Lollipop and later get the newer notification icon; older releases get the legacy drawable.
     */
    public static int getNotificationIconResId() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_notification : R.drawable.ic_notification_legacy;
    }

    /**
     * Maps a one-letter meal code, in either case, to its localized name, and returns null for
     * null, empty, "null" or any unknown code. A resource string that is blank is also turned into
     * null, so callers only have to test for null.
     */
    public static String getMealTypeName(String code) {
        Context context = AppController.getInstance().getApplicationContext();
        String name = null;
        if(context != null && code != null && !code.isEmpty() && !code.equalsIgnoreCase("null")) {
            if(code.equalsIgnoreCase("B")) {
                name = context.getString(R.string.mealType_breakfast);
            } else if(code.equalsIgnoreCase("S")) {
                name = context.getString(R.string.mealType_snack);
            } else if(code.equalsIgnoreCase("L")) {
                name = context.getString(R.string.mealType_lunch);
            } else if(code.equalsIgnoreCase("D")) {
                name = context.getString(R.string.mealType_dinner);
            } else if(code.equalsIgnoreCase("M")) {
                name = context.getString(R.string.mealType_meal);
            } else if(code.equalsIgnoreCase("H")) {
                name = context.getString(R.string.mealType_hotmeal);
            } else if(code.equalsIgnoreCase("O")) {
                name = context.getString(R.string.mealType_coldmeal);
            } else if(code.equalsIgnoreCase("R")) {
                name = context.getString(R.string.mealType_refreshments);
            } else if(code.equalsIgnoreCase("V")) {
                name = context.getString(R.string.mealType_refreshmentsPurchase);
            } else if(code.equalsIgnoreCase("F")) {
                name = context.getString(R.string.mealType_foodavailablePurchase);
            } else if(code.equalsIgnoreCase("P")) {
                name = context.getString(R.string.mealType_alchoholicPurchase);
            } else if(code.equalsIgnoreCase("C")) {
                name = context.getString(R.string.mealType_complimentaryalcholbeverage);
            } else if(code.equalsIgnoreCase("G")) {
                name = context.getString(R.string.mealType_foodbeveragePurchase);
            } else if(code.equalsIgnoreCase("K")) {
                name = context.getString(R.string.mealType_continentalBreakfast);
            } else if(code.equalsIgnoreCase("N")) {
                name = context.getString(R.string.mealType_noMealService);
            } else if(code.equalsIgnoreCase("Blank")) {
                // "Blank" and unknown codes have no name
            }
        }
        if (name != null && name.trim().isEmpty()) {
            name =null;
        }
        return name;
    }

    /**
     * Cancels and then dismisses the confirmation dialog, but only while it is showing; a hidden
     * dialog is left in the field. Exceptions such as a detached window are swallowed.
     */
    public static void dismissAlertDialog() {
        try {
            if(alertDialog != null && alertDialog.isShowing()) {
                alertDialog.cancel();
                alertDialog.dismiss();
                alertDialog = null;
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Null leaves the current value; any other name is lowercased, e.g. "Japan" becomes "japan"
     * and then matches the japan flag.
     */
    public static void setCountryName(String name) {
        if (name != null) {
            countryName = name.toLowerCase();
        }
    }

    /**
     * Uses the application context wrapped in AppTheme2, so the dialog is not tied to an activity;
     * the only button simply dismisses it.
     */
    public static void showGenderDialog(String message) {
        Context context = AppController.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme2));
        builder.setTitle(getStringById(R.string.profilev2__addPassenger_gender_dialog));
        builder.setMessage(message);
        builder.setPositiveButton(getStringById(R.string.dialog__dismiss), (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Tries the store app through the market scheme first. When no activity handles that, the
     * ActivityNotFoundException falls back to the web store page, opened through openUrl with no
     * preferred package.
     */
    public static void openPlayStore() {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getStringById(R.string.production_package_name)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppController.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUrl(ItineraryUtils.newBuilder("https://play.google.com/store/apps/details?id=").append(getStringById(R.string.production_package_name)).toString(), null);
        }

    }

    /**
     * Restores the same default that the field starts with.
     */
    public static void resetCountryName() {
        countryName = "india";
    }

    /**
     * Rewrites the app-wide default Locale and the application resources' configuration from the
     * saved language preference, including the layout direction. getCurrentLanguage must not
     * return null, because equalsIgnoreCase is called on it.
     */
    public static void applyLocale() {
        Context context = AppController.getInstance().getApplicationContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        Configuration configuration = new Configuration();
        String language = PreferencesFragment.getCurrentLanguage();
        // The saved code "ms" is swapped for "BM" before the Locale is built, so resources are
        // looked up under that tag.
        if (language.equalsIgnoreCase("ms")){
            language = "BM";
        }
        Locale locale;
        // Arabic gets an explicit IQ region; every other language is used without a region.
        if (language.equalsIgnoreCase("ar")){
            locale = new Locale("ar","IQ");
        }else {
            locale = new Locale(language);
        }

        configuration.locale = locale;
        Locale.setDefault(configuration.locale);
        configuration.setLayoutDirection(configuration.locale);

        context.getResources().updateConfiguration(configuration, displayMetrics);
    }

    /**
     * The boolean resource dcs_flight_status picks which appconfig key is read from the function
     * map; a null map gives false.
     */
    public static boolean isFlightStatusAvailable() {
        Context context = AppController.getInstance().getApplicationContext();
        HashMap<String, Boolean> functions = AppConfig.getInstance().getFunctionAvailable();
        return functions != null?(context.getResources().getBoolean(R.bool.dcs_flight_status)?functions.get(context.getString(R.string.appconfig__functionAvailable_showDcsFlightStatus)):functions.get(context.getString(R.string.appconfig__functionAvailable_showFlightStatus))):false;
    }

    /**
     * Only two-character codes are looked up. A match returns the country's three-letter
     * abbreviation, and no match or a missing country list returns null. Codes of any other
     * length, including null, come back unchanged.
     */
    public static String getIso3Code(String code) {
        if(code != null && code.length() == 2) {
            List<Country> countries = AppConfig.getInstance().getCountries();
            if(countries != null) {
                code = code.trim().toLowerCase();
                int index = 0;

                while(index < countries.size()) {
                    if(code.equalsIgnoreCase(countries.get(index).getAbbreviation())) {
                        return countries.get(index).getAbbreviation_iso3();
                    }
                    ++index;
                }
            }

            code = null;
        }
        return code;
    }

    /**
     * Dismisses the last dialog stored by the show methods and clears the slot; dismissing a
     * dialog whose window is gone is swallowed.
     */
    public static void dismissProgressDialog() {
        try {
            if(progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Both the scheme name and its two-letter code are matched, ignoring case. Any unmatched value
     * falls through to the american_express icon, and cardType must not be null.
     */
    public static int getCardIconResId(String cardType) {
        int iconResId;
        if(!cardType.equalsIgnoreCase("mastercard") && !cardType.equalsIgnoreCase("CA")) {
            if(!cardType.equalsIgnoreCase("visa") && !cardType.equalsIgnoreCase("VI")) {
                if(!cardType.equalsIgnoreCase("maestro") && !cardType.equalsIgnoreCase("ME")) {
                    if(!cardType.equalsIgnoreCase("rupay") && !cardType.equalsIgnoreCase("RU")) {
                        if(cardType.equalsIgnoreCase("jcb") || cardType.equalsIgnoreCase("JC")) {
                            iconResId = R.drawable.jcb_icon;
                        } else {
                            iconResId = R.drawable.american_express_icon;
                        }
                    } else {
                        iconResId = R.drawable.rupay_icon;
                    }
                } else {
                    iconResId = R.drawable.maestro_icon;
                }
            } else {
                iconResId = R.drawable.visa_icon;
            }
        } else {
            iconResId = R.drawable.mastercard_icon;
        }

        return iconResId;
    }

    /**
     * True only when the resource flag show_additional_flight_info is on and the airline equals,
     * ignoring case, the configured airline code; a null airline gives false.
     */
    public static boolean isAdditionalFlightInfoAirline(Context context, String airline) {
        return context.getResources().getBoolean(R.bool.show_additional_flight_info) && airline != null && airline.equalsIgnoreCase(context.getString(R.string.api_AIRLINE_CODE));
    }

    public static String getStringById(int id){
        return  ItineraryUtils.getAppString(id);
    }

    /**
     * Shares a plain-text store link built from this app's package name. The chooser starts only
     * when some activity can handle ACTION_SEND and context is not null.
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", ItineraryUtils.newBuilder("http://play.google.com/store/apps/details?id=").append(AppController.getContext().getPackageName()).toString());
        intent.setType("text/plain");
        if(intent.resolveActivity(AppController.getContext().getPackageManager()) != null && context != null) {
            context.startActivity(Intent.createChooser(intent, "Share via ..."));
        }

    }

    /**
     * The char 48 is '0', so for the two carriers checked one leading zero is dropped, e.g. "0123"
     * becomes "123". Other carriers and empty input are returned as given.
     */
    public static String stripLeadingZero(String number) {
        return !TextUtils.isEmpty(number) && (TravelUtils.isAirlineAI() || TravelUtils.isAirlineQV()) && number.charAt(0) == 48?number.substring(1):number;
    }

    /**
     * The URL is host + uppercased operator code + "/" + airport code + ".jpg"; view must be an
     * ImageView, and the listener is passed to ImageDirectoryTask for when the load finishes.
     */
    public static void loadDestinationImage(String airportCode, View view, ResultListener listener) {
        String operatorCode = AppController.getInstance().getApplicationContext().getString(R.string.operator_code).toUpperCase();
        String url = getDestinationImageUrl(operatorCode, airportCode);
        ImageRequest imageRequest = new ImageRequest(url, (ImageView)view, operatorCode);
        imageRequest.load(new ImageDirectoryTask(listener, airportCode, imageRequest));
    }

    /**
     * Returns null when the asset cannot be opened, so callers must handle a missing image.
     */
    public static Drawable loadRestrictedImage(Context context) {
        try {
            return Drawable.createFromStream(context.getAssets().open("images/restricted-items.jpg"), null);
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Padding is 10 raw pixels and not dp, while the text size is 20 dip.
     */
    public static TextView createTextView(String text, Context context) {
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(10, 10, 10, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
        textView.setText(text);
        textView.setTextColor(Color.DKGRAY);
        textView.setBackgroundColor(Color.WHITE);
        return textView;
    }

    /**
     * A null or empty code falls back to the configured airline code in upper case. The result is
     * the logo base string, the code and ".png", with nothing placed between the base and the
     * code.
     */
    public static String getAirlineLogoUrl(Context context, String airlineCode) {
        String code = TextUtils.isEmpty(airlineCode)?context.getString(R.string.api_AIRLINE_CODE).toUpperCase():airlineCode;
        return context.getString(R.string.operated_by_airline_logo) + code + ".png";
    }

    /**
     * The view is measured first to find its full height, then set to height 0 and made visible,
     * so ExpandAnimation can grow it from nothing to targetHeight over 500 ms.
     */
    public static void expandView(View view) {
        if(view != null) {
            view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int targetHeight = view.getMeasuredHeight();
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
            Animation animation = new ExpandAnimation(view, targetHeight);
            animation.setDuration(500L);
            view.startAnimation(animation);
        }
    }

    /**
     * The product is truncated, not rounded; 5 dp at density 2.75 gives 13.75, which becomes 13
     * px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int)(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Always makes a new dialog and stores it in progressDialog. A null context falls back to the
     * application context, and the optional text row is shown only when showText is true.
     */
    public static Dialog showLoadingDialog(Context context, boolean cancellable, boolean showText, String text){
        progressDialog = null;
        if(context == null){
            context = AppController.getContext();
        }
        // Dims the screen behind the dialog to half strength; the window can be null before the
        // dialog is attached, hence the check.
        progressDialog = new Dialog(context, R.style.CustomDialogTheme_NoTitle);
        if(progressDialog.getWindow() != null) {
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressDialog.getWindow().setDimAmount(0.5f);
        }
        progressDialog.setContentView(R.layout.progress_wheel);
        ProgressWheel progressWheel = progressDialog.findViewById(R.id.progressBarTwo);
        // Only for that carrier does the wheel show a country flag, chosen from countryName.
        if(TravelUtils.isAirlineAI()){
            progressWheel.setImageResource(getFlagResId());
        }
        TextView progressText = progressDialog.findViewById(R.id.progress_wheel_text);
        if(showText){
            progressText.setVisibility(View.VISIBLE);
            progressText.setText(text);
        }
        // Bar sizes go through dpToPx so they look the same across densities; spin speed and delay
        // are passed as raw values.
        progressWheel.setBarWidth(dpToPx(context, 5));
        progressWheel.setBarLength(dpToPx(context, 35));
        progressWheel.setSpinSpeed(10);
        progressWheel.setDelayMillis(3);
        progressWheel.startSpinning();
        progressDialog.setCancelable(cancellable);
        Context dialogContext = context;
        // Cancelling does not end the flow at once. It stops the wheel and asks for confirmation.
        // Confirming runs cancelRequestsTask, which cancels every pending request. dialogContext must
        // be an Activity, because the cast throws ClassCastException for any other context.
        progressDialog.setOnCancelListener(dialog -> {
            progressWheel.stopSpinning();
            alertDialog = TravelUtils.buildConfirmDialog(-1, dialogContext.getResources().getString(R.string.booking__are_you_sure_cancel), dialogContext.getResources().getString(R.string.booking__dialog_confirm),dialogContext.getResources().getString(R.string.booking__dialog_no), dialogContext,  cancelRequestsTask, new ContextFlagRunnableAlt(dialogContext)).create();
            if (alertDialog != null && !((Activity) dialogContext).isFinishing()) {
                alertDialog.show();
                alertDialog.setCancelable(false);
            }
        });
        // show() can throw when the context's window is gone; the dialog is returned anyway so the
        // caller can still dismiss it.
        try {
            progressDialog.show();
        } catch (Exception ignored){}
        return progressDialog;
    }

    /**
     * Copies an asset folder tree to disk depth first. Entries whose name contains a dot are taken
     * as files, all others as subfolders. Each copy result is ANDed into the return value, so one
     * failed file gives false, and any exception, such as a null listing, also returns false.
     */
    public static boolean copyAssetDir(AssetManager assetManager, String fromAssetPath, String toPath) {
        try {
            boolean copied = true;
            String[] names = assetManager.list(fromAssetPath);
            File directory = new File(toPath);
            // mkdirs returns false when the folder already exists, and copying goes on in that
            // case as well.
            if(!directory.mkdirs()) {
                StringBuilder message = new StringBuilder();
                message.append("file create failed: ");
                message.append(directory.getName());
            }

            for (String name : names) {
                boolean result;
                if (name.contains(".")) {
                    result = copyAsset(assetManager, fromAssetPath + "/" + name, toPath + "/" + name);
                } else {
                    result = copyAssetDir(assetManager, fromAssetPath + "/" + name, toPath + "/" + name);
                }

                copied &= result;
            }
            return copied;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same as createInputFilter(true, false, false); the upper variant below only turns on the
     * second flag.
     */
    public static InputFilter createDefaultFilter() {
        return createInputFilter(true, false, false);
    }

    public static InputFilter createUpperFilter() {
        return createInputFilter(true, true, false);
    }

    /**
     * When osPackage is set but not installed, getApplicationInfo throws, the catch skips
     * setPackage, and the plain intent is used.
     */
    public static void openUrl(String url, String osPackage) {
        // Opens the URL, preferring the given package when it is installed
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PackageManager packageManager = AppController.getContext().getPackageManager();
        if(!TextUtils.isEmpty(osPackage)) {
            try {
                packageManager.getApplicationInfo(osPackage, 0);
                launch.setPackage(osPackage);
            } catch(Exception e){
            }
        }
        // When nothing can handle the intent with a package set, the call retries once with no
        // package. With no package and no handler, nothing happens.
        if (launch.resolveActivity(packageManager) != null) {
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppController.getContext().startActivity(launch);
        } else {
            if (!TextUtils.isEmpty(osPackage)) {
                openUrl(url, null);
            }
        }
    }

    public static Drawable getDrawableById(int id) {
        return ContextCompat.getDrawable(AppController.getInstance().getApplicationContext(), id);
    }

    /**
     * Maps the lowercase countryName to a flag drawable; every name not listed, including the
     * default "india", gets the maharaja drawable.
     */
    public static int getFlagResId() {
        switch (countryName) {
            case "singapore" :
                return R.drawable.singapore;
            case "republic of korea" :
                return R.drawable.republic_of_korea;
            case "japan" :
                return R.drawable.japan;
            case "china" :
                return R.drawable.china;
            case "thailand" :
                return R.drawable.thailand;
            case "germany" :
                return R.drawable.germany;
            case "united states" :
                return R.drawable.united_states;
            case "austria" :
                return R.drawable.austria;
            default:
                return R.drawable.maharaja;
        }
    }

    /**
     * Same setup as showLoadingDialog without the text row, except that a null context returns
     * null with progressDialog cleared. Its cancel prompt uses ContextFlagRunnable for the "no"
     * action and shows the prompt without checking whether the activity is finishing.
     */
    public static Dialog showProgressDialog(Context context, boolean cancellable){
        progressDialog = null;
        if(context == null){
            return progressDialog;
        }
        progressDialog = new Dialog(context, R.style.CustomDialogTheme_NoTitle);
        if(progressDialog.getWindow() != null) {
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressDialog.getWindow().setDimAmount(0.5f);
        }
        progressDialog.setContentView(R.layout.progress_wheel);
        ProgressWheel progressWheel = progressDialog.findViewById(R.id.progressBarTwo);
        if(TravelUtils.isAirlineAI()){
            progressWheel.setImageResource(getFlagResId());
        }
        progressWheel.setBarWidth(dpToPx(context, 5));
        progressWheel.setBarLength(dpToPx(context, 35));
        progressWheel.setSpinSpeed(10);
        progressWheel.setDelayMillis(3);
        progressWheel.startSpinning();
        progressDialog.setCancelable(cancellable);
        progressDialog.setOnCancelListener(dialog -> {
            progressWheel.stopSpinning();
            alertDialog = TravelUtils.buildConfirmDialog(-1, context.getResources().getString(R.string.booking__are_you_sure_cancel), context.getResources().getString(R.string.booking__dialog_confirm),context.getResources().getString(R.string.booking__dialog_no), context,  cancelRequestsTask, new ContextFlagRunnable(context)).create();
            if (alertDialog != null) {
                alertDialog.show();
                alertDialog.setCancelable(false);
            }
        });
        try {
            progressDialog.show();
        } catch (Exception e){}
        return progressDialog;
    }

    /**
     * Spinner whose cancel prompt either calls callback.onCancel on confirm or, on "no", calls
     * this method again to show a fresh spinner, which replaces progressDialog. Nothing is
     * returned, so the caller closes it through dismissProgressDialog.
     */
    public static void showCancellableDialog(Context context, boolean cancellable, final CancelCallback callback){
        progressDialog = null;
        progressDialog = new Dialog(context, R.style.CustomDialogTheme_NoTitle);
        if(progressDialog.getWindow() != null) {
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressDialog.getWindow().setDimAmount(0.5f);
        }
        progressDialog.setContentView(R.layout.progress_wheel);
        ProgressWheel progressWheel = progressDialog.findViewById(R.id.progressBarTwo);
        if(TravelUtils.isAirlineAI()){
            progressWheel.setImageResource(getFlagResId());
        }
        progressWheel.setBarWidth(dpToPx(context, 5));
        progressWheel.setBarLength(dpToPx(context, 35));
        progressWheel.setSpinSpeed(10);
        progressWheel.setDelayMillis(3);
        progressWheel.startSpinning();
        progressDialog.setCancelable(cancellable);
        progressDialog.setOnCancelListener(dialog -> {
            progressWheel.stopSpinning();
            alertDialog = TravelUtils.buildConfirmDialog(-1, context.getResources().getString(R.string.booking__are_you_sure_cancel), context.getResources().getString(R.string.booking__dialog_confirm),context.getResources().getString(R.string.booking__dialog_no), context, () -> {
                callback.onCancel();
            }, () -> showCancellableDialog(context, cancellable, callback)).create();
            // A BadTokenException, raised when the context's window is no longer valid, just drops
            // the confirmation prompt.
            try {
                if (alertDialog != null) {
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                }
            } catch (WindowManager.BadTokenException badTokenException){
            }
        });
        try {
            progressDialog.show();
        } catch (Exception ignored){}
    }

    /**
     * Stops the wheel and, when the dialog was not cancellable, sends a back press to the host
     * activity.
     */
    public static void onProgressCancel(ProgressWheel progressWheel, boolean cancellable, FragmentActivity hostActivity, DialogInterface dialog){
        progressWheel.stopSpinning();
        if(!cancellable){
            hostActivity.onBackPressed();
        }
    }

    /**
     * Makes a list exactly as tall as all its rows, which a scroll parent needs. Every row is
     * inflated and measured, and the row heights and the dividers between them are summed: 3 rows
     * of 100 px with 2 px dividers give 300 + 2 × 2 = 304 px.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) return;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);
            // Only the first row gets explicit layout params, so that it measures with the list's
            // width.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dh = listView.getDividerHeight();
        params.height = totalHeight + (dh * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * A three-character code is matched against the three-letter abbreviation and a two-character
     * code against the two-letter one, both ignoring case. Other lengths, a null code or a missing
     * list return null, and the first match in list order wins.
     */
    public static Country findCountry(String code) {
        List<Country> countries = AppConfig.getInstance().getCountries();
        if (countries != null && code != null) {
            code = code.trim().toLowerCase();
            for (int index = 0; index < countries.size(); ++index) {
                if (code.trim().length() == 3) {
                    if(countries.get(index).getAbbreviation_iso3().toUpperCase().equalsIgnoreCase(code)) {
                        return countries.get(index);
                    }
                } else if (code.trim().length() == 2) {
                    if(countries.get(index).getAbbreviation().toUpperCase().equalsIgnoreCase(code)) {
                        return countries.get(index);
                    }
                }
            }
        }
        return null;
    }

    /**
     * A null airport or airport code uses "Default.jpg" under the operator folder; otherwise the
     * file is named after the airport code.
     */
    public static String getAirportImageUrl(String operatorCode, Airport airport) {
        if (airport == null || airport.getCode() == null) {
            return AppController.getInstance().getApplicationContext().getString(R.string.destination_landscape_imageHost) + operatorCode + "/" + "Default" + ".jpg";
        }
        return AppController.getInstance().getApplicationContext().getString(R.string.destination_landscape_imageHost) + operatorCode + "/" + airport.getCode() + ".jpg";
    }

    /**
     * Same URL layout as getAirportImageUrl but takes the code directly; a null code gives the
     * Default image.
     */
    public static String getDestinationImageUrl(String operatorCode, String airportCode) {
        if (airportCode == null) {
            return AppController.getInstance().getApplicationContext().getString(R.string.destination_landscape_imageHost) + operatorCode + "/" + "Default.jpg";
        }
        return AppController.getInstance().getApplicationContext().getString(R.string.destination_landscape_imageHost) + operatorCode + "/" + airportCode + ".jpg";
    }

    /**
     * Loads the airline logo URL into an ImageView, which toView must be. The three logo methods
     * differ only in the task handed to load: plain, with a RoundedLetterView, or with a
     * ResultListener.
     */
    public static void loadAirlineLogo(String airlineCode, View toView) {
        String code = AppController.getInstance().getApplicationContext().getString(R.string.operator_code).toUpperCase();
        Context ctx = AppController.getInstance().getApplicationContext();
        String backupUrl = getAirlineLogoUrl(ctx, airlineCode);
        ImageRequest imageRequest = new ImageRequest(backupUrl, (ImageView) toView, code);
        imageRequest.load(new ContextTextTask(ctx, imageRequest));
    }

    public static void loadAirlineLogoWithLetter(String airlineCode, View toView, RoundedLetterView roundedLetterView){
        String code = AppController.getInstance().getApplicationContext().getString(R.string.operator_code).toUpperCase();
        Context ctx = AppController.getInstance().getApplicationContext();
        String backupUrl = getAirlineLogoUrl(ctx, airlineCode);
        ImageRequest imageRequest = new ImageRequest(backupUrl, (ImageView) toView, code);
        imageRequest.load(new RoundedLetterTask(roundedLetterView, ctx, imageRequest));
    }

    public static void loadAirlineLogoWithCallback(String airlineCode, View toView, ResultListener callback){
        String code = AppController.getInstance().getApplicationContext().getString(R.string.operator_code).toUpperCase();
        Context ctx = AppController.getInstance().getApplicationContext();
        String backupUrl = getAirlineLogoUrl(ctx, airlineCode);
        ImageRequest imageRequest = new ImageRequest(backupUrl, (ImageView) toView, code);
        imageRequest.load(new ContextLoadTask(callback, ctx, imageRequest));
    }

    /**
     * The Airport itself goes to AirportImageTask together with the request, and may be null, in
     * which case the Default image URL is requested.
     */
    public static void loadAirportImage(Airport airport, View toView) {
        String operatorCode = AppController.getInstance().getApplicationContext().getString(R.string.operator_code).toUpperCase();
        String url = getAirportImageUrl(operatorCode, airport);
        ImageRequest imageRequest = new ImageRequest(url, (ImageView) toView, operatorCode);
        imageRequest.load(new AirportImageTask(airport, imageRequest));
    }

    /**
     * Starts a 500 ms CollapseAnimation from the view's current measured height, so the view must
     * already have been measured.
     */
    public static void animateExpand(View view){
        int height = view.getMeasuredHeight();
        Animation animation = new CollapseAnimation(view, height);
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    /**
     * The keyboard request is posted so it runs after the current message, once the view can take
     * focus. new Handler() binds to the calling thread's Looper, so this must be called from a
     * thread that has one, such as the main thread.
     */
    public static void showKeyboard(View toShow, Context context){
        Handler handler = new Handler();
        handler.post(()->{
            if(context != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(toShow, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Builds the header line of the results screen. The carrier checked with isAirlineAI fills the
     * label with the passenger type, or a concession label when the session has one; all others
     * pass an empty label.
     */
    @SuppressLint("StringFormatMatches")
    public static String getBookingSubtitle(boolean isRoundTrip, String currencyCode, List<OptionObject> options) {
        Airport depAirport;
        String simCurrency, subtitle;
        String fareCurrency = currencyCode;

        // For this carrier the subtitle is left empty when no option has a fare currency.
        if(TravelUtils.isAirlineAI()) {
            String adultLabel = AppController.getContext().getResources().getString(R.string.booking__adult).toLowerCase();
            if(AppController.getBookingSession() != null && AppController.getBookingSession().getConcessionPaxType() != null){
                adultLabel = TravelUtils.getConcessionPassengerLabel(AppController.getBookingSession().getConcessionPaxType());
            }
            if(ModifyFlightsFragment.hasFareCurrency(options)){
                // For Hindi the currency and the label are swapped before formatting, so the
                // format arguments come in the order that language's string expects.
                if(TravelUtils.isHindiLanguage()){
                    String tmp = currencyCode;
                    currencyCode = adultLabel;
                    adultLabel = tmp;
                }
                if(isRoundTrip){
                    subtitle = AppController.getInstance().getResources().getString(R.string.booking__round_trip_subtitle, currencyCode, adultLabel);
                }else {
                    subtitle = AppController.getInstance().getResources().getString(R.string.booking__one_way_subtitle, currencyCode, adultLabel);
                }
            }else {
                subtitle = "";
            }
        }else {
            // Other carriers pick the round-trip template only when the departure airport found by
            // code is full fare, whatever isRoundTrip says. The booking session must be non-null
            // on this path.
            depAirport = null;
            if (AppController.getBookingSession().getDepAirport() != null) {
                depAirport = TravelUtils.findAirportByCode(AppController.getBookingSession().getDepAirport().getCode());
            }
            if(depAirport != null && depAirport.isFullFare()){
                subtitle = AppController.getInstance().getResources().getString(R.string.booking__round_trip_subtitle, currencyCode, "");
            }else {
                subtitle = AppController.getInstance().getResources().getString(R.string.booking__one_way_subtitle, currencyCode, "");
            }
        }
        simCurrency = TravelUtils.getCurrencyCodeFromSim();

        // This step applies only to the primary carrier. The disclaimer is added only when the SIM
        // currency is non-empty and differs, ignoring case, from the fare currency code, which
        // must then be non-null. The timing note is always appended, even when the subtitle is
        // empty, which leaves a leading space.
        if (TravelUtils.isAirlineAI()){
            if ( !(simCurrency == null
                    || fareCurrency.equals("")  || simCurrency.isEmpty()
                    || simCurrency.equalsIgnoreCase(fareCurrency)) ) {
                subtitle = new StringBuilder().append(subtitle + " ")
                        .append(AppController.getInstance().getResources().getString(R.string.booking_currency_disclaimer, simCurrency)).toString();
            }
            subtitle = subtitle +" " + AppController.getInstance().getResources().getString(R.string.booking_timing_note);
        }
        return subtitle;
    }

    /**
     * Returns a map with keys "outBoundFare" and "inBoundFare", each the first ADT fare plus the
     * first ADT total tax of that leg. A fare of "100.0" with tax "20.5" gives 120.5. A leg of the
     * wrong option type, with no fare details, or an inbound leg when isRoundTrip is false stays
     * 0. A value that cannot be parsed throws NumberFormatException to the caller.
     */
    public static Map<String, Double> getFareTotals(OptionObject outboundOption, OptionObject inboundOption, boolean isRoundTrip) {
        Map<String, Double> fareTotals = new HashMap<>();

        AppController.getBookingSession();
        double outBoundFare = 0, inBoundFare =0 ;
        if (outboundOption instanceof OutboundOption){
            FareDetails outBoundFareObj = outboundOption.getFareDetails();
            if (outBoundFareObj != null) {
                double outBoundFareListed = 0, outBoundTax = 0;
                for (PerPassengerFare perPassengerFare : outBoundFareObj.getPerPassengerJourneyFares()) {
                    if (perPassengerFare.getPassengerType().equalsIgnoreCase("ADT")) {
                        outBoundFareListed = Double.parseDouble(perPassengerFare.getFare());
                        break;
                    }
                }
                for (PerPassengerTripTax perPassengerTripTax : outBoundFareObj.getPerPassengerTripTaxes()) {
                    if (perPassengerTripTax.getPassengerType().equalsIgnoreCase("ADT")) {
                        outBoundTax = Double.parseDouble(perPassengerTripTax.getTotalTax());
                        break;
                    }
                }
                outBoundFare = outBoundFareListed + outBoundTax;
            }
        }
        if (inboundOption instanceof ReturnOption){
            if (isRoundTrip) {
                FareDetails inBoundFareObj = inboundOption.getFareDetails();
                if (inBoundFareObj != null) {
                    double inBoundFareListed = 0, inBoundTax = 0;

                    for (PerPassengerFare perPassengerFare : inBoundFareObj.getPerPassengerJourneyFares()) {
                        if (perPassengerFare.getPassengerType().equalsIgnoreCase("ADT")) {
                            inBoundFareListed = Double.parseDouble(perPassengerFare.getFare());
                            break;
                        }
                    }
                    for (PerPassengerTripTax perPassengerTripTax : inBoundFareObj.getPerPassengerTripTaxes()) {
                        if (perPassengerTripTax.getPassengerType().equalsIgnoreCase("ADT")) {
                            inBoundTax = Double.parseDouble(perPassengerTripTax.getTotalTax());
                            break;
                        }
                    }

                    inBoundFare = inBoundFareListed + inBoundTax;
                }
            } else {
                inBoundFare = 0;
            }
        }
        fareTotals.put("outBoundFare",outBoundFare);
        fareTotals.put("inBoundFare",inBoundFare);
        return fareTotals;
    }

    /**
     * Copies an asset tree into the app's files folder under /data/data/<package>/files; the
     * boolean result of the copy is not kept.
     */
    @SuppressLint("SdCardPath")
    public static void copyAssetsToFiles(Context context, String assetPath) {
        String path = ItineraryUtils.newBuilder("/data/data/").append(context.getPackageName()).append("/files").toString();
        AssetManager assetManager = context.getAssets();
        copyAssetDir(assetManager, assetPath, path);
    }

    /**
     * Streams one asset to toPath in 1 KB chunks and returns true after end of stream.
     * FileOutputStream truncates any existing file, so a failed createNewFile on an existing file
     * still ends in an overwrite. Any exception returns false.
     */
    public static boolean copyAsset(AssetManager assetManager, String fromAssetPath, String toPath) {
        try (InputStream in = assetManager.open(fromAssetPath)) {
            File fileFb = new File(toPath);
            if (!fileFb.createNewFile()) {
                new StringBuilder().append("file create failed: ").append(fileFb.getName()).toString();
            }
            FileOutputStream out = new FileOutputStream(toPath);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = in.read(buffer);
                if (read != -1) {
                    out.write(buffer, 0, read);
                } else {
                    in.close();
                    out.flush();
                    out.close();
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null date counts as out of range. Bounds compare by calendar day, so a date on the same
     * day as minDate or maxDate is in range even if its time of day lies outside, and a null bound
     * is open.
     */
    public static boolean isOutOfRange(Date date, Date minDate, Date maxDate){
        return date == null || (minDate != null && !isSameDay(minDate,date) && minDate.after(date)) || (maxDate != null && !isSameDay(maxDate, date) && maxDate.before(date));
    }

    /**
     * Compares year and day of year in the default time zone; if either date is null the result is
     * false.
     */
    public static boolean isSameDay(Date first, Date second) {
        if(first != null && second != null) {
            Calendar firstCalendar = Calendar.getInstance();
            Calendar secondCalendar = Calendar.getInstance();
            firstCalendar.setTime(first);
            secondCalendar.setTime(second);
            return firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR) && firstCalendar.get(Calendar.DAY_OF_YEAR) == secondCalendar.get(Calendar.DAY_OF_YEAR);
        } else {
            return false;
        }
    }

    /**
     * The call is enqueued before the spinner appears. Confirming cancel on the spinner cancels
     * only this Retrofit call, and a null request shows nothing.
     */
    public static void enqueueCall(Context context, Call<com.google.gson.JsonObject> request, Callback<com.google.gson.JsonObject> callback, boolean isCancellable) {
        if (request != null) {
            request.enqueue(new ApiCallbackWrapper(callback));
            showCancellableDialog(context, isCancellable, () -> request.cancel());
        }
    }

    public static InputFilter  createInputFilter(boolean filterEnabled, boolean upperCase, boolean strict) {
        return new NonArabicInputFilter(filterEnabled, upperCase, strict);
    }

    /**
     * A granted permission calls back at once. Otherwise PermissionRequester is started and the
     * callback is left in its static field, so only one request can be pending at a time.
     */
    public static void checkPermission(Context context, String permission, LoadCallbacks callback) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
        } else {
            Intent intent = new Intent(context, PermissionRequester.class);
            intent.putExtra("permissionToRequest", permission);
            context.startActivity(intent);
            PermissionRequester.pendingCallback = callback;
        }
    }

    public interface CancelCallback {
        void onCancel();
    }

    /**
     * Only reports the home screen to analytics, as HOME_SIGNEDIN when the main user is logged in
     * and as HOME otherwise; nothing is navigated.
     */
    public static void trackHomeScreen(Activity activity) {
        if (TravelUtils.isMainUserLogged()) {
            BookingHelper.trackScreen(activity, R.string.HOME_SIGNEDIN);
        } else {
            BookingHelper.trackScreen(activity, R.string.HOME);
        }
    }

    /**
     * Formats the string resource with args through the application context, so the result follows
     * the app's current locale.
     */
    public static String getStringFormatted(int id, Object... args) {
        return AppController.getInstance().getApplicationContext().getString(id, args);
    }

    public static boolean isFlightStatusFlag() {
        return false;
    }

    /**
     * Wraps the map in a JSONObject and sends it as a UTF-8 JSON body.
     */
    public static RequestBody toRequestBody(Map<String,Object> map){
        return toRequestBody(new JSONObject(map));
    }

    public static RequestBody toRequestBody(JSONObject jo){
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toString());
    }

    /**
     * Copies the current configuration and changes only the locale, so the app's own resources and
     * default Locale stay as they are.
     */
    public static Resources getLocalizedResources(Locale local){
        Configuration configuration = new Configuration(AppController.getInstance().getResources().getConfiguration());
        configuration.setLocale(local);
        return AppController.getInstance().createConfigurationContext(configuration).getResources();
    }

    /**
     * The yes button hides the given view before the back press, so the screen does not show it
     * while leaving.
     */
    public static AlertDialog showDiscardDialog(Activity activity, View view) {
        Context context = new ContextThemeWrapper(activity, R.style.AppTheme2);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(activity.getString(R.string.profilev2__not_saved_discard));
        builder.setMessage(getStringById(R.string.profilev2__are_you_sure_discard));
        builder.setPositiveButton(getStringById(R.string.profilev2__onbackdialog_yes), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    view.setVisibility(View.GONE);
                    activity.onBackPressed();
                });
        builder.setNegativeButton(getStringById(R.string.dialog__cancel), (dialogInterface, i) -> dialogInterface.dismiss());
       return  builder.show();
    }

    /**
     * Unlike dpToPx, this does not truncate: densityDpi 440 gives 440 / 160 = 2.75, so 5 dp is
     * 13.75 px.
     */
    public static float dpToPixels(float dp) {
        return  AppController.getContext().getResources().getDisplayMetrics().densityDpi / 160f * dp;
    }

    /**
     * Does nothing on null arguments, and any exception is swallowed. When a fragment already
     * holds this tag, it goes through the transaction first. The new one is added, with container
     * 0, only when both isAdded() and isVisible() are false.
     */
    public static void replaceFragment(FragmentActivity activity, DialogFragment dialogFragment, String tag) {
        if(activity != null && dialogFragment != null) {
            try {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment existing = fragmentManager.findFragmentByTag(tag);
                if(existing != null) {
                    transaction.remove(existing);
                    transaction.commitAllowingStateLoss();
                    // A committed transaction cannot be committed again, so the add needs a new
                    // one.
                    transaction = fragmentManager.beginTransaction();
                }

                if(!dialogFragment.isAdded() && !dialogFragment.isVisible()) {
                    transaction.add(dialogFragment, tag);
                    transaction.commitAllowingStateLoss();
                }
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * A null list falls back to the dial codes from AppConfig. The entry whose code equals the
     * first item of default_countries, ignoring case, is returned; the first such match wins, and
     * no match gives null.
     */
    public static DialCodeNumber findDefaultDialCode(List<DialCodeNumber> dialCode) {
        if (dialCode == null){
            dialCode = AppConfig.getInstance().getDialCodes();
        }
        if (dialCode != null) {
            String[] defaultCountries = AppController.getContext().getResources().getStringArray(R.array.default_countries);
            for (DialCodeNumber dialCodeNumber : dialCode) {
                if (dialCodeNumber.getCode().equalsIgnoreCase(defaultCountries[0])) {
                    return dialCodeNumber;
                }
            }
        }
        return null;
    }


    /**
     * Android Q and later take BlendModeColorFilter; older releases use the PorterDuff overload
     * with the same SRC_ATOP mode.
     */
    public static void tintDrawable(Drawable drawable, int color){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * The welcome title must end with the name followed by exactly one character for the bold span
     * to land on the name. With name "X Y" (3 chars) and title "Hi X Y!" (7 chars), bold covers
     * indexes 7 − 3 − 1 = 3 up to 6, which is "X Y". Only the title gets the small font size, and
     * both the title and the message get the color.
     */
    public static SpannableString buildWelcomeText(Passenger passenger, String message, Resources res, int color) {
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append(passenger.getFirstName());
        nameBuilder.append(" ");
        nameBuilder.append(passenger.getLastName());
        String name = nameBuilder.toString();
        String title = getStringFormatted(R.string.welcome_ff_user, name);
        String greet = ItineraryUtils.concatStrings(title, message);
        SpannableString s = new SpannableString(greet);
        s.setSpan(new StyleSpan(Typeface.BOLD), title.length() - name.length() - 1, title.length() - 1, 0);
        s.setSpan(new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.font_size_Xsmall)), 0, title.length(), 0);
        s.setSpan(new ForegroundColorSpan(color), 0, title.length(), 0);
        s.setSpan(new ForegroundColorSpan(color), title.length(), s.length(), 0);
        return s;
    }

    public static int getColorById(int id) {
        return ContextCompat.getColor(AppController.getInstance().getApplicationContext(), id);
    }

    /**
     * The current time is formatted with an English locale, so the picker always gets ASCII digits
     * such as "09:05".
     */
    public static TimePickerFragment createTimePicker(TimePickerDialog.OnTimeSetListener listener){
        TimePickerFragment timePickerFragment = new TimePickerFragment();
        String dateText = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        timePickerFragment.timeText = dateText;
        timePickerFragment.timeListener = listener;
        return timePickerFragment;
    }

    /**
     * Shifts the current instant so that the calendar's fields, read in the device zone, show the
     * wall-clock time at the departure airport.
     */
    public static Calendar getDepartureCalendar(Flight flight) {
        Calendar calendar = Calendar.getInstance();

        // Set the correct timezone
        TimeZone deviceTimeZone = calendar.getTimeZone();
        // An ID that TimeZone does not know yields GMT, so an unknown airport zone is treated as
        // UTC.
        String FLIGHT_TIMEZONE_STRING = flight.getDepartureAirport().getTimezone();
        TimeZone departureTimeZone = TimeZone.getTimeZone(FLIGHT_TIMEZONE_STRING);
        calendar.setTimeZone(deviceTimeZone);

        // Now we have local time of the location (of the device), date will affect DST offset.
        calendar.add(Calendar.MILLISECOND, deviceTimeZone.getRawOffset() * -1);
        // The DST amount subtracted is the device zone's, checked after the raw offset was
        // removed.
        if (deviceTimeZone.inDaylightTime(calendar.getTime())) {
            calendar.add(Calendar.MILLISECOND, calendar.getTimeZone().getDSTSavings() * -1);
        }

        // Now we have the UTC time at the device, we can apply departure's offset and DST offset
        calendar.add(Calendar.MILLISECOND, departureTimeZone.getRawOffset());
        if (departureTimeZone.inDaylightTime(calendar.getTime())) {
            calendar.add(Calendar.MILLISECOND, departureTimeZone.getDSTSavings());
        }

        return calendar;
    }

    /**
     * Opens the add-card screen with the "add" argument set to true, on the back stack with slide
     * animations.
     */
    public static void showAddCreditCardFragment(FragmentActivity activity) {
        if (activity != null) {
            Fragment fragment = new AddCreditCardFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean("add", true);
            fragment.setArguments(arguments);
            showFragment(activity, fragment, true, true);
        }
    }
}
