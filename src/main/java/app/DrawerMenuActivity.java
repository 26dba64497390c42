/*
 * Provides the navigation-drawer screen frame for activities: it builds the toolbar, the drawer's
 * main list, its header and its footer lists, and routes every menu tap to another activity, a URL
 * or a fragment. The main items come from AppConfig function flags and the login state, and the
 * footer items come from the contacts, legal and terms data, held in the shared mainMenuItems and
 * footerItems lists. Either onCreate or createWithLayout must run first, because initViews assigns
 * the views, toggle and adapters that every later method uses. The screen observes AppConfig and
 * UserProfile, rebuilding the menu on each notification, and stops observing in onDestroy.
 */
package app;

import app.airport.ui.MenuListAdapter;
import app.airport.ui.NavigationAdapter;
import app.booking3.AppConfigLoader;
import aero.developer.itravel.foo.db.TravelDatabaseHelper;
import app.booking2.HomeFragment;
import app.account.PreferencesFragment;
import app.booking.tasks.DialogHelper;
import app.notifications.NotificationsFragment;
import app.booking.support.ConfigLoadCallback;
import app.booking.support.HomeSlidesConfigLoader;
import app.booking.support.JsonUtils;
import app.booking.support.TravelUtils;
import app.home.widgets.SocialLinksView;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AirlineInfoFragmentActivity;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.CustomMenuItemsActivity;
import aero.developer.itravel.foo.MainNavigation;
import aero.developer.itravel.foo.customviews.AutoResizeTextView;
import aero.developer.itravel.foo.customviews.MenuAccountView;
import aero.developer.itravel.foo.flightstatusv2.CheckFlightStatusActivity;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.dealsandoffersv2.DealsAndOffersActivity;
import aero.developer.itravel.foo.fragments.flightstatusv3.FlightStatusMainActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.fragments.profilev2.ProfileActivity;
import aero.developer.itravel.foo.fragments.schedule.FlightScheduleActivity;
import aero.developer.itravel.foo.fragments.trackmybagv2.TrackMyBaggageV2;
import aero.developer.itravel.foo.objects.AirlineOffice;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.CallCenter;
import aero.developer.itravel.foo.objects.CustomerSupport;
import aero.developer.itravel.foo.objects.DialCodeNumber;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.additionaldata.AdditionalConfig;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.utils.Serializer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity for drawer screens, implementing the fragment back-handler host, an Observer for
 * config and profile changes, and the config load callback. The Registered lint check is
 * suppressed, which silences the warning for an activity not declared in the manifest.
 */
@SuppressLint("Registered")
public class DrawerMenuActivity extends AppCompatActivity implements AppFragment.BackHandlerHost, Observer, ConfigLoadCallback {


    /**
     * Assigned in initViews from the current layout; setProfileHeader later reads it again through
     * getToolbar.
     */
    public Toolbar toolbar;
    public AppBarLayout appBar;
    public TextView titleView;
    public LinearLayout checkinTitleContainer;
    public AutoResizeTextView specialServicesTitle, passengerNameTitle;
    /**
     * Set by registerFragment to the last fragment that registered. onBackPressed asks it first,
     * and the announcement menu item appears only while it is a HomeFragment.
     */
    public AppFragment currentFragment;

    public DrawerLayout drawerLayout;
    /**
     * Main drawer list; its rows come from drawerAdapter, wrapped by the header and footer views
     * added in initViews.
     */
    public ListView drawerList;
    public MenuListAdapter drawerAdapter;
    /**
     * Reassigned within initViews: first the extra-link list in one airline branch, then the about
     * footer list. Later refreshMenu calls therefore resize the about list.
     */
    public ListView footerList;
    /**
     * Backs the about footer list with footerItems, not the main drawer rows.
     */
    public MenuListAdapter mainMenuAdapter;
    public ActionBarDrawerToggle drawerToggle;

    /**
     * Read only through isDrawerEnabled by updateDrawerState, which runs only from
     * setDrawerEnabled, so this default takes effect only once that setter is called.
     */
    public boolean drawerEnabled = false;

    public List<String> footerItems = new ArrayList<>();
    public List<String> mainMenuItems = new ArrayList<>();
    /**
     * Snapshot taken once at the end of initViews; openMenuItem checks flags against this copy at
     * tap time.
     */
    public HashMap<String, Boolean> functionAvailable;
    /**
     * Obtained again on every buildMainMenuItems call and passed to drawerAdapter together with
     * mainMenuItems.
     */
    public TypedArray welcomeIcons;
    /**
     * Cached by hasAnnouncement while the options menu is built and shown later by the
     * announcement menu item.
     */
    public String announcement = "";

    /**
     * Used only to delay navigation in openMenuItem; clearing it there cancels any tap that has
     * not yet run.
     */
    public final Handler handler = new Handler();

    /**
     * Default for the slide-in transition, overridden by a "showAnimation" boolean extra on the
     * launching intent.
     */
    public boolean showAnimation = true;


    static {
        // Static, so AppCompat can load vector drawables from resources before any instance
        // inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static ListView getDrawerList(DrawerMenuActivity activity) {
        return activity.drawerList;
    }

