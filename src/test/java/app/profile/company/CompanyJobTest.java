/*
 * Robolectric tests for the companies kept under GST details. They cover adding, editing,
 * deleting, validation, a screen turn, and the add menu when GST refunds are off. Every test
 * except the last turns on GST refunds in the Backend rule before opening the profile. Companies
 * are filled through two fill overloads: one opens the form from the add menu, the other fills a
 * form already shown. Saving goes through the activity's save menu item, and the results are read
 * back from UserProfile.getAppGSTs.
 */
package app.profile.company;

import static app.account.ProfileScreens.openProfile;
import static app.account.ProfileScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.profilev2.FabActivity;
import aero.developer.itravel.foo.fragments.profilev2.ProfileActivity;
import aero.developer.itravel.foo.objects.AppGST;
import aero.developer.itravel.foo.objects.UserProfile;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import app.account.GstListFragment;
import app.account.ProfileListFragment;
import app.account.ProfileScreens;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class CompanyJobTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Opens the company form from the profile's add menu. It then fills the form with the fixed
     * registration number "BRN 4711", which contains a space.
     */
    static CompanyFragment fill(ProfileActivity profile, String name, String email) {
        ProfileScreens.addFromMenu(profile, R.string.profilev2__add_comapny_text);
        return fill(shown(profile, CompanyFragment.class), name, "BRN 4711", email);
    }

    /**
     * Fills a form that is already shown and returns it, so that callers can read its error
     * layouts.
     */
    public static CompanyFragment fill(CompanyFragment form, String name, String brn, String email) {
        form.companyNameField.setText(name);
        form.companyBrnField.setText(brn);
        form.companyEmailField.setText(email);
        form.companyAddressField.setText("12 Samsenthai Road");
        form.companyCityField.setText("Vientiane");
        form.companyStateField.setText("VT");
        // Picks the country by its code "LA". The first test reads it back as the ISO3 value
        // "lao".
        ProfileScreens.pickCountry(form.getActivity(), form.countryWidget, "LA");
        return form;
    }

    /**
     * Where the airline takes GST refunds, a company added from the profile's add menu (all its fields with a height) is kept
     * with the travellers' profile; under GST details a tap on its name opens it to be changed or deleted, and the list's add
     * button adds another; deleting the last company (its registration number has a space) leaves GST details.
     */
    @Test
    public void addEditAndDeleteCompany() {
        backend.server.gstRefund(true);
        ProfileActivity profile = openProfile();
        CompanyFragment form = fill(profile, "Lao Trading Co", "billing@laotrading.example");
        // A height above zero proves the field was laid out and not just marked visible.
        for (View field : new View[]{form.companyCityField, form.companyStateField}) assertTrue(field.isShown() && field.getHeight() > 0);
        shadowOf(profile).clickMenuItem(R.id.menu_save);
        List<AppGST> companies = UserProfile.getInstance().getAppGSTs();
        assertEquals(1, companies.size());
        // The name is stored upper-case and the registration number keeps its space.
        assertEquals("LAO TRADING CO|BRN 4711|lao", companies.get(0).getName() + "|" + companies.get(0).getBrn() + "|"
                + companies.get(0).getCountry().getAbbreviation_iso3());

        Screens.tap(shown(profile, ProfileListFragment.class).getView(), profile.getString(R.string.profilev2__comapnies));
        // A company is listed under its stored upper-case name.
        Screens.tap(shown(profile, GstListFragment.class).getView(), "LAO TRADING CO");
        shown(profile, CompanyFragment.class).companyCityField.setText("Luang Prabang");
        shadowOf(profile).clickMenuItem(R.id.menu_save);
        // The city keeps the casing it was typed with, unlike the name.
        assertEquals("Luang Prabang", UserProfile.getInstance().getAppGSTs().get(0).getCity());

        // The GST list's own add button opens an empty company form.
        Screens.tap(shown(profile, GstListFragment.class).getView(), profile.getString(R.string.profilev2__add_comapny_text));
        fill(shown(profile, CompanyFragment.class), "Mekong Freight", "BRN0815", "accounts@mekongfreight.example");
        shadowOf(profile).clickMenuItem(R.id.menu_save);
        delete(profile, "LAO TRADING CO");
        companies = UserProfile.getInstance().getAppGSTs();
        assertEquals(1, companies.size());
        assertEquals("MEKONG FREIGHT", companies.get(0).getName());
        delete(profile, "MEKONG FREIGHT");
        assertTrue(UserProfile.getInstance().getAppGSTs().isEmpty());
        // Once the last company is deleted, the GST list fragment is no longer held under its
        // class-name tag.
        assertNull(profile.getSupportFragmentManager().findFragmentByTag(GstListFragment.class.getSimpleName()));
    }

    /** A saved company whose name alone is changed asks before going back drops the change. */
    @Test
    public void nameEditAsksBeforeDiscard() {
        backend.server.gstRefund(true);
        ProfileActivity profile = openProfile();
        fill(profile, "Lao Trading Co", "billing@laotrading.example");
        shadowOf(profile).clickMenuItem(R.id.menu_save);
        Screens.tap(shown(profile, ProfileListFragment.class).getView(), profile.getString(R.string.profilev2__comapnies));
        Screens.tap(shown(profile, GstListFragment.class).getView(), "LAO TRADING CO");
        // Only the name is changed, and that change alone is enough for going back to ask first.
        shown(profile, CompanyFragment.class).companyNameField.setText("Lao Trading Company");
        profile.onBackPressed();
        assertTrue(Screens.dialogText().contains(profile.getString(R.string.profilev2__are_you_sure_discard)));
    }

    /** Opens a company from GST details by its name and deletes it. */
    static void delete(ProfileActivity profile, String name) {
        Screens.tap(shown(profile, GstListFragment.class).getView(), name);
        // Delete is found on the form by that label's text. The AlertDialog that follows is
        // confirmed on the next line.
        Screens.tap(shown(profile, CompanyFragment.class).getView(), profile.getString(R.string.mytripsv2_delete_trip_confirm));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A bad e-mail is marked, and an address outside the airline's address pattern is refused; nothing is kept. */
    @Test
    public void invalidCompanyIsRefused() {
        backend.server.gstRefund(true);
        ProfileActivity profile = openProfile();
        // "billing@" has nothing after the @, so the e-mail is marked.
        CompanyFragment form = fill(profile, "Lao Trading Co", "billing@");
        shadowOf(profile).clickMenuItem(R.id.menu_save);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(profile.getString(R.string.error__email_invalid), String.valueOf(form.emailLayout.getError()));
        form.companyEmailField.setText("billing@laotrading.example");
        // With the e-mail now valid, only the semicolon address is left to fail. The refusal
        // therefore comes as a dialog, not a field error.
        form.companyAddressField.setText("12 Samsenthai Road; Unit 7");
        shadowOf(profile).clickMenuItem(R.id.menu_save);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.dialogText().contains(profile.getString(R.string.profilev2__invalid_address_save)));
        // Neither save attempt stored a company.
        assertTrue(UserProfile.getInstance().getAppGSTs().isEmpty());
    }

    /** Turning the phone while the company form's country picker is open closes the picker; the profile screen stays. */
    @Test
    public void turningThePhoneClosesCountryPicker() {
        backend.server.gstRefund(true);
        ProfileActivity profile = openProfile();
        ProfileScreens.addFromMenu(profile, R.string.profilev2__add_comapny_text);
        Screens.tap(shown(profile, CompanyFragment.class).countryWidget);
        ProfileActivity turned = ProfileScreens.turn(profile);
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("FilterCountryDialog"));
        assertTrue(Screens.shows(shown(turned, ProfileListFragment.class).getView()));
    }

    /** Without GST refunds the profile lists no companies, so its add menu offers none. */
    @Test
    public void noCompanyWithoutGstRefunds() {
        ProfileActivity profile = openProfile();
        // The add menu is its own FabActivity, so its buttons are looked up there.
        FabActivity menu = ProfileScreens.openAddMenu(profile);
        assertTrue(menu.findViewById(R.id.fab_add_card).isShown());
        // The card button shows but the company button does not, because GST refunds were never
        // turned on.
        assertFalse(menu.findViewById(R.id.fab_add_company).isShown());
    }
}
