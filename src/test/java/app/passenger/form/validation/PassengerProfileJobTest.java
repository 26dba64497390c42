/*
 * Robolectric tests that drive the traveller form as a user would and then check what was stored.
 * They type into fields, go through the date and country pickers and the special-services screen,
 * and save with the button or the menu item. Results are read back from the UserProfile singleton
 * and from the views. The helpers share the steps. newTraveller opens an empty form, fill
 * completes it, and pickDate and pickFirstCountry work the dialogs. Each dialog step idles the
 * main looper so that posted work has run before the next step reads dialogs, fragments or stored
 * data.
 */
package app.passenger.form.validation;

import static app.account.ProfileScreens.openProfile;
import static app.account.ProfileScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.profilev2.ProfileActivity;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.account.ProfileListFragment;
import app.account.ProfileScreens;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class PassengerProfileJobTest {
    /**
     * JUnit builds a new test-class instance for every test method, so each test gets its own
     * Backend rule.
     */
    @Rule
    public Backend backend = new Backend();

    /** Fills the traveller form as a user does: names, birth date picker, gender, nationality picker, contact. */
    static void fill(PassengerProfileFragment form, String given, String middle, String surname, int year, String email, String phone) {
        form.givenNameEditText.setText(given);
        form.middleNameEditText.setText(middle);
        form.surnameEditText.setText(surname);
        // DatePickerDialog months count from zero, so 4 is May. The first test reads this back as
        // 17/05/1990.
        pickDate(form.birthDateEditText, year, 4, 17);
        // The chosen gender is stored as "F", as the first test's expected string shows.
        Screens.tap(form.femaleRadio);
        // The nationality picker opens as the dialog fragment that pickFirstCountry looks up by
        // tag.
        Screens.tap(form.nationalityWidget);
        pickFirstCountry(form);
        // the form then asks for the passport's country of issue
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        pickFirstCountry(form);
        form.emailEditText.setText(email);
        form.phoneNumberView.phoneNumberField.setText(phone);
        // Runs any work the field edits posted, before the caller saves or reads the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets a date field through the date picker it opens when tapped. */
    static void pickDate(TextView field, int year, int month, int day) {
        Screens.tap(field);
        // The latest dialog is the one the tap opened. The cast fails if the tap opened no date
        // picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Only the positive button hands the date to the field. Calling updateDate alone leaves
        // the field unchanged.
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pickFirstCountry(PassengerProfileFragment form) {
        // DialogFragment.show commits its transaction asynchronously. Without this idle,
        // findFragmentByTag can return null and the next line would throw.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment countries = (DialogFragment) form.getActivity().getSupportFragmentManager().findFragmentByTag("FilterCountryDialog");
        ListView list = countries.getDialog().findViewById(R.id.airport_widget_list);
        // The false makes this a plain tap, which picks the first country. The card tests pass
        // true for a long press.
        Screens.tapItem(list, 0, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PassengerProfileFragment newTraveller(ProfileActivity profile) {
        // Opens the profile's add menu and chooses its add-traveller entry. shown then returns the
        // traveller form once it is on screen.
        ProfileScreens.addFromMenu(profile, R.string.profilev2__add_traveler_text);
        return shown(profile, PassengerProfileFragment.class);
    }

    /**
     * The first traveller saved (with a passport) is the main one; the next is a companion listed on the profile, whose row opens
     * the form filled in: a change is saved, and the form's delete removes them.
     */
    @Test
    public void addEditAndRemoveTravellers() {
        ProfileActivity profile = openProfile();
        PassengerProfileFragment form = newTraveller(profile);
        // Each section heading of a new form must show text.
        for (TextView heading : new TextView[]{form.headerView, form.contactInfoHeaderView, form.passengerInfoHeaderView, form.loyaltyTitleView, form.specialServicesTitleView}) {
            assertTrue(heading + " is blank", Screens.shows(heading));
        }
        fill(form, "Anna", "Maria", "Keller", 1990, "anna@example.com", "2055512345");
        form.passportNumberEditText.setText("P1234567");
        // Month 0 is January, so the expiry is stored as 31/01/2031.
        pickDate(form.passportExpiryEditText, 2031, 0, 31);
        Screens.tap(form.saveButton);
        // The list fragment is kept so that its companions row can be tapped later.
        ProfileListFragment list = shown(profile, ProfileListFragment.class);
        Passenger main = UserProfile.getInstance().getMainUser();
        // The expected string shows names stored upper-case and dates as dd/MM/yyyy.
        assertEquals("ANNA MARIA KELLER 17/05/1990 F P1234567 31/01/2031", main.getFirstName() + " " + main.getMiddleName() + " "
                + main.getLastName() + " " + main.getDateOfBirth() + " " + main.getGender() + " " + main.getPassportNumber() + " "
                + main.getPassportExpiryDate());

        // A main traveller now exists, so this one is stored as a companion.
        form = newTraveller(profile);
        fill(form, "Lena", "", "Keller", 2015, "lena@example.com", "2055512346");
        // special services name their groups and options; the meal chosen by its name is kept
        Screens.tap(form.ssrTextView);
        SpecialServiceFragment services = shown(profile, SpecialServiceFragment.class);
        // The group is expanded and the looper idled so its option rows exist before their texts
        // are read and one is tapped.
        services.ssrList.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The message argument is the list's text, so a failure shows what the list actually held.
        assertTrue(Screens.texts(services.ssrList), Screens.texts(services.ssrList).startsWith("Special meals | "));
        Screens.tap(services.ssrList, "Vegetarian meal");
        Screens.tap(services.getView(), profile.getString(R.string.profilev2__save_button));
        form = shown(profile, PassengerProfileFragment.class);
        // The form shows the meal by its name.
        assertEquals("Vegetarian meal", form.ssrTextView.getText().toString());
        Screens.tap(form.saveButton);
        shown(profile, ProfileListFragment.class);
        ProfileScreens.idle(300);
        List<Passenger> companions = UserProfile.getInstance().getAllPassengersWithoutMainUser();
        assertEquals(1, companions.size());
        // The meal is stored as the code "VGML", while the form showed "Vegetarian meal".
        assertEquals("LENA VGML", companions.get(0).getFirstName() + " " + companions.get(0).getSpecialMeal());
        // A companion's row shows the first and last name in upper case.
        assertTrue(Screens.texts(list.companionsContainer).contains("LENA KELLER"));

        Screens.tap(list.companionsContainer, "LENA KELLER");
        form = shown(profile, PassengerProfileFragment.class);
        // The comparison is made in upper case, so it holds whether the field shows the name as
        // typed or as stored.
        assertEquals("LENA", form.givenNameEditText.getText().toString().toUpperCase());
        form.emailEditText.setText("lena.keller@example.com");
        Screens.tap(form.saveButton);
        list = shown(profile, ProfileListFragment.class);
        assertEquals("lena.keller@example.com", UserProfile.getInstance().getAllPassengersWithoutMainUser().get(0).getEmail());

        ProfileScreens.idle(300);
        Screens.tap(list.companionsContainer, "LENA KELLER");
        // Delete is found by its label on the reopened form. The AlertDialog that follows must be
        // confirmed before anything is removed.
        Screens.tap(shown(profile, PassengerProfileFragment.class).getView(), profile.getString(R.string.profilev2__not_saved_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the companion goes. The main traveller saved first is still there.
        assertTrue(UserProfile.getInstance().getAllPassengersWithoutMainUser().isEmpty());
        assertEquals("ANNA", UserProfile.getInstance().getMainUser().getFirstName());
    }

    /** A new traveller whose gender is left unchosen is not saved: the form asks for it and marks the gender group. */
    @Test
    public void travellerWithoutGenderIsRefused() {
        ProfileActivity profile = openProfile();
        PassengerProfileFragment form = newTraveller(profile);
        form.givenNameEditText.setText("Anna");
        form.surnameEditText.setText("Keller");
        pickDate(form.birthDateEditText, 1990, 4, 17);
        // This saves through the activity's menu item rather than the form's save button.
        shadowOf(profile).clickMenuItem(R.id.menu_save);
        shadowOf(Looper.getMainLooper()).idle();
        // The resource string is trimmed so that surrounding whitespace in it cannot break the
        // contains check.
        assertTrue(Screens.dialogText().contains(profile.getString(R.string.profilev2__addPassenger_gender_not_checked).trim()));
        // The gender group's background must be a ColorDrawable in the error colour. Any other
        // drawable makes the cast throw.
        assertEquals(ContextCompat.getColor(profile, R.color.error_red), ((ColorDrawable) form.genderGroup.getBackground()).getColor());
        // Nothing was saved, so there is still no main user.
        assertEquals(null, UserProfile.getInstance().getMainUser());
    }

    /** Turning the phone while the traveller form's dial-code picker is open closes the picker; the profile screen stays. */
    @Test
    public void turningThePhoneClosesDialCodePicker() {
        ProfileActivity profile = openProfile();
        // Tapping the dial-code area opens the same tagged country dialog that the nationality
        // picker uses.
        Screens.tap(newTraveller(profile).phoneNumberView.countryCodeContainer);
        // turn returns the recreated activity, and the checks that follow run on it.
        ProfileActivity turned = ProfileScreens.turn(profile);
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("FilterCountryDialog"));
        assertTrue(Screens.shows(shown(turned, ProfileListFragment.class).getView()));
    }

    /** Saving checks the e-mail, the phone number and the frequent-flyer number's shape; nothing is stored. */
    @Test
    public void invalidFieldsAreMarkedAndNothingIsSaved() {
        ProfileActivity profile = openProfile();
        PassengerProfileFragment form = newTraveller(profile);
        // The e-mail lacks a domain ending and the phone has only two digits. Both are rejected
        // when saving.
        fill(form, "Anna", "", "Keller", 1990, "anna@example", "12");
        form.frequentFlyerNumberEditText.setText("12345");
        shadowOf(profile).clickMenuItem(R.id.menu_save);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(profile.getString(R.string.error__email_invalid), String.valueOf(form.emailLayout.getError()));
        assertEquals(profile.getString(R.string.profilev2__validation_loyalty_invalid), String.valueOf(form.loyaltyLayout.getError()));
        // Only the start is compared, since the message may go on with further detail.
        assertTrue(String.valueOf(form.phoneNumberView.inputLayout.getError()).startsWith("Please enter a valid phone number"));
        // After the failed checks the save button stays disabled.
        assertFalse(form.saveButton.isEnabled());
        assertEquals(null, UserProfile.getInstance().getMainUser());
    }
}