    @Override
    public void attachBaseContext(Context context) {
        // The base context is wrapped before it is attached, so the resources this activity
        // resolves come from the wrapped context.
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    /**
     * Control visibility of the app logo
     *
     * @param visible
     */
    public void setToolbarLogoVisible(boolean visible) {
        // The logo is searched in the whole layout first, then inside the toolbar. The title and
        // the logo are always shown one at a time.
        ImageView logoImageView = findViewById(R.id.toolbar_logo);
        if (logoImageView == null)
            logoImageView = toolbar.findViewById(R.id.toolbar_logo);

        if (visible) {
            titleView.setVisibility(View.GONE);
            logoImageView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            logoImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false outright for the isAirlineAI build. Otherwise it looks up a URL for the
     * current language and falls back to "en". The language "ms" is looked up under the key "BM".
     * For example, "ms" with only an "en" entry misses "BM", finds "en" and returns true.
     */
    public boolean hasTermsAndConditions() {
        if (TravelUtils.isAirlineAI()) {
            return false;
        }

        String language = PreferencesFragment.getCurrentLanguage();
        if (language.equalsIgnoreCase("ms"))
            language = "BM";

        HashMap<String, String> tnc = AppConfig.getInstance().getTermsAndConditions();
        if (tnc == null) return false;

        String url;
        url = tnc.get(language);
        if (StringUtils.isEmpty(url))
            url = tnc.get("en");
        return !StringUtils.isEmpty(url);
    }

    /**
     * Same lookup rule as hasTermsAndConditions, applied to the privacy policy map.
     */
    public boolean hasPrivacyPolicy() {
        if (TravelUtils.isAirlineAI()) {
            return false;
        }

        String language = PreferencesFragment.getCurrentLanguage();
        if (language.equalsIgnoreCase("ms"))
            language = "BM";
        HashMap<String, String> pp = AppConfig.getInstance().getPrivacyPolicies();
        if (pp == null) return false;
        String url;
        url = pp.get(language);
        if (StringUtils.isEmpty(url))
            url = pp.get("en");
        return !StringUtils.isEmpty(url);
    }

    /**
     * Stores the fetched text in the announcement field as a side effect. Empty text, null, or the
     * literal text "null" in any letter case all count as no announcement.
     */
    public boolean hasAnnouncement() {
        announcement = AppConfig.getInstance().getAnnouncement();
        return !TextUtils.isEmpty(announcement) && (!announcement.equalsIgnoreCase("null"));
    }


    /**
     * Runs on every createWithLayout call. The "firstRun" counter is read and incremented into a
     * local that is never stored or used; the only effect is clearing the framework title.
     */
    public void clearFrameworkTitle() {
        // The launch counter is incremented and written back on every call. A result of 1 means
        // the stored count was 0 before this call, and only then is an AppConfigLoader
        // constructed.
        int firstRun = BookingHelper.getIntPref("firstRun");
        firstRun++;
        BookingHelper.getDefaultPrefs().edit().putInt("firstRun", firstRun).apply();
        AppConfig appConfig = AppConfig.getInstance();

        if (firstRun == 1) {
            new AppConfigLoader(null, null);
        }
        // Seeds the dial-code cache only while AppConfig holds none. The parsed list is written to
        // the ConfigCache table under "dialcodes" and is not set on appConfig here.
        if (appConfig.getDialCodes() == null) {
            TravelDatabaseHelper db = TravelDatabaseHelper.getInstance();
            String key;
            List<DialCodeNumber> objects;
            key = "dialcodes";
            objects = new ArrayList<>();
            Resources resources = AppController.getInstance().getApplicationContext().getResources();
            InputStream inputStream = resources.openRawResource(R.raw.countrylistdialcode);
            String jsonString = TravelUtils.readStream(inputStream);
            JSONArray json = JsonUtils.parseJsonArray(jsonString);

            // Each element is parsed inside its own try, so an entry that throws JSONException is
            // skipped and the rest are still cached.
            for (int i = 0; i < json.length(); i++) {
                try {
                    JSONObject object = (JSONObject) json.get(i);
                    DialCodeNumber code = new DialCodeNumber();
                    code.setCode(JsonUtils.optNullableString(object, "code"));
                    code.setName(JsonUtils.optNullableString(object, "name"));
                    code.setDial_code(JsonUtils.optNullableString(object, "dial_code"));
                    objects.add(code);
                } catch (JSONException ignored) {
                }
            }

            byte[] blobValue = Serializer.serializeObject(objects);
            db.upsertBlob("ConfigCache", "t_configItem_Name",/*where*/ key, "b_configItem_Value", blobValue);
        }

        // re-import the aircraft list once per app version code
        if (5220 != BookingHelper.getIntPref("appVersionCode")) {
            
            // The version is saved before the import runs. A failed read therefore still counts as
            // done: the catch sets objects to null, and that null is what gets serialized and
            // cached.
            BookingHelper.getDefaultPrefs().edit().putInt("appVersionCode", 5220).apply();
            TravelDatabaseHelper db = TravelDatabaseHelper.getInstance();
            String key;
            HashMap objects;
            key = "aircrafts";
            objects = null;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(AppController.getInstance().getAssets().open("imports/aircrafts")))) {
                String line;
                objects = new HashMap();
                // Each line is split on commas into key and value; lines with fewer than two parts
                // are skipped and extra parts are ignored. For example, "X1,Name One,extra" stores
                // X1 → "Name One". For a repeated key, the later line wins.
                while ((line = reader.readLine()) != null) {
                    String[] strings = line.split(",");
                    if (strings.length>=2)
                    objects.put(strings[0], strings[1]);
                }
            } catch (Exception ignored) {
                objects = null;
            }

            byte[] blobValue = Serializer.serializeObject(objects);
            db.upsertBlob("ConfigCache", "t_configItem_Name",/*where*/ key, "b_configItem_Value", blobValue);
        }
        // Clears lastUpdate on appConfig when the check-in config is missing or its ineligible SSR
        // code list is null or empty.
        if(appConfig.getCheckinConfig() == null || (appConfig.getCheckinConfig()!=null && (appConfig.getCheckinConfig().getIneligibleSSRCodesForCheckin()==null || appConfig.getCheckinConfig().getIneligibleSSRCodesForCheckin().isEmpty()))){
            appConfig.setLastUpdate(null);
        }

        // Needs more than one country, so a single-entry list never clears lastUpdate. Only the
        // first entry's ISO3 abbreviation is checked.
        if (appConfig.getCountries()!=null && appConfig.getCountries().size()>1 && appConfig.getCountries().get(0)!=null && appConfig.getCountries().get(0).getAbbreviation_iso3()==null){
            appConfig.setLastUpdate(null);
        }

        // Intent carrying the launch data; built here but not started
        Context context = getApplicationContext();
        Intent intent = new Intent(context, MainNavigation.class);

        // The action is copied only together with data; an intent that carries an action but no
        // data leaves both unset.
        if (getIntent() != null && getIntent().getData() != null) {
            intent.setData(getIntent().getData());
            intent.setAction(getIntent().getAction());
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Default path: uses the standard menu layout and skips clearFrameworkTitle.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_menu);
        initViews();
    }

    /**
     * Subclass entry point. It calls the parent's onCreate directly, so this class's onCreate and
     * its default layout are bypassed, and the framework title is cleared before the layout is set.
     */
    public void createWithLayout(Bundle savedInstanceState, int layout) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so none of its work depends on views of this activity.
        clearFrameworkTitle();

        setContentView(layout);
        initViews();
    }




