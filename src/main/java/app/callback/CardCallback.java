package app.callback;

/**
 * The screen a card is handed to once the key chain password is accepted. KeyChainHelper casts it
 * to AddCreditCardFragment, which implements it.
 */
public interface CardCallback {
}
