/*
 * Support logic for PaymentFragment: it makes normalized copies of cards for the summary screen,
 * starts the keychain unlock for the card the fragment picked, and works out which extra payment
 * methods to offer. normalizeCard leaves its input alone; it clones it, reshapes the expiry to
 * MMyyyy, shortens long brand names to two-letter codes, and fills in the number and CCV from a
 * comma-joined string. submitSelectedCard needs selectedCard to be set first, which the fragment's
 * forward handler does. getAvailablePaymentTypes returns at most one entry, PayPal as id 1.
 */
package app.booking.payment2;

import app.KeyChainHelper;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.ShopFlights;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.SerializationUtils;

public class PaymentHelper {
    public PaymentFragment hostFragment;
    /**
     * The same object as hostFragment, held through the listener type.
     */
    public ModifyFareListener listener;
    public CreditCardPaymentInfo selectedCard;

    public PaymentHelper(PaymentFragment fragment) {
        this.listener = (ModifyFareListener) fragment;
        this.hostFragment = fragment;
    }

    public CreditCardPaymentInfo normalizeCard(CreditCardPaymentInfo sourceCard, String cardPassword) {

        // A serialization round trip gives a deep copy, so edits below do not touch the source
        // card; a null source returns null.
        CreditCardPaymentInfo clonedCard = SerializationUtils.clone(sourceCard);
        if (clonedCard != null) {
            String expiryDateString = clonedCard.getexpireDate_MMyyyy();
            // The expiry must be non-null here. Strings without a slash, or with a slash at
            // another position, are kept as they are.
            if (expiryDateString.contains("/")) {
                int idx = expiryDateString.indexOf('/');
                if (idx != -1) {
                    // A one-digit month gets a leading zero, so "1/yyyy" becomes "01yyyy", while
                    // "12/yyyy" becomes "12yyyy".
                    if (idx == 1) {
                        //make M/yyyy => 0Myyyy
                        StringBuilder replacement = new StringBuilder();
                        replacement.append("0");
                        replacement.append(expiryDateString.replace("/", ""));
                        expiryDateString = replacement.toString();
                    } else if (idx == 2) {
                        //make MM/yyyy => MMyyyy
                        expiryDateString = expiryDateString.replace("/", "");
                    }
                }
            }


            // An empty expiry is stored as null instead of an empty string.
            if (expiryDateString.equalsIgnoreCase("")) {
                clonedCard.setexpireDate_MMyyyy(null);
            } else {
                clonedCard.setexpireDate_MMyyyy(expiryDateString);
            }

            String cardCode = clonedCard.getCardCode();

            if (cardCode != null) {
                // Only names longer than two characters are mapped, case-insensitively, so "visa"
                // becomes "VI". Two-letter codes and unknown names pass through unchanged.
                if (cardCode.length() > 2) {
                    if (cardCode.equalsIgnoreCase("Visa")) {
                        cardCode = "VI";
                    } else if (cardCode.equalsIgnoreCase("Amex")) {
                        cardCode = "AX";
                    } else if (cardCode.equalsIgnoreCase("Mastercard")) {
                        cardCode = "CA";
                    } else if (cardCode.equalsIgnoreCase("Maestro")) {
                        cardCode = "ME";
                    } else if(cardCode.equalsIgnoreCase("RuPay")){
                        cardCode = "RU";
                    }
                }
            }
            clonedCard.setCardCode(cardCode);

            //cardPassword holds the card number, or "cardNumber,ccv" as stored by older versions
            if(cardPassword != null && !cardPassword.equalsIgnoreCase("")){
                // split never returns null. "1234 5678,999" gives number "12345678" and CCV "999",
                // while a string without a comma sets only the number.
                String []usernamePasswordSplit = cardPassword.split(",");
                if(usernamePasswordSplit != null) {
                    String username = usernamePasswordSplit[0];
                    if (username != null && username.length() > 0) {
                        username = username.replace(" ", "");
                    }
                    clonedCard.setCardNumber(username);
                    clonedCard.setCardType(1);
                    // Three or more parts set no CCV, and the first part is still used as the
                    // number.
                    if (usernamePasswordSplit.length == 2) {
                        String password = usernamePasswordSplit[1];
                        if (password != null && password.length() > 0) {
                            clonedCard.setCcv(password);
                        }
                    }
                }
            }else{
                // Without a password the number is copied from the source card. Both branches set
                // card type 1.
                clonedCard.setCardNumber(sourceCard.getCardNumber());
                clonedCard.setCardType(1);
            }
        }
        return clonedCard;
    }

    public void submitSelectedCard() {
        // The card code is stored in the session before the unlock dialog opens.
        AppController.getBookingSession().getPaymentTypeInfo().setCardType(selectedCard.getCardCode());
        String username = selectedCard.getVisibleUserInfoFormat();
        String servicename = selectedCard.getServerName();
        // The dialog gets the host fragment together with the card's visible user info and server
        // name.
        KeyChainHelper.showUnlockDialog(hostFragment, username, selectedCard, servicename);
    }

    public List<Integer> getAvailablePaymentTypes() {
        List<Integer> paymentTypes = new ArrayList<>();

        BookingSession session = AppController.getBookingSession();
        ShopFlights shopFlights = AppController.shopFlights;
        // PayPal is offered only when the shop result allows it, the config lists currencies, and
        // the fare currency matches one of them.
        boolean isPaypalAvailable = shopFlights != null ? shopFlights.getPaypal() : false;

        OptionObject outboundOptionObj = session.getOutboundOption();
        OptionObject returnOptionObj = session.getReturnOption();
        AppConfig config = AppConfig.getInstance();
        boolean paypalPayment = false;

        if (config.getPayPalSupportedCurrencies() != null && !config.getPayPalSupportedCurrencies().isEmpty() && isPaypalAvailable) {
            List<String> supportedCurrencies = config.getPayPalSupportedCurrencies();

            if (supportedCurrencies != null) {
                //Fare currency of the outbound option, else of the return option
                String fareCurrency = null;
                if (outboundOptionObj != null) {
                    fareCurrency = outboundOptionObj.getFareDetails().getFareCurrency();
                }
                // The return option's currency is used only when the outbound option is missing or
                // has an empty currency.
                if (returnOptionObj != null && (fareCurrency == null || fareCurrency.length() == 0)) {
                    fareCurrency = returnOptionObj.getFareDetails().getFareCurrency();
                }
                // Matching ignores case, so "eur" matches "EUR" in the supported list.
                if (fareCurrency != null) {
                    for (int i = 0; i < supportedCurrencies.size(); i++) {
                        String supportedCurrency = supportedCurrencies.get(i);
                        if (supportedCurrency != null && supportedCurrency.equalsIgnoreCase(fareCurrency)) {
                            paypalPayment = true;
                        }
                    }
                }
            }
        }

        // For example, supported ["USD", "EUR"] and an outbound fare in "eur" return [1];
        // otherwise the list is empty.
        if (paypalPayment) {
            paymentTypes.add(1); //PayPal
        }

        return paymentTypes;
    }

}