    /**
     * Expects the layout set just before to contain the toolbar, title, app bar, drawer layout and
     * drawer list ids; every field used later is assigned here.
     */
    public void initViews() {
        // The soft keyboard stays hidden when the window takes focus, even if a text field is
        // focused.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        TextView buildNoTxt = findViewById(R.id.view_build_number);
        TravelUtils.showAppVersion(buildNoTxt);

        toolbar = findViewById(R.id.toolbar);
        showAnimation = getIntent().getBooleanExtra("showAnimation", showAnimation);

        titleView = toolbar.findViewById(R.id.title);
        FrameLayout target = findViewById(R.id.frame_container);
        appBar = findViewById(R.id.appbar);
        checkinTitleContainer = findViewById(R.id.checkin_title_container);
        specialServicesTitle = findViewById(R.id.special_services_title);
        passengerNameTitle = findViewById(R.id.passenger_name_title);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.list_slidermenu);

        drawerLayout.addDrawerListener(drawerToggle);
        // The toggle is tied to the toolbar so it drives the navigation icon; app_name serves as
        // both the open and close description.
        drawerToggle = new DrawerToggleImpl(this, this, drawerLayout,
        toolbar, R.string.app_name, R.string.app_name);
        
        // Matches the indicator to the drawer's current open or closed state.
        drawerToggle.syncState();

