/*
 * Shows and edits the user's preferences: favorite departure airport, two reminder switches, app
 * language and, only when TravelUtils.isAirlineAI() is true, a weather tag. onCreateView fills the
 * views from the stored PassengerPreferences or from defaults. The language and weather pickers
 * write their shared preferences at once, while the airport and switches are stored only when the
 * save menu item is chosen. onBackPressed compares the current state with the baseline and the
 * stored preferences. If anything differs it asks before discarding, and a confirmed discard
 * restores the two picker values.
 */
package app.account;

import app.AppFragment;
import app.BookingHelper;
import app.booking2.ProgramPickerDialog;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.MainNavigation;
import aero.developer.itravel.foo.customviews.AirportWidget;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.preferences.PassengerPreferences;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import androidx.fragment.app.FragmentTransaction;

import com.jakewharton.processphoenix.ProcessPhoenix;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PreferencesFragment extends AppFragment {
	
	/**
	 * Set when the language picker stores a different code; save then reapplies the locale and
	 * restarts the app. Nothing in this class resets it, even if a later pick returns to the first
	 * language.
	 */
	public boolean languageChanged = false;
	public AirportWidget airportWidget;
	public SwitchCompat beforeYouFlySwitch;
	public SwitchCompat checkInReminderSwitch;
	public TextView languageValue;
	/**
	 * Also written back to the preferences when the user confirms discarding changes.
	 */
	public String initialLanguage;
	public String initialWeatherTag;
	public TextView weatherValue;
	public boolean saved = false;
	/**
	 * Set by the dialog's confirm button so the repeated back press leaves without asking again;
	 * the cancel button sets it to false.
	 */
	public boolean discardConfirmed = false;
	public static AirportWidget getAirportWidget(PreferencesFragment fragment) {
		return fragment.airportWidget;
	}
	/**
	 * Built lazily on first use and kept while these static fields live, so a later locale change
	 * does not rebuild them.
	 */
	public static HashMap<String, String> languageMap;
	public static HashMap<String, String> weatherMap;

	/**
	 * Pairs the two string arrays by index, so language_value_available needs at least as many
	 * entries as language_available; a duplicate key keeps the later value.
	 */
	public static Map<String, String> getLanguageMap(){

		Context context = AppController.getInstance().getApplicationContext();
		if (languageMap ==  null) {
			
			languageMap = new HashMap<>();
			String[] arrayAvailable = context.getResources().getStringArray(R.array.language_available);
			String[] arrayValueAvailable = context.getResources().getStringArray(R.array.language_value_available);

			for(int i = 0; i < arrayAvailable.length; i++) {
				
				languageMap.put(arrayAvailable[i],arrayValueAvailable[i]);
			}
		}

		return languageMap;
	}
	
	/**
	 * Falls back to the language part of the default locale, so en_US gives en, and stores it so
	 * later calls read the preference.
	 */
	public static String getCurrentLanguage(){
		
		String currentLanguage = BookingHelper.getStringPref("LANGUAGE");
		
		if (TextUtils.isEmpty(currentLanguage)) {
			currentLanguage = Locale.getDefault().toString().split("_", 2)[0];
			BookingHelper.setStringPref("LANGUAGE", currentLanguage);
		}
		
		return currentLanguage;
	}
	
	/**
	 * Position of the current language in the HashMap iteration order, not the resource order. The
	 * index stops growing at size - 1, so with three entries and no match it goes 1, 2 and stays
	 * at 2; an empty map gives 0.
	 */
	public static int getLanguageIndex() {
		
		String currentLanguage = getCurrentLanguage();
		int index = 0;
		
		for(Map.Entry<String, String> entry : getLanguageMap().entrySet()) {
			
			if (entry.getKey().equalsIgnoreCase(currentLanguage)) break;
			if (getLanguageMap().size() > index+1) index++;
		}
		
		return index;
	}

	/**
	 * Same pairing as getLanguageMap, with a degree sign appended to each value.
	 */
	public static Map<String, String> getWeatherMap(){

		Context context = AppController.getInstance().getApplicationContext();
		if (weatherMap ==  null) {

			weatherMap = new HashMap<>();
			String[] arrayAvailable = context.getResources().getStringArray(R.array.weather_available);
			String[] arrayValueAvailable = context.getResources().getStringArray(R.array.weather_value_available);

			for(int i = 0; i < arrayAvailable.length; i++) {

				weatherMap.put(arrayAvailable[i],arrayValueAvailable[i]+"°");
			}
		}

		return weatherMap;
	}

	/**
	 * Stores C when the stored tag is empty, then reads the tag back with C as the fallback.
	 */
	public static String getWeatherTag(){

		if(TextUtils.isEmpty(BookingHelper.getStringPref("WEATHER_PREFERENCE_TAG"))) {
			BookingHelper.setStringPref("WEATHER_PREFERENCE_TAG", "C");
		}

		return BookingHelper.getDefaultPrefs().getString("WEATHER_PREFERENCE_TAG", "C");
	}

	/**
	 * Unlike getLanguageIndex there is no cap: with no matching key the result equals the map
	 * size, one past the last position.
	 */
	public static int getWeatherIndex() {

		String currentWeatherTag = getWeatherTag();
		int index = 0;

		for(Map.Entry<String, String> entry : getWeatherMap().entrySet()) {

			if (entry.getKey().equalsIgnoreCase(currentWeatherTag)) break;
			index++;
		}

		return index;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BookingHelper.trackScreen(getActivity(), R.string.PROFILE_SETTINGS);


	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		getActivity().setTitle(getString(R.string.profilev2__preferences));
	}

	/**
	 * Returns true when the screen may be left; when anything differs it shows the discard dialog
	 * and returns false.
	 */
	@Override
	public boolean onBackPressed() {

		// A confirmed discard or a completed save leaves at once without any comparison.
		if (discardConfirmed) return true;


		if (saved) return true;
		// Starts dirty, so a changed language or weather tag keeps it dirty without comparing the
		// airport and switches; an empty baseline counts as unchanged.
		boolean isDirty = true;

		boolean languageHasChanged = !(TextUtils.isEmpty(initialLanguage) || initialLanguage.equalsIgnoreCase(getCurrentLanguage()));
		boolean weatherHasChanged = !(TextUtils.isEmpty(initialWeatherTag) || initialWeatherTag.equalsIgnoreCase(getWeatherTag()));

		if(!languageHasChanged && !weatherHasChanged) {
			PassengerPreferences passengerPreferences = UserProfile.getInstance().getPreferences();
			String code = null;

			if (airportWidget != null) {
				// With no selection the widget is set to the configured default airport before its
				// code is read, so this check can also change the widget.
				if (!(airportWidget.getSelectedAirport() == null || airportWidget.getSelectedAirportCode() == null)) {
					code = airportWidget.getSelectedAirportCode();
				} else {
					airportWidget.setSelectedAirport(AppConfig.getInstance().getAirport(getString(R.string.marked_favorite_airport)));
					code = airportWidget.getSelectedAirportCode();
				}
			}

			boolean updateBeforeYouFly = beforeYouFlySwitch.isChecked();
			boolean updateMobileCheckin = checkInReminderSwitch.isChecked();

			// An empty stored airport code counts as matching any selection.
			// Without stored preferences, the defaults shown are both reminders on.
			if (passengerPreferences == null ? updateBeforeYouFly && updateMobileCheckin
					: (TextUtils.isEmpty(passengerPreferences.getFavoriteAirportCode()) || passengerPreferences.getFavoriteAirportCode().equalsIgnoreCase(code))
					&& passengerPreferences.isBeforeYouFly() == updateBeforeYouFly
					&& passengerPreferences.isMobileCheckinReminder() == updateMobileCheckin) {
				isDirty = false;
			}
		}
		// The dialog does not block: this call still returns false, and leaving happens only
		// through the confirm button.
		if (isDirty) {

			ContextThemeWrapper ctw = new ContextThemeWrapper( getContext(), R.style.AppTheme2 );
			AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

			builder.setTitle(getContext().getString(R.string.profilev2__not_saved_discard));
			builder.setMessage(getContext().getString(R.string.profilev2__are_you_sure_discard));
			builder.setPositiveButton(getContext().getString(R.string.profilev2__onbackdialog_yes), (dialogInterface, i) -> {

				// The pickers already wrote the language and weather prefs, so discarding restores
				// the values shown on entry.
				if(!initialLanguage.equalsIgnoreCase(getCurrentLanguage())) {
					BookingHelper.setStringPref("LANGUAGE", initialLanguage);
				}
				if(!initialWeatherTag.equalsIgnoreCase(getWeatherTag())) {
					BookingHelper.setStringPref("WEATHER_PREFERENCE_TAG", initialWeatherTag);
				}

				// Must be set before the repeated back press so this method returns true instead
				// of showing the dialog again.
				discardConfirmed = true;
				dialogInterface.dismiss();
				getActivity().onBackPressed();

			});
			builder.setNegativeButton(getContext().getString(R.string.dialog__cancel), (dialogInterface, i) -> {

				discardConfirmed = false;
				dialogInterface.dismiss();
			});

			builder.show();



		}


		return !isDirty;
	}
	
	/**
	 * Keys are compared with the stored language code and the matching value is shown; with a
	 * single entry that entry is used whatever the code. The last match in iteration order wins,
	 * and no match gives an empty string.
	 */
	public final String getLanguageName() {
		
		String currentName = "";
		String currentCode = getCurrentLanguage();
		
		for(Map.Entry<String, String> entry : getLanguageMap().entrySet()) {
			
			if (getLanguageMap().size() == 1 || entry.getKey().equalsIgnoreCase(currentCode)) {
				
				currentName = entry.getValue();
			}
		}
		
		return currentName;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Default airport from the marked_favorite_airport resource; it may be null, which only
		// the no-preferences branch below checks.
		Airport defaultAirport = TravelUtils.findAirportByCode(getResources().getString(R.string.marked_favorite_airport));
		View rootView = inflater.inflate(R.layout.profilev2_flight_preferences, container, false);
			
		//Setup layout
		airportWidget = rootView.findViewById(R.id.PreferedDepartureAirPort);
		airportWidget.setOnClickCallBack(new AirportPickListener(this));

		beforeYouFlySwitch = rootView.findViewById(R.id.beforeYouFly);
		checkInReminderSwitch = rootView.findViewById(R.id.check_in_reminder);
		
		languageValue = rootView.findViewById(R.id.language_value);
		CardView languageView = rootView.findViewById(R.id.languageView);
		languageValue.setText(getLanguageName());

		// The weather card and weatherValue are set up only here, so weatherValue stays null when
		// TravelUtils.isAirlineAI() is false.
		if(TravelUtils.isAirlineAI()) {
			CardView weatherStatus = rootView.findViewById(R.id.weather_status);
			weatherStatus.setVisibility(View.VISIBLE);
			weatherValue = rootView.findViewById(R.id.weatherPreference_value);
			weatherValue.setText(getWeatherTag() + "°");


			weatherStatus.setOnClickListener(v -> {
				ProgramPickerDialog frag = new ProgramPickerDialog();
				frag.selectionListener =(weatherTag, selectionChanged) -> {

					// Picking the current tag again leaves the stored tag as it is.
					if (!selectionChanged) return;

					// The tag is written to the preference right away, before save, and the label
					// update is posted to the UI thread.
					BookingHelper.setStringPref("WEATHER_PREFERENCE_TAG", weatherTag);
					getActivity().runOnUiThread(() -> {
						weatherValue.setText(getWeatherTag()+"°");
					});
				};
				FragmentTransaction pt = getFragmentManager().beginTransaction();
				Bundle bundle = new Bundle();
				frag.setArguments(bundle);
				if (!frag.isAdded()) {
					frag.show(pt, "weatherPreference");
				}
			});

		}

		languageView.setOnClickListener(v -> {

			LanguageDialogFragment frag = new LanguageDialogFragment();
			frag.listener =(languageCode, selectionChanged) -> {

				if (!selectionChanged) return;

				// A new language code is stored immediately and flagged in languageChanged; the
				// locale itself changes only on save.
				BookingHelper.setStringPref("LANGUAGE", languageCode);
				getActivity().runOnUiThread(() -> {
					languageValue.setText(getLanguageName());
				});
				languageChanged = true;
			};
			FragmentTransaction pt = getFragmentManager().beginTransaction();
			Bundle bundle = new Bundle();
			frag.setArguments(bundle);
			if (!frag.isAdded()) {
				frag.show(pt, "dialogPNR");
			}


		});

		// Seat options are hidden when the FlightPreference_ShowSeatOptions resource is false.
		if (!getResources().getBoolean(R.bool.FlightPreference_ShowSeatOptions)) {
			
			TextView preferedSeatingTitle = rootView.findViewById(R.id.PreferredSeatingTitle);
			LinearLayout preferedSeatingOptions = rootView.findViewById(R.id.PreferredSeatingOptions);
			preferedSeatingTitle.setVisibility(View.GONE);
			preferedSeatingOptions.setVisibility(View.GONE);
		}
		
		PassengerPreferences passengerPreference = UserProfile.getInstance().getPreferences();

		
		if (passengerPreference != null) {
			
			// A stored code is looked up; an empty one falls back to defaultAirport, even if that
			// is null.
			if (!StringUtils.isEmpty(passengerPreference.getFavoriteAirportCode())) {
				
				airportWidget.setSelectedAirport(TravelUtils.findAirportByCode(passengerPreference.getFavoriteAirportCode()));
			} else {
				airportWidget.setSelectedAirport(defaultAirport);
			}

			beforeYouFlySwitch.setChecked(passengerPreference.isBeforeYouFly());
			checkInReminderSwitch.setChecked(passengerPreference.isMobileCheckinReminder());

		} else {
			
			if (defaultAirport != null) {
				airportWidget.setSelectedAirport(defaultAirport);
			}
			// Without stored preferences both reminders start on, which onBackPressed treats as
			// unchanged.
			checkInReminderSwitch.setChecked(true);
			beforeYouFlySwitch.setChecked(true);
		}
		
		// Captured after setup; onBackPressed and save compare against these values.
		initialLanguage = getCurrentLanguage();
		initialWeatherTag = getWeatherTag();

		return rootView;

	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		inflater.inflate(R.menu.menu_save, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Save writes the airport and switches to the profile, applies a changed language,
		// refreshes the weather label, then pops this fragment.
		if (item.getItemId() == R.id.menu_save) {

			hideKeyboard(getActivity());
			// Stays empty when there is no widget; otherwise it falls back to the configured
			// default airport, as onBackPressed does.
			String code = "";
			
			if (airportWidget != null) {
				
				if (airportWidget.getSelectedAirport() != null && airportWidget.getSelectedAirportCode() != null) {
					
					code = airportWidget.getSelectedAirportCode();	
				} else {
					
					airportWidget.setSelectedAirport(AppConfig.getInstance().getAirport(getString(R.string.marked_favorite_airport)));
					
					code = airportWidget.getSelectedAirportCode();
				}
			} 
			
			PassengerPreferences newPreferences = new PassengerPreferences();
			newPreferences.setIsBeforeYouFly(beforeYouFlySwitch.isChecked());
			newPreferences.setIsMobileCheckIns(checkInReminderSwitch.isChecked());
			newPreferences.setFavoriteAirportCode(code);
			UserProfile.getInstance().updatePreferences(newPreferences);

			// try to erase all prefered airports from the config
			List<Airport> airportList = AppConfig.getInstance().getAirports();
			// Clears the preferred flag and text on every configured airport, then writes the list
			// back even when it is null.
			if(airportList != null) {
				for(int i = 0 ; i < airportList.size(); ++i) {

					airportList.get(i).setPrefered(false);
					airportList.get(i).setPreferedText("");

				}
			}
			AppConfig.getInstance().setAirports(airportList);

			/** Update Language **/
			if (languageChanged) {
				
				String language = getCurrentLanguage();
				Context context = AppController.getInstance().getApplicationContext();
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				Configuration conf = new Configuration();
				Locale locale = new Locale(language.toLowerCase());
				// getDefault is the static Locale method, so defLanguage is the default locale
				// from before this save changes it.
				Locale defLanguage = locale.getDefault();
				// The right-to-left state before the new configuration is applied decides the
				// branch below.
				boolean wasRightToLeft = TravelUtils.isRightToLeft();
				conf.locale = locale;
				getContext().getApplicationContext().getResources().updateConfiguration(conf, dm);

					/* Prompt user to restart application */

                if (wasRightToLeft != TravelUtils.isRightToLeft()) {

					// When the text direction flips, the previous default locale is reapplied and
					// the user is asked to restart manually; the stored language stays the new
					// one.
					conf.locale = defLanguage;
					getContext().getApplicationContext().getResources().updateConfiguration(conf, dm);


					new AlertDialog.Builder(getActivity()).
							setMessage(getString(R.string.restart_app)).
							setPositiveButton(getString(R.string.appUpdate_ok), null).show();
				}

				else {
					// With the direction unchanged, the new locale becomes the default, the app
					// controller's locale and the layout direction, and then the app restarts into
					// MainNavigation.
					conf.locale = locale;
					locale.setDefault(locale);
					AppController.getInstance().setLocale(locale);
					conf.setLayoutDirection(locale);
					getContext().getApplicationContext().getResources().updateConfiguration(conf, dm);

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

						Intent restartActivity = new Intent(context, MainNavigation.class);
						restartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						ProcessPhoenix.triggerRebirth(context, restartActivity);
					}

					else {
						Intent mainActivity = new Intent(context, MainNavigation.class);
						mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						// Below Android O, MainNavigation is scheduled 500 ms ahead through
						// AlarmManager and the process ends with System.exit, so nothing after
						// this runs.
						PendingIntent mainIntent = PendingIntent.getActivity(context, 123456, mainActivity, PendingIntent.FLAG_CANCEL_CURRENT);

						AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, mainIntent);

						System.exit(0);
					}
				}
			}
			// weatherValue is assigned only when the weather card was set up in onCreateView.
			if (!initialWeatherTag.equalsIgnoreCase(getWeatherTag())){

				String newWeatherTag = getWeatherTag();
				weatherValue.setText(newWeatherTag+"°");

			}

			// Lets onBackPressed return true without asking.
			saved = true;
			hideKeyboardAndPop(this);
		}
		// Returns false for every item, the save item included.
		return false;
	}

}
