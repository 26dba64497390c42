/*
 * Identifies payment card brands from a digit string and checks Luhn checksums. CARD_TYPES holds
 * one matcher per brand. findCardType tries them in array order and returns the first whose
 * matches accepts the number, or null. Each brand tests prefix and length, some through a regex
 * and some through CreditCardEditText helpers, and the Amex type also requires a passing checksum.
 * There are two Luhn routines: checkLuhnDigits throws on non-digits, while isLuhnValid passes
 * numbers of 19 or more characters unchecked.
 */
package app.booking.support;

import aero.developer.itravel.foo.customviews.creditcardcustomview.CreditCardEditText;
import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.validator.CreditCardValidator;

public class CardValidation {

    /**
     * Order matters because findCardType returns the first match, so a number accepted by two
     * types resolves to the earlier one. Maestro and Rupay are built with a null marker.
     */
    public static final CardType2[] CARD_TYPES = {
            new VisaCardType(),
            new MastercardType(),
            new AmexCardType(),
            new DiscoverCardType(),
            new DinersClubCardType(),
            new JcbCardType(),
            new UatpCardType(),
            new MaestroCardType(null),
            new RupayCardType(null),
    };

    /**
     * Luhn check that walks from the rightmost digit and doubles every second one, folding doubled
     * values above 9 into their digit sum. Example: "59" gives 9 + (5*2 = 10 → 1 + 0 = 1) = 10, so
     * it passes. An empty string sums to 0 and passes.
     */
    public static boolean checkLuhnDigits(String digitString) {
        int sum = 0;
        boolean alt = false;
        for (int i = digitString.length() - 1; i >= 0; i--) {
            char curDigit = digitString.charAt(i);
            if (curDigit < 0x30 || curDigit > 0x39) {
                throw new NumberFormatException(
                        "Digital character expected, but got: '" + curDigit
                                + "' at position: " + i);
            }
            int curAddend = curDigit - 0x30; // Convert ASCII to numeric value
            // alt starts false, so the rightmost (check) digit is never doubled.
            if (alt) {
                curAddend *= 2;
                if (curAddend > 9) {
                    // At most 18, so the digit sum is at most 1 + 8 = 9
                    curAddend = (curAddend / 10) + (curAddend % 10);
                }
            }
            sum += curAddend;
            alt = !alt;
        }
        return sum % 10 == 0;
    }

    /**
     * Returns null when no type accepts the number, so callers must handle an unrecognised brand.
     */
    public static CardType2 findCardType(String cardNumber) {
        for (CardType2 cardType : CARD_TYPES) {
            if (cardType.matches(cardNumber)) return cardType;
        }
        return null;
    }

    /**
     * Same Luhn test by another route. Digits at even indexes of the reversed string are added as
     * they are. The others are doubled, and 9 is subtracted when the digit is 5 or more, e.g. 7 →
     * 14 − 9 = 5, which matches 1 + 4.
     */
    public static boolean isLuhnValid(String cardNumber) {
        if (cardNumber.length() < 19) {
            String reversed = new StringBuffer(cardNumber).reverse().toString();
            int oddSum = 0;
            int evenSum = 0;
            for (int i = 0; i < reversed.length(); i++) {
                int digit = Character.digit(reversed.charAt(i), 10);
                if (i % 2 == 0) {
                    oddSum += digit;
                } else {
                    evenSum = digit * 2 + evenSum;
                    if (digit >= 5) {
                        evenSum -= 9;
                    }
                }
            }
            return (oddSum + evenSum) % 10 == 0;
        }
        // Numbers of 19 or more digits are not checked
        return true;
    }


    public static class VisaCardType implements CardType2 {

        @Override
        public String getCode() {
            return CreditCardPaymentInfo.CARD_CODE_VISA;
        }

        @Override
        public boolean matches(String cardNumber) {
            // Accepts numbers that start with 4 and have 13 or 16 digits.
            return (cardNumber != null && cardNumber.substring(0,  1).equals("4") && (cardNumber.length() == 13 || cardNumber.length() == 16));
        }

        @Override
        public String getName() {
            return "Visa";
        }
    }

    public static class JcbCardType implements CardType2 {
        @Override
        public boolean matches(String cardNumber) {
            return CreditCardEditText.isJcbCard(cardNumber);
        }

        @Override
        public String getName() {
            return "JCB";
        }

        @Override
        public String getCode() {
            return "JC";
        }
    }

    public static class DinersClubCardType implements CardType2 {
        public boolean matches(String cardNumber) {
            if (cardNumber == null) {
                return false;
            }
            // The trailing comma stops a prefix from matching across two list entries: without it,
            // "63" would be found inside "3638". Both branches require exactly 14 digits.
            String prefix3 = cardNumber.substring(0, 3) + ",";
            String prefix2 = cardNumber.substring(0, 2) + ",";
            return (("300,301,302,303,304,305,".contains(prefix3) && cardNumber.length() == 14) || ("36,38,".contains(prefix2)) && cardNumber.length() == 14);
        }