        setSupportActionBar(toolbar); // calling setSupportActionBar(toolbar)
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }



        // Goes through the CharSequence override in this class, which styles titleView and blanks
        // the framework title.
        setTitle((String) null);

        // load slide menu items
        mainMenuItems = buildMainMenuItems();

        LayoutInflater inflater = getLayoutInflater();


        drawerAdapter = new MenuListAdapter(this, R.layout.main_navigation_item, mainMenuItems, welcomeIcons);
        View aboutFooter;
        // Inflated without a root. It is added as a non-selectable header, and like every footer
        // it is added before setAdapter at the end of this method.
        MenuAccountView header = (MenuAccountView) inflater.inflate(R.layout.left_menu_header, null, false);
        header.setActivity(this);
        // Reads the item through the parent's adapter, which accounts for header rows. For
        // example, with one header, position 1 maps to main item 0.
        AdapterView.OnItemClickListener listener = (parent, view, position, id) -> openMenuItem(parent.getAdapter().getItem(position));
        drawerList.addHeaderView(header, drawerList, false);

        // This branch adds an extra footer of links whose rows arrive later from
        // HomeSlidesConfigLoader, so the list starts empty.
        if (TravelUtils.isAirlineQV()) {
            View navFragment = inflater.inflate(R.layout.home_menu_footer, null, false);
            AdapterView.OnItemClickListener externalLinkListener = (parent, view, position, id) -> openMenuItem((JSONObject) parent.getAdapter().getItem(position));
            footerList = navFragment.findViewById(R.id.menu_footer_listView);
            footerList.setOnItemClickListener(externalLinkListener);
            ListView extraMenuList = footerList; // footerList is the about list by the time a fetched config arrives
           
            // The callback turns the config's extra menu into a JSON array through Gson and drops
            // any entry whose title equals the localized I_Redemption_Terms string. For example,
            // [A, Redemption, B] becomes [A, B].
            new HomeSlidesConfigLoader((config, isDefault) -> {
                try {
                    Gson gson = new Gson();
                    String json = gson.toJson(config.getExtraMenu());
                    JSONArray items = new JSONArray(json);
                    JSONArray list = new JSONArray();
                    try {
                        if (items.length() > 0)
                            for (int i = 0; i < items.length(); i++) {
                                // getString throws when an entry has no "title"; the inner catch
                                // then ends the loop, keeping only the entries accepted before it.
                                if (!items.getJSONObject(i).getString("title").equalsIgnoreCase(DialogHelper.getStringById(R.string.I_Redemption_Terms)))
                                    list.put(items.getJSONObject(i));
                            }
                    } catch (Exception ex) {
                    }
                    BaseAdapter adapter = new NavigationAdapter(this, list);
                    extraMenuList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Re-run after each change of rows, as refreshMenu does for the about list.
                    DialogHelper.setListViewHeight(extraMenuList);
                } catch (Exception ex) {
                }
            }).load();
            DialogHelper.setListViewHeight(footerList);
            drawerList.addFooterView(navFragment, drawerList, false);
        }

        // The about footer is built for every airline; its list takes the same String-key click
        // listener as the main drawer.
        footerItems = new ArrayList<>();
        aboutFooter = inflater.inflate(R.layout.home_menu_footer, null, false);

        buildFooterItems();

        mainMenuAdapter = new MenuListAdapter(this, R.layout.main_navigation_item, footerItems, null);
        // From here on, footerList means this about list, and refreshMenu resizes this list.
        footerList = aboutFooter.findViewById(R.id.menu_footer_listView);
        footerList.setOnItemClickListener(listener);
        footerList.setAdapter(mainMenuAdapter);
        DialogHelper.setListViewHeight(footerList);

            // Footers appear in the order they are added: the extra links, the about list, the
            // optional separator, the social links and the logo.
            drawerList.addFooterView(aboutFooter, drawerList, false);

        
            View footerSeparatorView = null;

            final int id = getResources().getIdentifier(String.valueOf(R.layout.drawer_seperator), "xml", getPackageName());
            if (id > 0) {
                footerSeparatorView = inflater.inflate(R.layout.drawer_seperator, drawerList, false);
                drawerList.addFooterView(footerSeparatorView); // add to list view
            }

            SocialLinksView socialLinks = new SocialLinksView(this);
            socialLinks.setToolbarActivity(this);
            drawerList.addFooterView(socialLinks, drawerList, false);
        

        // Add a footer logo
        drawerList.addFooterView(inflater.inflate(R.layout.menu_logo_footer, drawerList, false), drawerList, false);

        // The adapter is set only after every header and footer has been added.
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(listener);

        // getLocalClassName is relative to the package. LauncherActivity and
        // CompleteProfileActivity never get the slide, and neither does any screen launched with
        // showAnimation false.
        if (!getLocalClassName().equalsIgnoreCase("LauncherActivity") && !getLocalClassName().equalsIgnoreCase("CompleteProfileActivity")) {
            if(showAnimation)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        functionAvailable = AppConfig.getInstance().getFunctionAvailable();

        // java.util.Observable ignores duplicates, so the repeated registration in onResume adds
        // no second callback.
        UserProfile.getInstance().addObserver(this);
    }


    /**
     * Items are always added in a fixed order: home_screen, then profile_settings when logged in,
     * then MyTrips, BookAFlight, CheckFlightStatus, DealsAndOffers, the timetable and TrackMyBags
     * as their checks pass. A missing or null flag counts as off. With no flag map at all, the
     * list holds only home_screen and possibly profile_settings.
     */
    public final List<String> buildMainMenuItems() {
        HashMap<String, Boolean> functionAvailable = AppConfig.getInstance().getFunctionAvailable();

        welcomeIcons = getResources().obtainTypedArray(R.array.Main_WelcomeList_Icons);
        Resources res = getResources();
        mainMenuItems.clear();
        mainMenuItems.add("home_screen");
        if (TravelUtils.isMainUserLogged()) {
            mainMenuItems.add("profile_settings");
        }
         if (functionAvailable != null && res != null) {
            String myBooking = DialogHelper.getStringById(R.string.appconfig__functionAvailable_showMyBooking);
            // MyTrips uses the flag named by the showMyBooking string resource.
            boolean showMyBooking = AppConfig.getInstance().getFunctionAvailable() != null && Boolean.TRUE.equals(AppConfig.getInstance().getFunctionAvailable().get(myBooking));
            if (showMyBooking)
                mainMenuItems.add("MyTrips");
            if (TravelUtils.isCreateBookingAvailable()) {
                mainMenuItems.add("BookAFlight");
            }
            if (DialogHelper.isFlightStatusAvailable()) {
                mainMenuItems.add("CheckFlightStatus");
            }
            if (Boolean.TRUE.equals(functionAvailable.get(res.getString(R.string.appconfig__functionAvailable_showDeals))))
                mainMenuItems.add("DealsAndOffers");
            if (Boolean.TRUE.equals(functionAvailable.get(res.getString(R.string.appconfig__functionAvailable_showTimetable))))
                mainMenuItems.add("airLineOffices__timetable");
            if (Boolean.TRUE.equals(functionAvailable.get(res.getString(R.string.appconfig__functionAvailable_showWorldtracer))))
                mainMenuItems.add("TrackMyBags");
           
        }
        return mainMenuItems;
    }

    /**
     * Creates a new list each time, so the adapter keeps the old one until refreshMenu passes the
     * new list through updateData.
     */
    public final void buildFooterItems() {
        footerItems = new ArrayList<>();

        HashMap<String, Boolean> functionAvailable = AppConfig.getInstance().getFunctionAvailable();
        // Offices and call centers are offered only when the showContacts flag is set, and each
        // one only when its list is non-empty.
        if (functionAvailable != null && functionAvailable.get(DialogHelper.getStringById(R.string.appconfig__functionAvailable_showContacts)) == true) {
        List<AirlineOffice> airlineOffices = AppConfig.getInstance().getAirlineOffices();

            if (airlineOffices != null && !airlineOffices.isEmpty()) {
                footerItems.add("airLineOffices__airLineOffices");
            }

        List<CallCenter> callCenters = AppConfig.getInstance().getCallCenters();

            if (callCenters != null && !callCenters.isEmpty()) {
                footerItems.add("airLineOffices__callCenters");
        }
        }

        CustomerSupport customerSupport = AppConfig.getInstance().getCustomerSupport();

        if (customerSupport != null && customerSupport.getCustomerSupport() != null && !customerSupport.getCustomerSupport().isEmpty()) {
            footerItems.add("airLineOffices__customerSupport");
        }

        // The legal text uses the same lookup rule as the terms and privacy checks: none for
        // isAirlineAI, "ms" looked up as "BM", then "en". For example, under that airline with no
        // support data, the list ends up as [rateThisApp, aboutThisApp].
        boolean hasLegal;
        if (TravelUtils.isAirlineAI()) {
            hasLegal = false;
        } else {
            String language = PreferencesFragment.getCurrentLanguage();
            if (language.equalsIgnoreCase("ms"))
                language = "BM";
            HashMap<String, String> legaltexts = AppConfig.getInstance().getLegalTexts();
            String text = null;
            if (legaltexts != null) {
                text = legaltexts.get(language);
                if (StringUtils.isEmpty(text))
                    text = legaltexts.get("en");
            }
            hasLegal = !StringUtils.isEmpty(text);
        }
        if (hasLegal) {
            footerItems.add("airLineOffices__legalTerms");
        }

        if (hasTermsAndConditions()) {
            footerItems.add("airLineOffices__terms_and_conditions");
        }

        if (hasPrivacyPolicy()) {
            footerItems.add("airLineOffices__privacyPolicy");
        }

        if (TravelUtils.isAirlineQV()) {
            footerItems.add("menu_external_link_1");
        }

        // Rate and about are always added, and about is always last.
        footerItems.add("airLineOffices__rateThisApp");

        if (TravelUtils.isAirlineKB())
            footerItems.add("HappinesSMiles");

        footerItems.add("airLineOffices__aboutThisApp");
    }

    /**
     * Rebuilds both item lists and the options menu, then hands the new lists to both adapters.
     * The adapters are created in initViews, so this must run after it.
     */
    public void refreshMenu() {
        buildFooterItems();
        buildMainMenuItems();
        invalidateOptionsMenu();
        mainMenuAdapter.updateData(footerItems, null);
        mainMenuAdapter.notifyDataSetChanged();
        drawerAdapter.updateData(mainMenuItems, welcomeIcons);
        DialogHelper.setListViewHeight(footerList);

    }

    /**
     * Pushes the current list and icons without rebuilding them.
     */
    public void refreshDrawerAdapter() {
        drawerAdapter.updateData(mainMenuItems, welcomeIcons);
    }

    /**
     * Accepts either a String key from the main and about lists or a JSONObject with a "title" and
     * an optional "url" from the extra-link list. Any other object yields no title and nothing
     * opens. The drawer closes at once, and navigation runs 170 ms later.
     */
    public final void openMenuItem(Object item) {
        final DrawerMenuActivity activity = this;
        // Dropping pending posts means that of two quick taps, only the later item opens.
        handler.removeCallbacksAndMessages(null);

        final String titleId;
        final String url;
        if (item instanceof String) {
            titleId = (String) item;
            url = null;
        } else if (item instanceof JSONObject) {
            String title;
            String loadUrl = null;
            try {
                // A missing title makes the whole entry null; a missing url keeps the title and
                // leaves url null.
                title = ((JSONObject) item).getString("title");
                try {
                    loadUrl = ((JSONObject) item).getString("url");
                } catch (JSONException ignore) {
                }
            } catch (JSONException e) {
                title = null;
            }
            titleId = title;
            url = loadUrl;
        } else {
            titleId = null;
            url = null;
        }

        handler.postDelayed(() -> {
            final Context context = getApplicationContext();

            // The title key is mapped to a string resource id; -1 skips every case.
            int stringResourceId = TravelUtils.getStringResourceId(titleId);
            Intent intent;
            Bundle params = new Bundle();
            if(stringResourceId>-1)
            switch (stringResourceId) {
                case R.string.MyTrips:
                    // Each launch case is skipped when this activity is already of the target
                    // type, so tapping the current screen's item does nothing.
                    if (!(activity instanceof MyTripsActivity)) {
                        String db = getResources().getString(R.string.appconfig__functionAvailable_showMyBooking);
                        // Rechecked at tap time against the flag snapshot from initViews.
                        boolean showMyBooking = functionAvailable != null && functionAvailable.get(db);
                        if (showMyBooking) {
                            intent = new Intent(activity, MyTripsActivity.class);
                                intent.putExtras(params);
                            activity.startActivity(intent);
                        }
                    }
                    break;
                case R.string.HappinesSMiles:
                    DialogHelper.openUrl("https://www.airline.example/loyalty/program-information", null);
                    break;
                case R.string.BookAFlight:
                    if (!(activity instanceof BookFlightActivity)) {
                        intent = new Intent(context, BookFlightActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        activity.startActivity(intent);
                    }
                    break;
                case R.string.bookingcom:
                    // Opens the shared web-item activity with the source id and a fixed URL from
                    // resources. SINGLE_TOP reuses that activity if it is already on top.
                    intent = new Intent(activity, CustomMenuItemsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    params.putInt("SourceType", stringResourceId);
                    params.putString("loadUrl", getString((R.string.bookingcom_url)));
                    intent.putExtras(params);
                    activity.startActivity(intent);
                    break;
                case R.string.mhupgrade:
                    intent = new Intent(activity, CustomMenuItemsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    params.putInt("SourceType", stringResourceId);
                    params.putString("loadUrl", getString(R.string.mhupgrade_url));
                    intent.putExtras(params);
                    activity.startActivity(intent);
                    break;
                case R.string.CheckFlightStatus:
                    // Skipped on either flight-status screen; the SITA flag chooses which of the
                    // two opens.
                    if (!(activity instanceof CheckFlightStatusActivity) && !(activity instanceof FlightStatusMainActivity)) {
                        String key = getString(R.string.appconfig__functionAvailable_showSitaFlightStatus);
                        boolean showSita = Boolean.TRUE.equals(functionAvailable.get(key));
                        if (showSita) {
                            intent = new Intent(activity, CheckFlightStatusActivity.class);
                        } else {
                            intent = new Intent(activity, FlightStatusMainActivity.class);
                        }
                        intent.putExtras(params);
                        activity.startActivity(intent);
                    }
                    break;
                case R.string.DealsAndOffers:
                    if (!(activity instanceof DealsAndOffersActivity)) {
                        intent = new Intent(activity, DealsAndOffersActivity.class);
                        activity.startActivity(intent);
                    }
                    break;
                case R.string.TrackMyBags:
                    if (!(activity instanceof TrackMyBaggageV2)) {
                        intent = new Intent(context, TrackMyBaggageV2.class);
                        activity.startActivity(intent);
                    }
                    break;
                case R.string.airLineOffices__callCenters:
                case R.string.airLineOffices__customerSupport:
                case R.string.airLineOffices__terms_and_conditions:
                case R.string.airLineOffices__aboutThisApp:
                case R.string.airLineOffices__legalTerms:
                case R.string.airLineOffices__privacyPolicy:
                case R.string.airLineOffices__airLineOffices:
                    // All info pages share one activity, which tells them apart by the "resId"
                    // extra.
                    intent = new Intent(activity, AirlineInfoFragmentActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    params.putInt("resId", stringResourceId);
                    intent.putExtras(params);
                    activity.startActivity(intent);
                    break;
                case R.string.airLineOffices__rateThisApp:
                    DialogHelper.openPlayStore();
                    break;
                case R.string.Notifications:
                    // Replaces the fragment inside this activity instead of starting another
                    // activity.
                    DialogHelper.replaceFragment(activity, new NotificationsFragment(), "NotificationsFragment");
                    break;
                case R.string.profile_settings:
                    if (!(activity instanceof ProfileActivity)) {
                        intent = new Intent(context, ProfileActivity.class);
                        activity.startActivity(intent);
                    }
                    break;
                case R.string.home_screen:
                    if (!(activity instanceof MainNavigation)) {
                        intent = new Intent(context, MainNavigation.class);
                        // Clears the screens above an existing home instance, or brings it
                        // forward, instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                    break;

                case R.string.airLineOffices__timetable:
                    if (!(activity instanceof FlightScheduleActivity)) {
                        // The isAirlineKB build opens an external timetable link instead of the
                        // schedule screen.
                        if (TravelUtils.isAirlineKB()) {
                            DialogHelper.openUrl(getString(R.string.timetable_external_link), null);
                        } else {
                            activity.startActivity(new Intent(activity, FlightScheduleActivity.class));
                        }
                    }
                    break;

                case R.string.menu_external_link_1:
                    DialogHelper.openUrl(getString(R.string.menu_external_link_1_url), null);
                    break;

                case R.string.I_Travel_Information:
                case R.string.I_baggage_details:
                case R.string.I_About:
                case R.string.I_contact_details:
                case R.string.I_FAQs:
                case R.string.I_Disclaimer:
                case R.string.I_Terms_and_Conditions:
                case R.string.I_Special_offers:
                case R.string.I_News:

                    intent = new Intent(activity, CustomMenuItemsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    params.putInt("SourceType", stringResourceId);
                    // url is filled only for JSONObject items, so String keys reaching these cases
                    // pass a null loadUrl.
                    params.putString("loadUrl", url);
                    intent.putExtras(params);
                    activity.startActivity(intent);
                    break;
        }
        }, 170);

        // Runs immediately, before the delayed navigation block.
        drawerLayout.closeDrawers();
    }

    @Override
    public void update(Observable observable, Object object) {
        // On a config change, the menu is rebuilt, then HomeFragment is detached and reattached in
        // one transaction so its view is recreated. commitAllowingStateLoss lets the commit go
        // through even after state is saved, and any exception is ignored.
        if (observable instanceof AppConfig) {
            refreshMenu();

            try {
                if (!isFinishing()) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
                    if (fragment != null) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        // queue a detach operation for the fragment
                        ft.detach(fragment);
                        ft.attach(fragment);
                        ft.commitAllowingStateLoss();
                    }
                }
            } catch (Exception ignored) {
            }
            HashMap<String, Boolean> functionAvailable = AppConfig.getInstance().getFunctionAvailable();
            // Acts only when the flag map holds the Worldtracer key. It compares the entry that
            // ItineraryUtils.getFromEnd(mainMenuItems, 1) returns with "TrackMyBags", removes that
            // item when the flag is off and appends it when the flag is on.
            if (functionAvailable != null && functionAvailable.containsKey(getResources().getString(R.string.appconfig__functionAvailable_showWorldtracer))) {
                boolean show = functionAvailable.get(getResources().getString(R.string.appconfig__functionAvailable_showWorldtracer));
                String lastItem = (String) ItineraryUtils.getFromEnd(mainMenuItems, 1);
                if (lastItem.equalsIgnoreCase("TrackMyBags")) {
                    if (!show) {
                        mainMenuItems.remove("TrackMyBags");
                        drawerAdapter.notifyDataSetChanged();
                    }

                } else {
                    if (show) {//now show the item
                        mainMenuItems.add("TrackMyBags");
                        drawerAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        // Keeps profile_settings at index 1 exactly while the main user is logged in, and only for
        // lists of more than one entry. For example, logged in with [home_screen, MyTrips], the
        // list becomes [home_screen, profile_settings, MyTrips].
        if (observable instanceof UserProfile) {
            refreshMenu();



            if (mainMenuItems.size() > 1) {

                if (TravelUtils.isMainUserLogged()) {
                    if (mainMenuItems.size() == 1 || (!mainMenuItems.get(1).equals("profile_settings"))) {
                        mainMenuItems.add(1, "profile_settings");
                        drawerAdapter.notifyDataSetChanged();

                    }
                } else {
                    if (mainMenuItems.get(1).equals("profile_settings")) {
                        mainMenuItems.remove(1);
                        drawerAdapter.notifyDataSetChanged();
                    }
                }


            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-registers with both observables, undoing onDestroy's removal for a reused instance;
        // duplicates are ignored.
        AppController.getInstance().getAppConfig().addObserver(this);
        UserProfile.getInstance().addObserver(this);
        // Rebuilds the options menu so the announcement item reflects the current fragment and
        // config.
        invalidateOptionsMenu();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the drawer indicator is enabled, the toggle consumes the home click; otherwise home
        // acts as back with the reverse slide.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {


            case android.R.id.home:
                onBackPressed();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                return true;
            case R.id.menu_anouncement:
                // Shows the text that hasAnnouncement cached while the menu was built.
                TravelUtils.showErrorDialog(R.string.announcement_title, announcement, null, this);
                break;
            default:
                break;
        }



        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_anouncement, menu);

        MenuItem anouncement = menu.findItem(R.id.menu_anouncement);
        if (anouncement != null) {
            // The item shows only outside the isAirlineAI and isAirlineKB builds, only on the home
            // fragment, and only with an announcement. The icon is set only when the drawable
            // lookup returns a nonzero id.
            if (!TravelUtils.isAirlineAI() && !TravelUtils.isAirlineKB() && currentFragment instanceof HomeFragment && hasAnnouncement()) {
                anouncement.setVisible(true);

                int msgIcon = R.drawable.ic_announcement;

                int resId = getResources().getIdentifier(String.valueOf(msgIcon), "drawable", getPackageName());
                if(resId!=0) {
                    Drawable drawable = ContextCompat.getDrawable(this, msgIcon);

                    anouncement.setIcon(drawable);
                }


            } else {
                anouncement.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public void setTitle(int titleId) {
        // The layout params type follows the title's parent. The left margin is 3 × 16 = 48 raw
        // pixels, with START gravity.
        if (titleView.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.START;
            params.setMargins(3 * 16, 0, 0, 0);
            titleView.setLayoutParams(params);
        } else {
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.START;
            params.setMargins(3 * 16, 0, 0, 0);
            titleView.setLayoutParams(params);
        }

        // A zero id keeps the current text but still restyles the title.
        if (titleId != 0) {
            titleView.setText(titleId);
        }
        titleView.setTypeface(null, Typeface.BOLD);
        // The framework title stays empty, so only the custom titleView shows text.
        super.setTitle(null);
    }

    public void updateDrawerState() {
        // When drawerEnabled is true, the lock mode is set to LOCK_MODE_UNLOCKED. When it is false,
        // the drawer is locked closed and a back arrow is set, chosen by text direction.
        if (isDrawerEnabled()) {
            // The enabled branch re-adds the listener that the disabled branch removed, and hides
            // the action bar's home and title displays so the toggle's indicator shows.
            drawerToggle.setDrawerIndicatorEnabled(false);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerLayout.addDrawerListener(drawerToggle);
            supportInvalidateOptionsMenu();
    } else {
            drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.closeDrawers();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
            }
            // With the listener removed, drawer movement no longer animates the indicator. The
            // back arrow drawable is chosen by text direction.
            drawerLayout.removeDrawerListener(drawerToggle);
            drawerToggle.setDrawerIndicatorEnabled(false);
            if (!TravelUtils.isRightToLeft())
                drawerToggle.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow_ltr));
            else
                drawerToggle.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow_rtl));
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Reuses the toolbar's CollapsingToolbarLayout params or copies the current params into new
     * ones, then reapplies them. When plainTitle is false, fullName must be non-null.
     */
    public void setProfileHeader(boolean plainTitle, String fullName) {
        // Manage title
        toolbar = getToolbar();
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        CollapsingToolbarLayout.LayoutParams layoutParams;
        if (lp instanceof CollapsingToolbarLayout.LayoutParams) {
            layoutParams = (CollapsingToolbarLayout.LayoutParams) lp;
        } else {
            layoutParams = new CollapsingToolbarLayout.LayoutParams(lp);
        }
        if (plainTitle) {
            checkinTitleContainer.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            checkinTitleContainer.setVisibility(View.VISIBLE);
            String specialServices = getString(R.string.profilev2__PassengerInfo_specialServices_title);
            specialServicesTitle.setText(specialServices);
            // The name is lowercased, then its first letter is capitalized. For example, "ABC DEF"
            // becomes "Abc def". fullName is only read when plainTitle is false.
            passengerNameTitle.setText(StringUtils.capitalize(fullName.toLowerCase()));
            titleView.setVisibility(View.GONE);
        }

        toolbar.setLayoutParams(layoutParams);
        toolbar.requestLayout();
    }

    @Override
    public void setTitle(CharSequence title) {

        // Unlike the int overload, the text is always set, so null clears the title.
        titleView.setText(title);
        if (titleView.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.START;
            params.setMargins(3 * 16, 0, 0, 0);
            titleView.setLayoutParams(params);
        } else {
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.START;
            params.setMargins(3 * 16, 0, 0, 0);
            titleView.setLayoutParams(params);
        }
        titleView.setTypeface(null, Typeface.BOLD);
        super.setTitle(null);
    }

    public void setTitleHidden(boolean hidden) {
        if (hidden) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void showAppBar() {
        appBar.setVisibility(View.VISIBLE);
    }

    public void hideAppBar() {
        appBar.setVisibility(View.GONE);
    }

    public AppBarLayout getAppBar() {
        return appBar;
    }

    /**
     * Applies the new state immediately. drawerToggle must already exist, so this must be called
     * after initViews.
     */
    public void setDrawerEnabled(boolean enabled) {
        drawerEnabled = enabled;
        updateDrawerState();
    }

    public boolean isDrawerEnabled() {
        return drawerEnabled;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    @Override
    public void onBackPressed() {
        DialogHelper.hideKeyboard(this);

        // An open drawer consumes the back press and nothing else runs.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
            return;
        }

        // The activity handles back only when no fragment is registered or the fragment returns
        // true. The reverse slide is applied in every case that gets past the drawer check.
        if (currentFragment == null || currentFragment.onBackPressed()) {
            super.onBackPressed();
        }
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }


    /**
     * Returns a tier only for a main user whose logged user has a password and a non-blank tier.
     * It is uppercased and trimmed, so " gold " becomes "GOLD"; every other case returns null.
     */
    public String getMainUserTier() {
        Passenger mainPassenger = UserProfile.getInstance().getMainUser();
        String tier = null;
        if (mainPassenger != null
                && mainPassenger.getLoggedUser() != null
                && mainPassenger.getLoggedUser().getPassword() != null
                && mainPassenger.getLoggedUser().getTier() != null
                && mainPassenger.getLoggedUser().getTier().trim().length() > 0) {

            tier = mainPassenger.getLoggedUser().getTier();
            if (tier != null) {
                tier = tier.toUpperCase();
            }

        }
        return tier != null ? tier.trim() : tier;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // refresh the toggle's indicator after a configuration change
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void registerFragment(AppFragment fragment) {
        // Overwrites any earlier registration; only the latest fragment is consulted.
        this.currentFragment = fragment;
    }

    @Override
    public void onDestroy() {
        // Clears the controller cache, then unregisters from both observables so they stop calling
        // this destroyed activity.
        AppController.getInstance().clearCache();
        AppController.getInstance().getAppConfig().deleteObserver(this);
        UserProfile.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onConfigLoaded(AdditionalConfig config, boolean configChanged) {

    }
}
