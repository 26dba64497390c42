/*
 * Tests the account area: member sign-in and sign-out, the miles statement, preferences, loyalty
 * deep links, the home membership card and automatic re-sign-in. State is read from the
 * UserProfile singleton and TravelUtils.isMainUserLogged after driving screens through the
 * ProfileScreens helpers. main() and signOut() are shared between tests. openLink() always starts
 * from the home screen before parsing a link. Several tests chain sign-in, sign-out and sign-in
 * again on one profile screen, so each step waits for the logged-in flag before the next.
 */
package app.account;

import static app.account.ProfileScreens.openProfile;
import static app.account.ProfileScreens.shown;
import static app.account.ProfileScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AirlineInfoJobTest;
import aero.developer.itravel.foo.CustomMenuItemsActivity;
import aero.developer.itravel.foo.MainNavigation;
import aero.developer.itravel.foo.ParseDeepLinkActivity;
import aero.developer.itravel.foo.customviews.ExpandableMembershipView;
import aero.developer.itravel.foo.fragments.profilev2.ProfileActivity;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.preferences.PassengerPreferences;
import aero.developer.itravel.foo.objects.profile.Passenger;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.booking2.EnrichSignInDialog;
import app.booking.support.TravelUtils;
import app.info.HtmlContentFragment;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;
import testsupport.BookingFactory;
import testsupport.Screens;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Returns the stored main traveller, which is null when none is stored; the tests show this
     * after a refused sign-in and after a sign-out that clears the travellers.
     */
    static Passenger main() {
        return UserProfile.getInstance().getMainUser();
    }

    /** A member signs in from the profile: the member is the main traveller; the statement shows labelled miles and transactions. */
    @Test
    public void signInShowsMemberAndStatement() {
        ProfileActivity profile = openProfile();
        signIn(profile, "100000002", "Lotus!88");
        // Waits for both the logged-in flag and a non-empty transaction history, so the statement
        // data is there before it is checked.
        Wait.until(() -> TravelUtils.isMainUserLogged() && !main().getLoggedUser().getHistoryTransactions().isEmpty());
        assertEquals("Anna Keller 100000002", main().getFirstName() + " " + main().getLastName() + " " + main().getProgramNumber());
        // A delta of 0 makes this an exact comparison of the balance.
        assertEquals(31000.0, main().getLoggedUser().getBalance(), 0);
        ProfileListFragment list = shown(profile, ProfileListFragment.class);
        assertTrue(Screens.texts(list.primaryPassengerContainer).contains("Anna Keller"));
        // The statement entry is found and tapped by its label text.
        Screens.tap(list.getView(), "Miles history");
        HistoryDetailsFragment history = shown(profile, HistoryDetailsFragment.class);
        RecyclerView rows = history.getView().findViewById(R.id.history_list);
        // The adapter holds two items; the first carries the balance and member number, and the
        // second is only bound once scrolled to.
        assertEquals(2, rows.getAdapter().getItemCount());
        String card = Screens.texts(rows);
        // The balance is shown with a thousands separator, so 31000 appears as "31,000".
        assertTrue(card, card.contains("Available miles | 31,000") && card.contains("100000002"));
        rows.scrollToPosition(1);
        // The second row's text only appears after the scroll has bound it, hence the wait.
        Wait.until(() -> Screens.texts(rows).contains("Enrolment bonus"));
    }

    /** A wrong password is refused with the airline's message; nobody is signed in. */
    @Test
    public void wrongPasswordIsRefused() {
        ProfileActivity profile = openProfile();
        // The password differs from the correct one only in the case of its first letter.
        signIn(profile, "100000002", "lotus!88");
        // The dialog shows the backend's message, which contains "not correct", along with the
        // app's own failure text.
        Wait.until(() -> Screens.dialogText().contains("not correct"));
        assertTrue(Screens.dialogText().contains(profile.getString(R.string.profilev2__signin_failed)));
        assertFalse(TravelUtils.isMainUserLogged());
        assertNull(main());
    }

    /** The form asks for a number of the programme's shape and a password before it sends anything. */
    @Test
    public void signInFormNeedsNumberOfProgrammeShapeAndPassword() {
        ProfileActivity profile = openProfile();
        EnrichSignInDialog dialog = ProfileScreens.openSignIn(profile);
        // Submitting the empty form must mark both fields as required.
        Screens.tap(dialog.getView().findViewById(R.id.sign_in_enrich));
        assertEquals(profile.getString(R.string.error__requiredField), String.valueOf(dialog.numberLayout.getError()));
        assertEquals(profile.getString(R.string.error__requiredField), String.valueOf(dialog.passwordLayout.getError()));
        // The number has eight digits, one fewer than the nine-digit numbers that sign in
        // elsewhere in these tests, and is refused as invalid.
        ProfileScreens.submit(dialog, "10000001", "Secret#2024");
        assertEquals(profile.getString(R.string.InvalidEnrichNumMsg), String.valueOf(dialog.numberLayout.getError()));
        assertTrue(dialog.isAdded());
        // Idling gives any request time to complete; afterwards still no main traveller is stored.
        ProfileScreens.idle(500);
        assertNull(main());
    }

    /** The sign-in dialog's sign-up entry opens the programme's join page inside the app. */
    @Test
    public void signUpOpensJoinPage() throws Exception {
        ProfileActivity profile = openProfile();
        // The sign-up entry is a toolbar menu item of the sign-in dialog.
        ProfileScreens.openSignIn(profile).toolbar.getMenu().performIdentifierAction(R.id.sign_up_item, 0);
        // The intent the menu action started is built into the in-app content activity.
        CustomMenuItemsActivity page = Robolectric.buildActivity(CustomMenuItemsActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        WebView web = shown(page, HtmlContentFragment.class).contentView;
        assertEquals("http://127.0.0.1:8765/loyalty/signup", shadowOf(web).getLastLoadedUrl());
        // Reads the loaded page from the backend: the Scanner's "\A" delimiter makes the whole
        // stream a single token.
        String html = new java.util.Scanner(new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains("<h1>Join iTravel Miles</h1>"));
    }

    /** The sign-in dialog's "Forgot password" opens the programme's reset page. */
    @Test
    public void forgotPasswordOpensResetPage() {
        // Unlike sign-up, the reset page is checked as the data of an intent started from the
        // application, not as a URL loaded into the app's web view.
        AirlineInfoJobTest.installApp(Intent.ACTION_VIEW, "http");
        Screens.tap(ProfileScreens.openSignIn(openProfile()).getView(), "Forgot password?");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("http://127.0.0.1:8765/loyalty/reset-password"), page.getData());
    }

    /**
     * Sign-out keeps the travellers unless asked to clear them; the same person signs in again without a question,
     * another person than the stored main traveller is asked first, and yes makes the member the main one.
     */
    @Test
    public void signOutAndSignInAsAnotherPerson() {
        ProfileActivity profile = openProfile();
        signIn(profile, "100000002", "Lotus!88");
        Wait.until(TravelUtils::isMainUserLogged);
        // Signing out without clearing keeps the main traveller's details and only removes its
        // logged-in member.
        signOut(profile, false);
        assertFalse(TravelUtils.isMainUserLogged());
        assertEquals("Anna", main().getFirstName());
        assertNull(main().getLoggedUser());
        // The same member signs in again; no question is asked, and the wait ends once the
        // logged-in flag is set.
        signIn(profile, "100000002", "Lotus!88");
        Wait.until(TravelUtils::isMainUserLogged);
        signOut(profile, false);

        signIn(profile, "100000001", "Secret#2024");
        // A different member is asked whether to become the primary passenger, and the stored main
        // traveller is unchanged until the answer.
        Wait.until(() -> Screens.dialogText().contains(profile.getString(R.string.profilev2__signIn_primaryPassenger)));
        assertEquals("Anna", main().getFirstName());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(TravelUtils::isMainUserLogged);
        assertEquals("Somchai 100000001", main().getFirstName() + " " + main().getLoggedUser().getMemberId());
        // Checking the clear box on sign-out removes the stored travellers, so main() is null.
        signOut(profile, true);
        assertNull(main());
    }

    /**
     * From the profile screen this opens sign-out through the menu; from the home screen, the
     * caller has already tapped the card's sign-out. It asserts the clear box starts unchecked,
     * ticks it only if clearTravellers is true, confirms, and idles so the sign-out finishes.
     */
    static void signOut(Context screen, boolean clearTravellers) {
        if (screen instanceof ProfileActivity) shadowOf((ProfileActivity) screen).clickMenuItem(R.id.signout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        CheckBox clear = dialog.findViewById(R.id.checkbox);
        assertFalse(clear.isChecked());
        if (clearTravellers) Screens.tap(clear);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen's membership card: sign in from it, the member's card, opened, shows the number, name and miles on the screen; sign out from it. */
    @Test
    public void homeMembershipCardSignsInAndOut() {
        MainNavigation home = Screens.home();
        ExpandableMembershipView card = home.findViewById(R.id.expandableMembershipView);
        // Tapping the card's action text shows the sign-in dialog under the tag "SignInFragment"
        // once the looper is idled.
        Screens.tap(card.actionText);
        shadowOf(Looper.getMainLooper()).idle();
        ProfileScreens.submit((EnrichSignInDialog) home.getSupportFragmentManager().findFragmentByTag("SignInFragment"), "100000001", "Secret#2024");
        Wait.until(TravelUtils::isMainUserLogged);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(card.membershipText.getText().toString(), card.membershipText.getText().toString().contains("Somchai"));
        Screens.tap(card.expandSwitch);
        // Each value must be found in the card pager and actually be on screen; the waits allow
        // the expanded card to bind.
        for (String shown : new String[] {"100000001", "Somchai Vongsa", "12,000"}) {
            Wait.until(() -> Screens.onScreen(Screens.findText(card.cardPager, shown)));
        }
        // The card's sign-out button is matched by the upper-cased sign-out string.
        Screens.tap(card, home.getString(R.string.profilev2__signout).toUpperCase());
        signOut(home, false);
        assertFalse(TravelUtils.isMainUserLogged());
        assertEquals(home.getString(R.string.home__sign_in_text), card.membershipText.getText().toString());
    }

    /** The home screen fetches a signed-in member's miles again: a booking made with the number has earned some. */
    @Test
    public void homeRefreshesMemberMiles() throws Exception {
        signIn(openProfile(), "100000001", "Secret#2024");
        Wait.until(TravelUtils::isMainUserLogged);
        assertEquals(12000.0, main().getLoggedUser().getBalance(), 0);
        // The booking carries the member's carrier and number as frequent-flyer fields, so the
        // backend has miles to credit to that account.
        BookingFactory.book("101", LocalDate.now().plusDays(12), "Y",
                BookingFactory.adult("Somchai", "Vongsa").put("ffqAirline", "QV").put("ffqNumber", "100000001"));
        Screens.home();
        // Returning home fetches the balance again, which must rise above the 12000 read at
        // sign-in.
        Wait.until(() -> main().getLoggedUser().getBalance() > 12000);
        assertTrue(TravelUtils.isMainUserLogged());
    }

    /** Leaving the preferences unsaved asks first, and yes discards; saved, they keep the home airport and the reminder switches. */
    @Test
    public void preferencesDiscardedOrSaved() {
        ProfileActivity profile = openProfile();
        Screens.tap(shown(profile, ProfileListFragment.class).rootView, profile.getString(R.string.profilev2__preferences));
        // Toggling the check-in reminder leaves unsaved changes, so going back must ask before
        // discarding.
        Screens.tap(shown(profile, PreferencesFragment.class).checkInReminderSwitch);
        profile.onBackPressed();
        assertTrue(Screens.dialogText().contains(profile.getString(R.string.profilev2__are_you_sure_discard)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After discarding, the check-in reminder keeps its earlier value of true.
        assertTrue(UserProfile.getInstance().getPreferences().isMobileCheckinReminder());

        Screens.tap(shown(profile, ProfileListFragment.class).rootView, profile.getString(R.string.profilev2__preferences));
        PreferencesFragment preferences = shown(profile, PreferencesFragment.class);
        Screens.pickAirport(profile, preferences.airportWidget, "LPQ");
        // Toggles the check-in reminder off and leaves before-you-fly untouched, so the saved
        // values are false and true.
        Screens.tap(preferences.checkInReminderSwitch);
        shadowOf(profile).clickMenuItem(R.id.menu_save);
        shown(profile, ProfileListFragment.class);
        PassengerPreferences saved = UserProfile.getInstance().getPreferences();
        assertEquals("LPQ", saved.getFavoriteAirportCode());
        assertFalse(saved.isMobileCheckinReminder());
        assertTrue(saved.isBeforeYouFly());
    }

    /** A loyalty link with the number only opens the sign-in form with that number filled in. */
    @Test
    public void loyaltyLinkWithNumberFillsSignInForm() {
        // The link carries only the member number after "loyalty/".
        ProfileActivity profile = openLink("itravel://travelapi/loyalty/100000002");
        shadowOf(Looper.getMainLooper()).idle();
        EnrichSignInDialog dialog = (EnrichSignInDialog) profile.getSupportFragmentManager().findFragmentByTag("SignInFragment");
        assertEquals("100000002", dialog.numberField.getText().toString());
    }

    /** A loyalty link with number and password opens the profile and signs the member in, then shows the statement. */
    @Test
    public void loyaltyLinkSignsInAndOpensStatement() {
        // The link carries the number and then the password as further path segments.
        ProfileActivity profile = openLink("itravel://travelapi/loyalty/100000002/Lotus!88");
        Wait.until(() -> TravelUtils.isMainUserLogged() && !main().getLoggedUser().getHistoryTransactions().isEmpty());
        assertEquals("Anna Keller 100000002", main().getFirstName() + " " + main().getLastName() + " " + main().getLoggedUser().getMemberId());
        ProfileScreens.idle(300);
        // Some time after the automatic sign-in, no dialog text is shown.
        assertEquals("", Screens.dialogText());
        assertFalse(shown(profile, HistoryDetailsFragment.class).transactions.isEmpty());
    }

    /**
     * Starts from the home screen, parses the link, asserts the first started screen is the
     * profile, and builds it from that intent.
     */
    static ProfileActivity openLink(String address) {
        Screens.home();
        ParseDeepLinkActivity parser = Robolectric.buildActivity(ParseDeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(address))).setup().get();
        Intent next = shadowOf(parser).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
    }

    /** The member's password was changed at the airline: the next automatic sign-in (home) signs the member out and says so. */
    @Test
    public void changedPasswordSignsOutOnNextAutoSignIn() {
        signIn(openProfile(), "100000001", "Secret#2024");
        Wait.until(TravelUtils::isMainUserLogged);
        // The backend's password changes while the app still holds the old one.
        backend.server.changePassword("100000001", "Jasmine#2025");
        // a day later: home signs in again automatically when the miles were last fetched over 24 hours ago
        app.BookingHelper.setLongPref("UPDATE_BALANCE_DATE", System.currentTimeMillis() - 25 * 3600 * 1000L);
        MainNavigation home = Screens.home();
        // Waits until the failed automatic sign-in has signed the member out; the dialog then says
        // so.
        Wait.until(() -> !TravelUtils.isMainUserLogged());
        assertTrue(Screens.dialogText().contains(home.getString(R.string.auto_sign_in_failed)));
    }
}
