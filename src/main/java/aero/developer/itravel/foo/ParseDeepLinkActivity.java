/*
 * Validates an incoming deep-link URI and routes it to the matching app screen. onCreate splits
 * the URI path with splitPath, maps its first segment to one of six link kinds, and checks the
 * remaining segments against rules for that kind, using the configured airport and frequent-flyer
 * lists through isAirportCode and AppConfig. A link that fails its check opens MainNavigation
 * instead. A link that passes is dispatched a second time over the URI's path segments, where each
 * branch builds a Bundle of arguments and hands the IntentFactory intent to launchWithBackStack,
 * which places MainNavigation underneath it. The taskStackBuilder field is set during dispatch and
 * started again by onBackPressed.
 */
package aero.developer.itravel.foo;

import app.LocaleContextWrapper;
import app.booking.support.IntentFactory;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AllowedFFProgram;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.preferences.PassengerPreferences;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class ParseDeepLinkActivity extends FragmentActivity {
    /**
     * Created only when a link passes validation, with MainNavigation as its first intent, and
     * started by onBackPressed. It stays null for rejected links, so back then just finishes.
     */
    public TaskStackBuilder taskStackBuilder;
    /**
     * Application context captured in onCreate and used for the nearest-airport lookup in the
     * deals branch.
     */
    public Context appContext = null;

    /**
     * Builds a local TaskStackBuilder rather than using the field, so the resulting stack is
     * MainNavigation with the target on top, and backing out of the target returns to
     * MainNavigation. Finishing afterwards removes this routing activity from the task.
     */
    public final void launchWithBackStack(Intent targetIntent) {
        // Start the target activity on top of the main screen and close this one.
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        // navigate to main if lauching from back
        Intent mainActIntent = new Intent(ParseDeepLinkActivity.this, MainNavigation.class);
        // Order matters: the first intent added becomes the bottom of the stack.
        taskStackBuilder.addNextIntent(mainActIntent);
        taskStackBuilder.addNextIntent(targetIntent);
        taskStackBuilder.startActivities();
        ParseDeepLinkActivity.this.finish();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleContextWrapper before anything else uses it, so
        // resources such as the deep-link host string read in onCreate resolve through the wrapped
        // context.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    /**
     * Strips one leading slash and splits on '/'; "/flifo/x/ASR" gives ["flifo", "x", "ASR"].
     * String.split drops trailing empty parts, so "a/b/" gives two segments, while "a//b" keeps an
     * empty middle segment.
     */
    public final String[] splitPath(String p) {
        if (p == null) return null;
        // An empty path is left as is and splits to a single empty segment, which no link kind
        // matches.
        if (!p.isEmpty() && p.charAt(0) == '/') {
            p = p.replaceFirst("/", "");
        }
        return p.split("/");
    }

    /**
     * Case-insensitive linear search of the configured airport codes; returns false when the
     * config or its airport list is null.
     */
    public final boolean isAirportCode(String code) {
        boolean result = false;
        final AppConfig appConfig = AppConfig.getInstance();
        if (appConfig != null) {
            List<Airport> airportsList = appConfig.getAirports();
            if (airportsList != null) {
                for (int i = 0; i < airportsList.size(); i++) {
                    if (airportsList.get(i).getCode().equalsIgnoreCase(code)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public final String tomorrowDateString(){
        // Adds one calendar day to the current time and formats it as yyyy-MM-dd with the app
        // locale, the same pattern that TravelUtils.parseDate is given elsewhere.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", AppController.getLocale());
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Closes this activity, and if a link was routed, starts the stored stack again, adding
     * MainNavigation first if the stack is empty so that it is never started with no intents.
     */
    @Override
    public void onBackPressed() {
        finish();
        if (taskStackBuilder != null) {
            if (taskStackBuilder.getIntentCount() == 0) {
                Intent intent = new Intent(this, MainNavigation.class);
                taskStackBuilder.addNextIntent(intent);
            }
            taskStackBuilder.startActivities();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_launcher_main);
        appContext = this.getApplicationContext();
        Intent intent = getIntent();
        // These literals serve both as case labels in the first switch and as the segment keywords
        // matched during dispatch, so changing one changes both which links validate and where
        // they route.
        final String pathFlightStatusByAirportCode = "flifo";
        final String pathFlightStatusByFlightNumber = "status";
        final String pathTimetable = "timetable";
        final String pathSpecialOffers = "deals";
        final String pathLoyality = "loyalty";
        final String pathBooking = "booking";
        final String pathTrips = "trips";
        // Set by the validation switch; decides between routing the link and falling back to the
        // main screen.
        boolean isParseDeepLink = false;
        if (intent != null && intent.getData() != null) {
            Uri linkUri = intent.getData();
            if (linkUri != null) {
                String[] pathSegments = splitPath(linkUri.getPath());
                if (pathSegments != null) {
                    if (pathSegments.length > 0 && pathSegments[0] != null) {
                        String scheme = pathSegments[0];
                        int scheme_number;
                        // Maps the first segment to a link kind. Both flight-status words share
                        // kind 1. Anything unrecognised gets 0, which the next switch does not
                        // handle, so the link stays rejected.
                        switch (scheme) {
                            case pathFlightStatusByAirportCode:
                            case pathFlightStatusByFlightNumber:
                                scheme_number = 1;
                                break;
                            case pathSpecialOffers:
                                scheme_number = 2;
                                break;
                            case pathTimetable:
                                scheme_number = 3;
                                break;
                            case pathLoyality:
                                scheme_number = 4;
                                break;
                            case pathBooking:
                                scheme_number = 5;
                                break;
                            case pathTrips:
                                scheme_number = 6;
                                break;
                            default:
                                scheme_number = 0;
                        }
                        // The flight-status result is held as the text "true" or "false"; only
                        // "true" marks the link as parsed.
                        String flightStatusByCode = "false";
                        switch (scheme_number) {
                            case 1:
                                if (pathSegments[0] != null &&
                                        (pathSegments[0].equals(pathFlightStatusByAirportCode)
                                                || pathSegments[0].equals(pathFlightStatusByFlightNumber))) {
                                    // Needs a date plus at least one more segment, and the date
                                    // must parse as yyyy-MM-dd through TravelUtils. A path of five
                                    // or more segments matches neither branch below and is
                                    // rejected.
                                    if (pathSegments.length > 2) {
                                        if (TravelUtils.parseDate(pathSegments[1], "yyyy-MM-dd") != null) {
                                            boolean isBySegmentValid = false;
                                            // Three segments mean lookup by flight number,
                                            // accepted when the third segment has more than two
                                            // characters. Four segments mean lookup by route and
                                            // need two three-character codes that are both in the
                                            // configured airport list.
                                            if (pathSegments.length == 3) {
                                                // flifo/2017-08-01/ASR
                                                if (pathSegments[2] != null && pathSegments[2].length() > 2) {
                                                    isBySegmentValid = true;
                                                }
                                            } else if (pathSegments.length == 4) {
                                                // flifo/2017-08-01/TBS/ASR
                                                if (pathSegments[2] != null && pathSegments[2].length() == 3 &&
                                                        pathSegments[3] != null && pathSegments[3].length() == 3) {

                                                    final List<Airport> airportsList = AppConfig.getInstance().getAirports();
                                                    boolean is_dep_airport_valid = false;
                                                    boolean is_arr_airport_valid = false;
                                                    // Scans the whole list without breaking, since
                                                    // either code may match any entry; matching ignores
                                                    // case.
                                                    for (int i = 0; i < airportsList.size(); i++) {
                                                        if (airportsList.get(i).getCode().equalsIgnoreCase(pathSegments[2])) {
                                                            is_dep_airport_valid = true;
                                                        }
                                                        if (airportsList.get(i).getCode().equalsIgnoreCase(pathSegments[3])) {
                                                            is_arr_airport_valid = true;
                                                        }
                                                    }

                                                    if (is_dep_airport_valid && is_arr_airport_valid) {
                                                        isBySegmentValid = true;
                                                    }
                                                }
                                            }
                                            flightStatusByCode = isBySegmentValid ? "true" : "false";
                                        }
                                    }
                                }
                                if (flightStatusByCode.equals("true")) {
                                    isParseDeepLink = true;
                                }
                                break;

                            case 2:
                                if (pathSegments[0] != null && pathSegments[0].equals(pathSpecialOffers)) {
                                    // A three-segment deals link is accepted without further
                                    // checks. Any length other than three or four, including a
                                    // bare "deals", is rejected.
                                    if (pathSegments.length == 4) {
                                        // deals/to/iata_code/DEN
                                        if (pathSegments[3] != null && pathSegments[3].trim().length() > 0) {
                                            isParseDeepLink = isAirportCode(pathSegments[3]);
                                        }
                                    } else if (pathSegments.length == 3) {
                                        isParseDeepLink = true;
                                    }
                                }
                                break;

                            case 3:
                                if (pathSegments[0] != null && pathSegments[0].equals(pathTimetable)) {
                                    // Departure in segment 1 and arrival in segment 2 must both be
                                    // three characters after trimming and known airports. The date
                                    // test parses tomorrow's date rather than a URL segment, so it
                                    // passes whenever TravelUtils can read the output of
                                    // tomorrowDateString.
                                    if (pathSegments.length >= 3) {
                                        if (TravelUtils.parseDate(tomorrowDateString(), "yyyy-MM-dd") != null) {
                                            boolean isBySegmentValid = false;
                                            if (pathSegments[1] != null && pathSegments[1].trim().length() == 3
                                                    && isAirportCode(pathSegments[1])) {
                                                if (pathSegments[2] != null && pathSegments[2].trim().length() == 3) {
                                                    isBySegmentValid = isAirportCode(pathSegments[2]);
                                                }
                                            }
                                            if (isBySegmentValid) {
                                                isParseDeepLink = true;
                                            }
                                        }
                                    }
                                }
                                break;

                            case 4:
                                if (pathSegments[0] != null && pathSegments[0].equals(pathLoyality)) {
                                    if (pathSegments.length > 1) {
                                        // accepted unless the "mh" program mask rejects the number
                                        isParseDeepLink = true;
                                        // loyalty/<member number>
                                        if (pathSegments[1] != null && pathSegments[1].trim().length() > 0) {
                                            // Takes the regular expression of the first allowed
                                            // frequent-flyer program whose prefix equals "mh"
                                            // ignoring case. If no such program is configured, the
                                            // link stays accepted.
                                            String MHCodeMask = null;
                                            final List<AllowedFFProgram> airlinesList = AppConfig.getInstance().getAllowedFFPrograms();
                                            if (airlinesList != null) {
                                                for (int i = 0; i < airlinesList.size(); i++) {
                                                    if (airlinesList.get(i).getPrefix().equalsIgnoreCase("mh")) {
                                                        MHCodeMask = airlinesList.get(i).getRegExp();
                                                        break;
                                                    }
                                                }
                                            }
                                            if (MHCodeMask != null) {
                                                // Pattern.matches requires the whole member number
                                                // to match the mask, not just a part of it.
                                                isParseDeepLink = Pattern.matches(MHCodeMask, pathSegments[1]);
                                            }
                                        }
                                    } else {
                                        // A bare loyalty link with no member number is accepted.
                                        isParseDeepLink = true;
                                    }
                                }
                                break;

                            case 5:
                                // Booking links are rejected outright when booking creation is
                                // unavailable. Otherwise segments 1 and 2 only need three
                                // characters after trimming; whether they are real airports is
                                // checked later during dispatch.
                                if (TravelUtils.isCreateBookingAvailable()) {
                                    if (pathSegments[0] != null && pathSegments[0].equals(pathBooking)) {
                                        if (pathSegments.length > 2) {
                                            if (pathSegments[1] != null && pathSegments[1].trim().length() == 3) {
                                                if (pathSegments[2] != null && pathSegments[2].trim().length() == 3) {
                                                    isParseDeepLink = true;
                                                }
                                            }
                                        }
                                    }
                                }
                                break;

                            case 6:
                                if (pathSegments[0] != null && pathSegments[0].equals(pathTrips)) {
                                    if (pathSegments.length > 1) {
                                        // The booking reference in segment 1 must have at least
                                        // five characters.
                                        if (pathSegments[1].length() >= 5) {
                                            isParseDeepLink = true;
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
            // Rejected links, unknown kinds and paths that could not be split open the main screen
            // instead of the requested one.
            if (!isParseDeepLink) {
                Intent intentMain = new Intent(getApplicationContext(), MainNavigation.class);
                startActivity(intentMain);
                ParseDeepLinkActivity.this.finish();
            } else if (isParseDeepLink) {
                final Uri data = intent.getData();
                taskStackBuilder = TaskStackBuilder.create(this);
                // Dispatch uses Uri.getPathSegments, which decodes segments and omits empty ones,
                // while each branch parses its arguments from the raw path again through
                // splitPath.
                List<String> segments = data.getPathSegments();
                if (segments != null) {
                    Intent mainIntent = new Intent(getApplicationContext(), MainNavigation.class);
                    // The field stack starts with MainNavigation so that onBackPressed has a
                    // screen to return to; each branch still launches its own stack through
                    // launchWithBackStack.
                    taskStackBuilder.addNextIntent(mainIntent);

                    // Every segment equal to a link keyword triggers its branch, wherever that
                    // segment sits in the path.
                    for (String segment : segments) {

                        if (pathFlightStatusByAirportCode.equals(segment) ||
                                pathFlightStatusByFlightNumber.equals(segment)) {
                            // Expected deep-link host. The argument Bundle is filled only when the
                            // URI's host equals this string ignoring case; otherwise the
                            // flight-status intent receives null arguments.
                            final String host = getString(R.string.DEEP_LINKING_API_URI);
                            // "flifo/2017-07-01/BD209"
                            // "status/2017-07-01/BD209"
                            // "flifo/2017-07-01/ASR/TBS"
                            // "status/2017-07-01/ASR/TBS"
                            Intent deepLinkIntent = new Intent(getApplicationContext(), MainNavigation.class);
                            deepLinkIntent.setData(getIntent().getData());

                            final Uri uri = getIntent().getData();

                            Bundle args = null;

                            if(uri!=null && uri.getHost()!=null && uri.getPath()!=null && host.equalsIgnoreCase(uri.getHost())){
                                String[] deeplink_data = splitPath(uri.getPath());
                                if(deeplink_data!=null && deeplink_data.length > 2 && deeplink_data[0]!=null) {
                                    args = new Bundle();
                                    args.putBoolean("DEEPLINK", true);
                                    args.putString("DateSelection", deeplink_data[1]);
                                    // Four segments carry the departure and arrival codes, three
                                    // carry a flight number, and the date segment is passed
                                    // through as text. For example, flifo/<date>/ASR/TBS gives
                                    // fromSelecter ASR, toSelecter TBS and byAirports true.
                                    if(deeplink_data.length == 4){
                                        args.putString("fromSelecter", deeplink_data[2]);
                                        args.putString("toSelecter", deeplink_data[3]);
                                        args.putBoolean("byAirports", true);
                                    } else if(deeplink_data.length == 3){
                                        args.putString("flightNumber", deeplink_data[2]);
                                        args.putBoolean("byAirports", false);
                                    }
                                }
                            }

                            launchWithBackStack(IntentFactory.instance.flightStatusIntent(this, args));

                        } else if (pathTimetable.equals(segment)) {
                            final Uri uri = getIntent().getData();
                            Bundle args = null;

                            if(uri!=null && uri.getHost()!=null && uri.getPath()!=null && getString(R.string.DEEP_LINKING_API_URI).equalsIgnoreCase(uri.getHost())){
                                String[] deeplink_data = splitPath(uri.getPath());
                                if(deeplink_data!=null && deeplink_data.length >= 3 && deeplink_data[0]!=null) {
                                    // The timetable date comes from tomorrowDateString, not from
                                    // the link, and is sent as milliseconds from Date.getTime.
                                    final Date date = TravelUtils.parseDate(tomorrowDateString(), "yyyy-MM-dd");
                                    if (date != null) {
                                        args = new Bundle();
                                        args.putBoolean("DEEPLINK", true);
                                        args.putLong("date", date.getTime());
                                        // Airports are passed only for exactly three segments; a
                                        // longer timetable path yields a Bundle that holds the
                                        // date alone.
                                        if (deeplink_data.length == 3) {
                                            args.putString("fromAirport", deeplink_data[1]);
                                            args.putString("toAirport", deeplink_data[2]);
                                        }
                                    }
                                }
                            }

                            launchWithBackStack(IntentFactory.instance.scheduleIntent(this, args));

                        } else if (pathSpecialOffers.equals(segment)) {
                            final Uri uri = getIntent().getData();
                            String iataCode = null;

                            if (uri != null && uri.getHost() != null && uri.getPath() != null &&
                                    getString(R.string.DEEP_LINKING_API_URI).equalsIgnoreCase(uri.getHost())) {
                                String[] deeplink_data = splitPath(uri.getPath());
                                if (deeplink_data != null && deeplink_data.length >= 2 && deeplink_data[0] != null) {
                                    if (deeplink_data[1] != null) {
                                        // Takes the code from segment 3 for a four-segment link
                                        // and from segment 1 otherwise, so deals/to/iata_code/DEN
                                        // gives DEN and deals/DEN/x also gives DEN.
                                        iataCode = deeplink_data[deeplink_data.length == 4 ? 3 : 1]; // iata_code
                                    }
                                }
                            }
                            // Without a code from the link, the start airport falls back to the
                            // user's favourite airport, then to the airport that
                            // TravelUtils.getNearestAirport picks from the configured list. If
                            // none is found, the main screen opens instead of deals.
                            Airport startAirport = null;
                            if (iataCode != null) {
                                startAirport = TravelUtils.findAirportByCode(iataCode);
                            } else {
                                PassengerPreferences preferences = UserProfile.getInstance().getPreferences();
                                if (preferences != null) {
                                    startAirport = TravelUtils.findAirportByCode(preferences
                                            .getFavoriteAirportCode());
                                }
                                if (startAirport == null) {
                                    startAirport = TravelUtils.getNearestAirport(appContext, AppConfig
                                            .getInstance().getAirports());
                                }
                            }
                            if (startAirport != null) {
                                launchWithBackStack(IntentFactory.instance.dealsIntent(this, startAirport));
                            } else {
                                startActivity(new Intent(getApplicationContext(), MainNavigation.class));
                                ParseDeepLinkActivity.this.finish();
                            }

                        } else if (pathLoyality.equals(segment)) {
                            final Uri uri = getIntent().getData();
                            Bundle args = null;

                            if(uri!=null && uri.getHost()!=null && uri.getPath()!=null && getString(R.string.DEEP_LINKING_API_URI).equalsIgnoreCase(uri.getHost())){
                                String[] deeplink_data = splitPath(uri.getPath());
                                // Segment 1 becomes the member number and segment 2 the password
                                // for the profile screen; segments that are absent are left out of
                                // the Bundle.
                                if(deeplink_data!=null && deeplink_data.length > 0) {
                                    args = new Bundle();
                                    if (deeplink_data[0] != null) {
                                        if (deeplink_data.length > 1 && deeplink_data[1] != null) {
                                            args.putString("enrichNumber", deeplink_data[1]);
                                        }
                                        if (deeplink_data.length > 2 && deeplink_data[2] != null) {
                                            args.putString("enrichPassword", deeplink_data[2]);
                                        }
                                    }
                                    args.putBoolean("DEEPLINK", true);
                                }
                            }

                            launchWithBackStack(IntentFactory.instance.profileIntent(this, args));

                        } else if (pathBooking.equals(segment)) {
                            final Uri uri = getIntent().getData();
                            Bundle args = null;

                            boolean isFlightsExists;

                            if(uri!=null && uri.getHost()!=null && uri.getPath()!=null && getString(R.string.DEEP_LINKING_API_URI).equalsIgnoreCase(uri.getHost())){
                                String[] deeplink_data = splitPath(uri.getPath());
                                if(deeplink_data!=null && deeplink_data.length > 1 && deeplink_data[0]!=null) {
                                    args = new Bundle();
                                    // if mandatory parameter (from_airport) is present then check all parameter
                                    isFlightsExists = isAirportCode(deeplink_data[1]);
                                    // fromAirport is added only when segment 1 names a configured
                                    // airport. toAirport also needs that departure to be valid, so
                                    // an unknown origin drops the destination too.
                                    if (deeplink_data[1] != null && isFlightsExists) {
                                        args.putParcelable("fromAirport", TravelUtils.findAirportByCode(deeplink_data[1]));
                                    }
                                    if (deeplink_data.length > 2 && deeplink_data[2] != null &&
                                            isAirportCode(deeplink_data[2]) && isFlightsExists) {
                                        args.putParcelable("toAirport", TravelUtils.findAirportByCode(deeplink_data[2]));
                                    }
                                    if (deeplink_data.length > 3 && deeplink_data[3] != null) {
                                        // An adult count below one, such as "0" or "-2", is raised
                                        // to 1. The cabin class in segment 4 is passed through
                                        // without checks.
                                        int adultCount = TravelUtils.parseIntSafe(deeplink_data[3]);
                                        if (adultCount <= 0) {
                                            adultCount = 1;
                                        }
                                        args.putInt("adultCount", adultCount);
                                    }
                                    if (deeplink_data.length > 4 && deeplink_data[4] != null) {
                                        args.putString("cabinClass", deeplink_data[4]);
                                    }
                                    args.putBoolean("DEEPLINK", true);
                                }
                            }

                            // Booking and trips pass an empty Bundle instead of null when the host
                            // does not match or the path is too short.
                            if(args == null){
                                args = new Bundle();
                            }
                            launchWithBackStack(IntentFactory.instance.bookFlightIntent(this, args));

                        } else if (pathTrips.equals(segment)) {
                            final Uri uri = getIntent().getData();
                            Bundle args = null;

                            if(uri!=null && uri.getHost()!=null && uri.getPath()!=null && getString(R.string.DEEP_LINKING_API_URI).equalsIgnoreCase(uri.getHost())){
                                String[] deeplink_data = splitPath(uri.getPath());
                                if(deeplink_data!=null && deeplink_data.length > 0) {
                                    args = new Bundle();
                                    if (deeplink_data[0] != null) {
                                        if (deeplink_data.length > 1 && deeplink_data[1] != null) {
                                            args.putString("pnr", deeplink_data[1]);
                                        }
                                    }
                                    args.putBoolean("DEEPLINK", true);
                                }
                            }

                            if(args == null){
                                args = new Bundle();
                            }

                            // The PNR is null when the Bundle has no "pnr" entry. If IntentFactory
                            // returns no booking intent, the trips list opens with the same
                            // arguments instead of a specific booking.
                            Intent bookingIntent = IntentFactory.instance.bookingDeepLinkIntent(this, args.getString("pnr"));

                            if(bookingIntent == null) {
                                launchWithBackStack(IntentFactory.instance.myTripsIntent(this, args));
                            } else {
                                launchWithBackStack(bookingIntent);
                            }
                        }
                    }
                }
                // The count is zero only when getPathSegments returned null, because otherwise
                // MainNavigation was added above; this keeps the stack that onBackPressed starts
                // from being empty.
                if(taskStackBuilder.getIntentCount()==0){
                    Intent intent2 = new Intent(this, MainNavigation.class);
                    taskStackBuilder.addNextIntent(intent2);
                }
            }
        } else {
            // With no intent or no URI data there is nothing to route, so the activity just closes
            // without opening another screen.
            ParseDeepLinkActivity.this.finish();
        }
    }
}
