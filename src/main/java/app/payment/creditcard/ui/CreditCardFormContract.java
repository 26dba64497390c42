/*
 * Declares no members; every use in the presenter casts it to AddCreditCardFragment.
 */
package app.payment.creditcard.ui;

public interface CreditCardFormContract {
}