        @Override
        public String getName() {
            return "Diners Club";
        }

        @Override
        public String getCode() {
            return "DC";
        }
    }

    public static class DiscoverCardType implements CardType2 {
        public boolean matches(String cardNumber) {
            // Accepts 16-digit numbers starting 6011, or 15-digit numbers starting 5.
            return cardNumber != null && ((cardNumber.substring(0, 4).equals("6011") && cardNumber.length() == 16) || ((cardNumber.startsWith("5") && cardNumber.length() == 15)));
        }

        @Override
        public String getName() {
            return "Discover";
        }

        @Override
        public String getCode() {
            return "DI";
        }
    }

    public static class AmexCardType implements CardType2 {

        @Override
        public String getCode() {
            return CreditCardPaymentInfo.CARD_CODE_AMEX;
        }

        @Override
        public boolean matches(String cardNumber) {
            if (cardNumber == null) {
                return false;
            }
            // The checksum runs before the prefix test, so a non-digit character makes this throw
            // NumberFormatException rather than return false.
            if (!checkLuhnDigits(cardNumber)) {
                return false;
            }
            String prefix2 = cardNumber.substring(0, 2) + ",";
            // Only the prefixes 34 or 37 with exactly 15 digits pass.
            return (("34,37,".contains(prefix2)) && cardNumber.length() == 15);
        }

        @Override
        public String getName() {
            return "Amex";
        }
    }
    public static class MastercardType implements CardType2 {

        @Override
        public String getCode() {
            return CreditCardPaymentInfo.CARD_CODE_MASTERCARD;
        }

        @Override
        public boolean matches(String cardNumber) {
            if (cardNumber == null) {
                return false;
            }
            // The first four digits must fall in 5100–5599 or 2221–2720 and be followed by exactly
            // 12 more, giving 16 digits. The pattern is compiled on every call.
            String regex = "^(5[1-5][0-9]{2}|222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]{12}$";

            Pattern pattern = Pattern.compile(regex);
            Matcher m = pattern.matcher(cardNumber);
            return m.matches();
        }

        @Override
        public String getName() {
            return "Mastercard";
        }
    }

    public static class UatpCardType implements CardType2 {


        @Override
        public String getCode() {
            return CreditCardPaymentInfo.CARD_CODE_UATP;
        }


        @Override
        public boolean matches(String cardNumber) {
            if (cardNumber == null) {
                return false;
            }
            // Accepts numbers that start with 1 and have exactly 15 digits.
            return cardNumber.substring(0, 1).equals("1") && cardNumber.length() == 15;
        }

        @Override
        public String getName() {
            return "UATP";
        }
    }

    /**
     * Adds a display name and a code to commons-validator's CreditCardType, whose matches(String)
     * each brand implements.
     */
    public static interface CardType2 extends CreditCardValidator.CreditCardType {

        String getName();
        String getCode();
    }

    private static class RupayCardType implements CardType2 {

        /**
         * The marker argument is ignored.
         */
        public RupayCardType(SyntheticArgMarker marker) {
        }

        @Override
        public boolean matches(String card) {
            return CreditCardEditText.isRupayCard(card);
        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public String getCode() {
            return "Rupay";
        }
    }

    private static class MaestroCardType implements CardType2 {

        public MaestroCardType(SyntheticArgMarker marker) {
        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public String getCode() {
            return CreditCardPaymentInfo.CARD_CODE_MAESTRO;
        }

        @Override
        public boolean matches(String cardNumber) {
            if(cardNumber != null) {
                // Every alternative yields 19 digits in total, e.g. 50 followed by 17 digits, or
                // 6221 followed by 0 or 1 and then 14 digits.
                final String regMaestro = "^(50[0-9]{17}$|63[0-9]{17}$|66[0-9]{17}$|5[6-8][0-9]{17}$|6[8-9][0-9]{17}$|600[0-9][0-9]{15}$|6010[0-9]{15}$|601[2-9][0-9]{15}$|60[2-9][0-9]{16}$|61[0-9]{17}$|620[0-9]{16}$|621[0-9]{16}$|6220[0-9]{15}$|6221[0-1][0-9]{14}$)";
                Pattern pattern = Pattern.compile(regMaestro, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(cardNumber);
                app.itinerary.util.ItineraryUtils.newBuilder("maestro validation: ").append(matcher.matches()).toString();
                return matcher.matches();
            } else {
                return false;
            }
        }
    }
}
