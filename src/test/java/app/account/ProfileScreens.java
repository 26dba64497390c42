package app.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.MainNavigation;
import aero.developer.itravel.foo.customviews.CountryWidget;
import aero.developer.itravel.foo.fragments.profilev2.FabActivity;
import aero.developer.itravel.foo.fragments.profilev2.ProfileActivity;
import aero.developer.itravel.foo.objects.Country;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import app.booking2.EnrichSignInDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Screens;
import testsupport.Wait;

/** The profile family's ways in: the profile screen from the drawer, its add menu, the sign-in dialog. */
public final class ProfileScreens {
    private ProfileScreens() {
    }

    /** The home screen, then the drawer's header: a guest taps the welcome text, which leads to the profile. */
    public static ProfileActivity openProfile() {
        MainNavigation home = Screens.home();
        home.getDrawerLayout().openDrawer(GravityCompat.START, false);
        Screens.tap(home.findViewById(R.id.fullName));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("the drawer opened no profile", next);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return profile;
    }

    public static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        assertNotNull("no " + type.getSimpleName() + " shown", f);
        return type.cast(f);
    }

    /** Signs in through the profile's menu and the sign-in dialog (the reply comes later). */
    public static void signIn(ProfileActivity profile, String number, String password) {
        submit(openSignIn(profile), number, password);
    }

    /** Fills the sign-in dialog and sends it. */
    public static void submit(EnrichSignInDialog dialog, String number, String password) {
        dialog.numberField.setText(number);
        dialog.passwordField.setText(password);
        Screens.tap(dialog.getView().findViewById(R.id.sign_in_enrich));
    }

    public static EnrichSignInDialog openSignIn(ProfileActivity profile) {
        shadowOf(profile).clickMenuItem(R.id.signin);
        shadowOf(Looper.getMainLooper()).idle();
        return (EnrichSignInDialog) profile.getSupportFragmentManager().findFragmentByTag("SignInFragment");
    }

    /** Opens the profile's add menu: taps its floating button, found by its label, and starts the chooser it asks for. */
    public static FabActivity openAddMenu(ProfileActivity profile) {
        Screens.tap(profile.getWindow().getDecorView(), profile.getString(R.string.profilev2__add_menu));
        return Robolectric.buildActivity(FabActivity.class, shadowOf(profile).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Opens the profile's add menu and picks the entry with this label. */
    public static void addFromMenu(ProfileActivity profile, int entry) {
        FabActivity fab = openAddMenu(profile);
        ShadowActivity.IntentForResult chooser = shadowOf(profile).getNextStartedActivityForResult();
        Screens.tap(fab.getWindow().getDecorView(), fab.getString(entry));
        shadowOf(profile).receiveResult(chooser.intent, shadowOf(fab).getResultCode(), shadowOf(fab).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a country widget's picker and taps the country with the ISO code (2 letters). */
    public static void pickCountry(FragmentActivity screen, CountryWidget widget, String iso2) {
        Screens.pick(screen, widget, "FilterCountryDialog", item -> iso2.equalsIgnoreCase(((Country) item).getAbbreviation()), iso2);
    }

    /** Turns the phone: the system makes the screen anew and restores its fragments; returns the new screen. */
    public static <T extends Activity> T turn(T screen) {
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a != screen && a.getClass() == screen.getClass()) return (T) a;
        }
        throw new AssertionError("no new " + screen.getClass().getSimpleName());
    }

    /** Lets the main looper and the network run for a while. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        Wait.until(() -> System.currentTimeMillis() > end, millis + 5000);
    }
}
