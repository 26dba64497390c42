package app.payment.creditcard.ui;

import static app.account.ProfileScreens.openProfile;
import static app.account.ProfileScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.profilev2.ProfileActivity;
import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.widget.EditText;

import app.KeyChainHelper;
import app.account.ProfileScreens;

import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class CardJobTest {
    @Rule
    public Backend backend = new Backend();

    static AddCreditCardFragment addCardForm(ProfileActivity profile) {
        ProfileScreens.addFromMenu(profile, R.string.profilev2__add_payment_card_text);
        return shown(profile, AddCreditCardFragment.class);
    }

    /** Types a card by hand (the scanner is a device feature): number, holder, expiry picker, CVV, billing address. */
    static void fill(AddCreditCardFragment form, String number, String holder, int year, int month, String cvv) {
        form.cardNumberField.setText(number);
        form.fullNameField.setText(holder);
        Screens.tap(form.expireDateField);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.securityCodeField.setText(cvv);
        form.addressField.setText("1 Lane Xang Avenue");
        form.cityField.setText("Vientiane");
        form.stateField.setText("VT");
        form.postCodeField.setText("01000");
        form.emailField.setText("anna@example.com");
        ProfileScreens.pickCountry(form.getActivity(), form.countryWidget, "LA");
    }

    /** Saves the form and answers the key chain password dialog; returns that dialog. */
    static AlertDialog save(AddCreditCardFragment form, String password, String confirmation) {
        Screens.tap(form.getView().findViewById(R.id.save_credit_card));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.KeyChainPassword)).setText(password);
        ((EditText) dialog.findViewById(R.id.KeyChainPasswordConfirm)).setText(confirmation);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static List<CreditCardPaymentInfo> cards() {
        return UserProfile.getInstance().getTravelerInfo() == null ? null : UserProfile.getInstance().getTravelerInfo().getCreditCards();
    }

    /**
     * Cards typed by hand are kept behind the key chain password (set with the first), listed masked under payment methods, deleted.
     * The profile holds the main traveller, two companions and the companies button, so it scrolls down to Payments.
     */
    @Test
    public void addListAndDeleteCards() {
        backend.server.gstRefund(true);
        for (String name : new String[]{"Anna", "Lena", "Max"}) {
            Passenger traveller = new Passenger();
            traveller.setFirstName(name);
            traveller.setLastName("Keller");
            traveller.setMainUser(name.equals("Anna"));
            UserProfile.getInstance().insertPassenger(traveller);
        }
        ProfileActivity profile = openProfile();
        fill(addCardForm(profile), "4111 1111 1111 1111", "ANNA KELLER", 2030, 4, "123");
        save(shown(profile, AddCreditCardFragment.class), "Wallet#1", "Wallet#1");
        assertEquals(1, cards().size());
        assertEquals("************1111 05/2030 ANNA KELLER", cards().get(0).getCardNumber() + " " + cards().get(0).getexpireDate_MMyyyy()
                + " " + cards().get(0).getCardHolderName());
        assertTrue(KeyChainHelper.keyChainExists());

        // the second from the payment list's add button
        Screens.tap(shown(profile, app.account.ProfileListFragment.class).rootView, profile.getString(R.string.profilev2___payments));
        Screens.tap(shown(profile, PaymentListFragment.class).getView(), profile.getString(R.string.profilev2__add_payment_card_text));
        fill(shown(profile, AddCreditCardFragment.class), "5555 5555 5555 4444", "ANNA KELLER", 2031, 0, "321");
        save(shown(profile, AddCreditCardFragment.class), "Wallet#1", "");
        assertEquals(2, cards().size());
        PaymentListFragment list = shown(profile, PaymentListFragment.class);
        assertTrue(Screens.texts(list.getView()).contains("1111") && Screens.texts(list.getView()).contains("4444"));

        // a long press deletes a card once the key chain password is given
        deleteFirstCard(profile, "Wallet#1");
        assertEquals(1, cards().size());
    }

    /** A saved card's key chain entry, as the payment step unlocks it, holds the number but not the security code. */
    @Test
    public void savedCardKeepsNoSecurityCode() {
        ProfileActivity profile = openProfile();
        fill(addCardForm(profile), "4111 1111 1111 1111", "ANNA KELLER", 2030, 4, "123");
        save(shown(profile, AddCreditCardFragment.class), "Wallet#1", "Wallet#1");
        CreditCardPaymentInfo card = cards().get(0);
        assertEquals("4111 1111 1111 1111", KeyChainHelper.readKeyChainSecret("Wallet#1".toCharArray(),
                card.getVisibleUserInfoFormat().toCharArray(), card.getServerName()));
    }

    /** Long-presses the first listed card, confirms the deletion and gives the key chain password; returns that dialog. */
    static AlertDialog deleteFirstCard(ProfileActivity profile, String keyChainPassword) {
        Screens.tapItem(shown(profile, PaymentListFragment.class).gridView, 0, true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.KeyChainPassword)).setText(keyChainPassword);
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return password;
    }

    /**
     * Wrong passwords for deleting a card still count after leaving the payment list and coming back, or after opening
     * the add-card form from it and going back: the third one closes the key chain.
     */
    @Test
    public void deletePasswordLockoutHoldsAfterLeavingTheList() {
        ProfileActivity profile = openProfile();
        fill(addCardForm(profile), "4111 1111 1111 1111", "ANNA KELLER", 2030, 4, "123");
        save(shown(profile, AddCreditCardFragment.class), "Wallet#1", "Wallet#1");
        Screens.tap(shown(profile, app.account.ProfileListFragment.class).rootView, profile.getString(R.string.profilev2___payments));
        deleteFirstCard(profile, "wallet#1").cancel();
        profile.onBackPressed();
        Screens.tap(shown(profile, app.account.ProfileListFragment.class).rootView, profile.getString(R.string.profilev2___payments));
        deleteFirstCard(profile, "wallet#1").cancel();
        Screens.tap(shown(profile, PaymentListFragment.class).getView(), profile.getString(R.string.profilev2__add_payment_card_text));
        shown(profile, AddCreditCardFragment.class);
        profile.onBackPressed();
        assertFalse(deleteFirstCard(profile, "wallet#1").isShowing());
        assertEquals(profile.getString(R.string.booking__paymentinfo_KeyChainWrongPass_ThreeXAttempt_msg), Screens.dialogMessage());
    }

    /** The form refuses a number failing the Luhn check, a past expiry, a short CVV and a holder with digits. */
    @Test
    public void invalidCardFieldsAreRefused() {
        ProfileActivity profile = openProfile();
        AddCreditCardFragment form = addCardForm(profile);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        fill(form, "4111 1111 1111 1112", "ANNA K3LLER", lastMonth.get(Calendar.YEAR), lastMonth.get(Calendar.MONTH), "12");
        Screens.tap(form.getView().findViewById(R.id.save_credit_card));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(profile.getString(R.string.error__creditCardLuhnNotValid), String.valueOf(form.cardNumberLayout.getError()));
        assertEquals(profile.getString(R.string.error__creditCardfullName), String.valueOf(form.fullNameLayout.getError()));
        assertEquals(profile.getString(R.string.error__creditCardexpiryDateinvalid), String.valueOf(form.expireDateLayout.getError()));
        assertEquals(profile.getString(R.string.error__creditCardsecurityCodeInvalid), String.valueOf(form.securityCodeLayout.getError()));
        assertNull(cards());
        assertFalse(KeyChainHelper.keyChainExists());
    }

    /**
     * A new key chain needs the password twice; three wrong passwords for a later card close it:
     * confirming wipes the key chain and the saved cards.
     */
    @Test
    public void keyChainPasswordRules() {
        ProfileActivity profile = openProfile();
        fill(addCardForm(profile), "4111 1111 1111 1111", "ANNA KELLER", 2030, 4, "123");
        AddCreditCardFragment form = shown(profile, AddCreditCardFragment.class);
        AlertDialog dialog = save(form, "Wallet#1", "Wallet#2");
        assertTrue(dialog.isShowing());
        assertEquals(profile.getString(R.string.paymentinfov2__passwordconfirm_error),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) dialog.findViewById(R.id.input_layout_keychainpass_confirm)).getError()));
        ((EditText) dialog.findViewById(R.id.KeyChainPasswordConfirm)).setText("Wallet#1");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cards().size());

        fill(addCardForm(profile), "5555 5555 5555 4444", "ANNA KELLER", 2031, 0, "321");
        form = shown(profile, AddCreditCardFragment.class);
        dialog = save(form, "wallet#1", "");
        for (int attempt = 2; attempt <= 3; attempt++) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        assertEquals(1, cards().size());
        AlertDialog locked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(profile.getString(R.string.booking__paymentinfo_KeyChainWrongPass_ThreeXAttempt_msg), shadowOf(locked).getMessage().toString());
        locked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cards());
        assertFalse(KeyChainHelper.keyChainExists());
    }
}
