/*
 * Builds the About screen from three parts: the app name, the version name with its numeric
 * version code, and a company text taken from the remote company configuration. The company text
 * uses the current language and falls back to English. Missing address, registration, tax and
 * website values are replaced by a "^" marker so that template lines holding them can be dropped.
 * The remaining text is converted to Western digits, and a surviving website address becomes a
 * clickable WebsiteLinkSpan. The options menu adds a tinted diagnostics icon that opens the trace
 * info bottom sheet.
 */
package app.info;

import app.AppFragment;
import app.BookingHelper;
import app.DrawerMenuActivity;
import app.TraceInfoBottomSheet;
import app.booking.tasks.DialogHelper;
import app.account.PreferencesFragment;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.CompanyDetailsApiConfig;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public class AboutAppFragment extends AppFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        final View layout = inflater.inflate(R.layout.aboutapp_v2, paramViewGroup, false);

        TextView txtText = layout.findViewById(R.id.text);
        TextView packageCode = layout.findViewById(R.id.tv_package_code);
        TextView packageName = layout.findViewById(R.id.tv_package_name);

        packageName.setText(getString(R.string.application_name));

        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            // Uses the long version code on API 28 and later and the older int field before that;
            // for example versionName "2.3" with code 45 shows "2.3 (45)".
            packageCode.setText(info.versionName + " (" + (int) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode) + ")");
        } catch (PackageManager.NameNotFoundException ignored) {
            // If the package cannot be looked up, the version line is left blank and the screen
            // still builds.
            packageCode.setText("");
        }


        // The current year is parsed with the app locale and formatted again with the device
        // default locale, which decides how the year is written. If parsing fails the year stays
        // null and the template receives null.
        @SuppressLint("SimpleDateFormat") DateFormat enUSdateFormat = new SimpleDateFormat("y", AppController.getLocale());
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        final int currentYear = cal.get(Calendar.YEAR);
        String engCurrentYear = null;

        try {
            Date date = enUSdateFormat.parse(String.valueOf(currentYear));
            engCurrentYear = new SimpleDateFormat("y", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            engCurrentYear = null;
        }

        String currentLanguage = PreferencesFragment.getCurrentLanguage();
        String aboutInfo = "";

        String address = "";
        String brnNumber = "";
        String gstNumber = "";
        String url = "";
        CompanyDetailsApiConfig companyDetailsApiConfig = AppConfig.getInstance().getCompanyDetailsApiConfig();
        if (companyDetailsApiConfig != null && companyDetailsApiConfig.getNameTranslationMap() != null) {
            // Falls back to the "en" name when the current language has no entry or an empty one.
            aboutInfo = companyDetailsApiConfig.getNameTranslationMap().get(currentLanguage);
            if (StringUtils.isEmpty(aboutInfo)) {
                aboutInfo = companyDetailsApiConfig.getNameTranslationMap().get("en");
            }
            // The address map is read under the same condition as the name map and has the same
            // "en" fallback.
            address = companyDetailsApiConfig.getAddressTranslationMap().get(currentLanguage);
            if (StringUtils.isEmpty(address)) {
                address = companyDetailsApiConfig.getAddressTranslationMap().get("en");
            }
            brnNumber = companyDetailsApiConfig.getBrnNumber();
            gstNumber = companyDetailsApiConfig.getGstNumber();
            url = companyDetailsApiConfig.getSiteAddress();
        }

        // "^" marks a missing value; lines containing it are dropped below
        if (address == null || address.isEmpty()) {
            address = "^";
        }

        if (brnNumber == null || brnNumber.isEmpty()) {
            brnNumber = "^";
        }

        if (gstNumber == null || gstNumber.isEmpty()) {
            gstNumber = "^";
        }

        if (url == null || url.isEmpty()) {
            url = "^";
        }
        // The template arguments in order are year, company name, year again, address,
        // registration number, tax number and website.
        aboutInfo = getString(R.string.appconfig__about_this_app, engCurrentYear, aboutInfo, engCurrentYear, address, brnNumber, gstNumber, url);

        if (TravelUtils.isRightToLeft()) {
            androidx.core.view.ViewCompat.setLayoutDirection(txtText, View.LAYOUT_DIRECTION_RTL);
            androidx.core.view.ViewCompat.setLayoutDirection(packageName, View.LAYOUT_DIRECTION_RTL);
            androidx.core.view.ViewCompat.setLayoutDirection(packageCode, View.LAYOUT_DIRECTION_RTL);
        }

        txtText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        txtText.setGravity(Gravity.START);

        StringBuilder stringBuilder = new StringBuilder();
        if (aboutInfo != null) {
            // First removes the text "null", such as a null year or name inserted by the template.
            // Then any line with the "^" marker is dropped, and each kept line gets a trailing
            // newline. For example, an empty tax number becomes "^", so its whole line disappears.
            String[] lines = aboutInfo.replace("null", "").split("\n");

            for (String line : lines) {
                if (!line.contains("null") && !line.contains("^")) {
                    stringBuilder.append(line);
                    stringBuilder.append("\n");
                }
            }
        }

        String aboutResult = stringBuilder.toString();
        if (aboutResult != null) {
            // Digits are converted before the website is searched for, and the span covers only
            // the first occurrence.
            aboutResult = TravelUtils.toWesternDigits(aboutResult);
            SpannableString spannableString = new SpannableString(aboutResult);
            WebsiteLinkSpan websiteLinkSpan = new WebsiteLinkSpan(this, url);
            // A missing website is "^", and lines containing "^" were already dropped, so in that
            // case no span is set and the text has no link.
            if (aboutResult.contains(url)) {
                int startIndex = aboutResult.indexOf(url);
                spannableString.setSpan(websiteLinkSpan, startIndex, startIndex + url.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            txtText.setText(spannableString);

            // LinkMovementMethod lets the ClickableSpan receive taps.
            txtText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

        BookingHelper.trackScreen(getActivity(), R.string.AIRLINE_INFO_ABOUT_APP);
        setNavigationEnabled(true);
        ((DrawerMenuActivity) getActivity()).setToolbarLogoVisible(false);
        // The title resource is lowercased and then only its first character is capitalized.
        getActivity().setTitle(StringUtils.capitalize(getString(R.string.airLineOffices__aboutThisApp).toLowerCase()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Only inflates the menu while the fragment is attached.
        if (isAdded()) {
            inflater.inflate(R.menu.menu_about_app, menu);

            MenuItem diagnosticLogo = menu.findItem(R.id.diagnostic_logo);
            Drawable icon = diagnosticLogo.getIcon();
            // mutate() gives this icon its own drawable state, so the colour filter does not tint
            // other uses of the same drawable.
            icon.mutate().setColorFilter(DialogHelper.getColorById(R.color.menu_icon_secondary_color),
                    PorterDuff.Mode.SRC_IN);
            diagnosticLogo.setIcon(icon);
            diagnosticLogo.setOnMenuItemClickListener(item -> {
                TraceInfoBottomSheet infoBottomSheet = new TraceInfoBottomSheet();
                // add the sheet as a dialog through a fragment transaction
                androidx.fragment.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // A sheet that has not been added yet has a null tag, so it is shown with a null
                // tag.
                String tag = infoBottomSheet.getTag();
                infoBottomSheet.show(fragmentManager, tag);
                return true;
            });
        }
    }
}
