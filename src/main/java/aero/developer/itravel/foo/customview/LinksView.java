/*
 * LinksView shows a column of tappable link rows, such as terms, general conditions, fare rules,
 * extra links and redemption terms, and stays hidden until at least one row is added. Each
 * constructor calls initViews, which inflates the layout and finds the container. populateLinks
 * then reads the cached home config, AppConfig, AppController.stateBundle and the booking session,
 * and appends rows built by createLinkItem. Each row's listener captures the activity and data at
 * bind time. On a tap it opens CustomMenuItemsActivity, a FareRulesDialog, an HtmlContentFragment,
 * or hands off to BookingHelper.
 */
package aero.developer.itravel.foo.customview;

import app.BookingHelper;
import app.farerules2.FareRulesDialog;
import app.account.PreferencesFragment;
import app.booking.tasks.DialogHelper;
import app.info.HtmlContentFragment;
import app.booking.support.HomeSlidesConfigLoader;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.CustomMenuItemsActivity;
import aero.developer.itravel.foo.objects.AdditionalInfo;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.ExtraMenu;
import aero.developer.itravel.foo.objects.FareRules;
import aero.developer.itravel.foo.objects.farerules.FareRule;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class LinksView extends LinearLayout {
    /**
     * Only set outside edit mode, so in the layout editor it stays null and no rows can be added.
     */
    public LinearLayout linksContainer;

    public LinksView(Context context) {
        super(context);
        initViews();
    }

    public LinksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LinksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public LinksView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflating with this as root attaches links_layout directly under this LinearLayout; the view
     * is then hidden so an empty list takes no space.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.links_layout, this);
        if (!isInEditMode()) {
            linksContainer = findViewById(R.id.links_container);
            setVisibility(View.GONE);
        }
    }

    /**
     * Rows are appended in this order: terms from the extra menu, general conditions, fare rules,
     * additionalInfo links, redemption terms. Nothing is cleared first, so calling again adds
     * duplicates. Any exception outside the per-entry catch silently stops the remaining rows, and
     * rows already added stay.
     */
    public void populateLinks(final FragmentActivity activity, AdditionalInfo additionalInfo, final FareRules fareRules) {


        try {
            // Stays null when additionalInfo is null; the links section further down checks for
            // that and adds nothing.
            Map<String, String> links = null;
            if (additionalInfo != null)
                links = additionalInfo.getLinks();
            // Filled while scanning the extra menu and only used at the end for the redemption
            // row; if several entries match, the last one wins.
            String redemptionTermsUrl = null;

            // loop on links and add them
            List<ExtraMenu> extraMenu = HomeSlidesConfigLoader.loadCachedConfig().getExtraMenu();
            if (!(extraMenu == null || extraMenu.isEmpty())) {
                // The extra menu objects are round-tripped through Gson into a JSONArray so each
                // entry can be read by its "title" and "url" keys.
                final JSONArray array = new JSONArray(new Gson().toJson(extraMenu));
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // The per-entry catch means an entry without a "title" or "url" is skipped
                        // and the scan moves to the next entry.
                        try {
                            // A final copy of i lets the listener re-read this entry's url when
                            // tapped rather than at bind time.
                            final int index = i;
                            // Terms entries are matched by resolving the title to a string
                            // resource id. The redemption entry below is matched instead by
                            // comparing the title with the localized redemption string, ignoring
                            // case.
                            if (TravelUtils.getStringResourceId(array.getJSONObject(i).getString("title")) == R.string.I_Terms_and_Conditions) {
                                linksContainer.addView(createLinkItem(R.string.I_Terms_and_Conditions, false, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(activity, CustomMenuItemsActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("SourceType", R.string.I_Terms_and_Conditions);
                                        try {
                                            // If the url is missing at tap time, the JSONException
                                            // is swallowed and no activity starts.
                                            bundle.putString("loadUrl", array.getJSONObject(index).getString("url"));
                                            intent.putExtras(bundle);
                                            activity.startActivity(intent);
                                        } catch (JSONException ignored) {

                                        }
                                    }
                                }));
                                setVisibility(View.VISIBLE);
                            } else if (array.getJSONObject(i).getString("title").equalsIgnoreCase(DialogHelper.getStringById(R.string.I_Redemption_Terms))) {
                                redemptionTermsUrl = array.getJSONObject(i).getString("url");
                            }
                        } catch (JSONException e) {

                        }

                    }
                }


            }

            // The map is keyed by language code; the app's "ms" language uses the "BM" key, so a
            // user on "ms" gets termsByLanguage.get("BM").
            HashMap<String, String> termsByLanguage = AppConfig.getInstance().getTermsAndConditions();
            if (termsByLanguage != null) {
                String lang = PreferencesFragment.getCurrentLanguage();
                if (lang.equalsIgnoreCase("ms"))
                    lang = "BM";
                String url = termsByLanguage.get(lang);
                // The url only decides whether the row appears; the click handler receives the
                // string id and fareRules, not this url.
                if (!(url == null || url.isEmpty())) {
                    linksContainer.addView(createLinkItem(R.string.booking__payment_method_extra_general_conditions_default_0, false, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BookingHelper.handleConditionsClick(activity, R.string.booking__payment_method_extra_general_conditions_default_0, fareRules);
                        }
                    }));
                    setVisibility(View.VISIBLE);
                }
            }
            // Read once here and captured by the listener, so the choice between BookingHelper and
            // FareRulesDialog is fixed when the row is built.
            final boolean customFareRules = getResources().getBoolean(R.bool.getCustomFareRules);

            List<?> fareRulesList = null;
            FareRule cancellationRule = null;
            try {
                fareRulesList = (List<?>) AppController.stateBundle.getSerializable("fareRulesBundle");
                cancellationRule = (FareRule) AppController.stateBundle.getSerializable("cancellationFareRules");
            } catch (Exception e) {
                // missing or unexpected entries are treated as absent
            }
            // The row appears when any one source exists, for example only a cached cancellation
            // rule with fareRules null.
            if (fareRules != null || fareRulesList != null || cancellationRule != null) {
                linksContainer.addView(createLinkItem(R.string.booking__payment_method_extra_general_conditions_default_1, true, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!customFareRules) {
                            BookingHelper.handleConditionsClick(activity, R.string.booking__payment_method_extra_general_conditions_default_1, fareRules);
                        } else {
                            Bundle stateBundle = AppController.stateBundle;
                            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                            FareRulesDialog fd = new FareRulesDialog();
                            // The dialog gets a copy, so adding "showButton" does not change the
                            // shared AppController.stateBundle.
                            Bundle bundle = new Bundle(stateBundle);
                            bundle.putBoolean("showButton", false);
                            if (!fd.isAdded()) {
                                fd.setArguments(bundle);
                                fd.show(transaction, "FareRulesAgreementFragment");
                            }
                        }
                    }
                }));
                setVisibility(View.VISIBLE);
            }
            if (links != null && !links.isEmpty()) {


                // One row per key, in the map's own key order; the key resolves to a string
                // resource used both as the label and as SourceType.
                for (final String key : links.keySet()) {
                    // The url is fixed at bind time, so later changes to the map do not affect
                    // rows already added.
                    final String value = links.get(key);
                    linksContainer.addView(createLinkItem(TravelUtils.getStringResourceId(key), true, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HtmlContentFragment htmlContentFragment = new HtmlContentFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("SourceType", TravelUtils.getStringResourceId(key));
                            bundle.putString("loadUrl", value);
                            bundle.putBoolean("customMenu", true);
                            htmlContentFragment.setArguments(bundle);
                            DialogHelper.showFragment(activity, htmlContentFragment, true, true);
                        }
                    }));
                    setVisibility(View.VISIBLE);
                }
            }

            // Needs both miles redemption enabled and a url found in the extra menu scan. Unlike
            // the other rows, this one does not set VISIBLE, so it shows only if an earlier row
            // already made the view visible.
            if (AppController.getBookingSession().isMilesRedemptionEnabled()) {
                if (!TextUtils.isEmpty(redemptionTermsUrl)) {
                    final String url = redemptionTermsUrl;
                    linksContainer.addView(createLinkItem(R.string.redemption_terms_condition, true, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HtmlContentFragment htmlContentFragment = HtmlContentFragment.newInstance(R.string.redemption_terms_condition, url);
                            DialogHelper.showFragment(activity, htmlContentFragment, true, true);
                        }
                    }));
                }

            }
        } catch (Exception e) {

        }
    }

    public View createLinkItem(int textRes, boolean addSeparator, OnClickListener listener) {
        // With a null parent the item's root layout attributes are not applied, so the row gets
        // whatever defaults addView gives when it joins the container.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.link_item_layout, null, false);
        TextView linkView = item.findViewById(R.id.link_view);
        linkView.setText(textRes);
        // The extra-menu terms and general conditions rows pass false and hide their separator;
        // fare rules, additionalInfo links and redemption terms pass true and keep theirs.
        if (!addSeparator) {
            item.findViewById(R.id.separator).setVisibility(GONE);
        }
        item.setOnClickListener(listener);
        return item;
    }


}
