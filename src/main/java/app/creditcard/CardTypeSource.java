/*
 * Supplies CreditCardEditText with card brand patterns, each pairing a regular expression, a
 * tinted brand drawable and a CardType2 label. A new list is built on every call, ordered Visa,
 * Mastercard, American Express, Maestro. RuPay is appended last only when
 * TravelUtils.isAirlineAI() is false.
 */
package app.creditcard;

import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.creditcardcustomview.CreditCardEditText;

import java.util.ArrayList;
import java.util.List;

public class CardTypeSource implements CreditCardEditText.CardListener {

  @Override
  public List<CreditCardEditText.CardPattern> getCardTypes() {
    List<CreditCardEditText.CardPattern> cardTypes = new ArrayList<>();

    // Visa matches a full number of 13 or 16 digits starting with 4. Mastercard matches 16 digits:
    // a four-digit prefix such as 5105, or one from 2221 through 2720, followed by 12 digits.
    CreditCardEditText.CardPattern visa = new CreditCardEditText.CardPattern("^4[0-9]{12}(?:[0-9]{3})?$",
            DialogHelper.getDrawableById(R.drawable.visa_tint), CardType2.VISA.label);
    CreditCardEditText.CardPattern mastercard = new CreditCardEditText.CardPattern("^(5[1-5][0-9]{2}|222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]{12}$",
            DialogHelper.getDrawableById(R.drawable.mastercard_tint), CardType2.MASTER_CARD.label);
    // American Express needs 15 digits starting with 34 or 37. Every Maestro alternative totals 19
    // digits, e.g. 6221, then a 0 or 1, then 14 more digits.
    CreditCardEditText.CardPattern amex = new CreditCardEditText.CardPattern("^3[47][0-9]{13}$",
            DialogHelper.getDrawableById(R.drawable.amex_tint), CardType2.AMERICAN_EXPRESS.label);
    CreditCardEditText.CardPattern maestro = new CreditCardEditText.CardPattern("^(50[0-9]{17}$|63[0-9]{17}$|66[0-9]{17}$|5[6-8][0-9]{17}$|6[8-9][0-9]{17}$|600[0-9][0-9]{15}$|6010[0-9]{15}$|601[2-9][0-9]{15}$|60[2-9][0-9]{16}$|61[0-9]{17}$|620[0-9]{16}$|621[0-9]{16}$|6220[0-9]{15}$|6221[0-1][0-9]{14}$)",
            DialogHelper.getDrawableById(R.drawable.maestro_tint), CardType2.MAESTRO_CARD.label);
    // Because it is anchored at both ends, the RuPay pattern matches only an entire input of three
    // or four digits, such as "652" or "5086".
    CreditCardEditText.CardPattern rupay = new CreditCardEditText.CardPattern("^(508[5-9]|65[2-3]|60[6-8])$",
            DialogHelper.getDrawableById(R.drawable.rupay_tint), CardType2.RUPAY.label);

    cardTypes.add(visa);
    cardTypes.add(mastercard);
    cardTypes.add(amex);
    cardTypes.add(maestro);


    if(!TravelUtils.isAirlineAI()) {
      cardTypes.add(rupay);
    }

    return cardTypes;
  }
}
