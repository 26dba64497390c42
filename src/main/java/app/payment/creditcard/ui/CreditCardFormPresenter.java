/*
 * Checks the add-card form and turns it into a masked payment record. createPaymentInfo reads the
 * name, number, expiry and security code from the view. When TravelUtils.isAirlineQV is true, it
 * also reads the billing address and email. It sets or clears each layout's error as it goes, and
 * returns a CreditCardPaymentInfo only when every check passes, else null. validateAllowedCard
 * checks a record against the type codes given at construction, and hasNewContactInfo tells
 * whether the QV billing fields hold anything beyond the profile email.
 */
package app.payment.creditcard.ui;

import app.creditcard.CardType2;
import app.booking.support.CardValidation;
import app.booking.support.TravelUtils;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.creditcardcustomview.CreditCardEditText;
import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class CreditCardFormPresenter {
	
	/**
	 * Codes such as VI, CA and AX. An empty list lets every card type through validateAllowedCard.
	 */
	public List<String> allowedCardTypes;
	/**
	 * The constructor casts this to AddCreditCardFragment in both branches, so any other
	 * implementation fails there with ClassCastException.
	 */
	public CreditCardFormContract view;

	/**
	 * Used for the QV error strings and as the dialog context in validateAllowedCard.
	 */
	public Context context;
	
	public CreditCardFormPresenter(Context context, CreditCardFormContract view, List<String> allowedCardTypes){
		this.view = view;
		this.allowedCardTypes = allowedCardTypes;
		this.context = context;
		
		
		// The billing block is visible only for QV. createPaymentInfo and hasNewContactInfo check
		// the same flag before reading its fields.
		if(TravelUtils.isAirlineQV()){
			((AddCreditCardFragment) view).additionalInfoContainer.setVisibility(View.VISIBLE);
		} else {
			((AddCreditCardFragment) view).additionalInfoContainer.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Spaces are stripped before the checksum, so "4111 1111 1111 1111" is checked as 16 digits.
	 * Null or empty input returns false without calling CardValidation.
	 */
	public static boolean isLuhnValid(String cardNo) {
		if (!TextUtils.isEmpty(cardNo)){
			String tmp = cardNo.replace(" ", "");
			return CardValidation.isLuhnValid(tmp);
		}
		else 
			return false;
	}
	
    /**
     * Every check runs even after an earlier one fails, so all wrong fields show their errors in
     * one pass. cardTypeLabel only decides whether the Maestro path is taken.
     */
    public CreditCardPaymentInfo createPaymentInfo(String cardTypeLabel){
		String nameOnTheCard = ((AddCreditCardFragment) view).getFullName();
		String cardNumber = ((AddCreditCardFragment) view).getCardNumber();
		String expireDate_MMYYYY = ((AddCreditCardFragment) view).expireDateField.getText().toString().trim();
		String securityCode = ((AddCreditCardFragment) view).getSecurityCode();

		boolean isValid = true;
		// only the first invalid field gets the focus
		boolean focusPending = true;

		
		//////////  Full name validation ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		String fullNamePatternStr = "^[\\p{L} ]+$";
		// Passes only one or more Unicode letters or spaces, so a hyphen, apostrophe or digit
		// fails the whole name.
		Pattern p = Pattern.compile(fullNamePatternStr);
		Matcher m = p.matcher(nameOnTheCard);
		
		if (!m.matches() || nameOnTheCard.length() < 1){
			isValid = false;
			focusPending = false;
			((AddCreditCardFragment) view).fullNameLayout.setError(((AddCreditCardFragment) view).getString(R.string.error__creditCardfullName));
            ((AddCreditCardFragment) view).focusFieldAtEnd(((AddCreditCardFragment) view).fullNameField);
		} else {
            ((AddCreditCardFragment) view).fullNameLayout.setError("");
            ((AddCreditCardFragment) view).fullNameLayout.setErrorEnabled(false);
            ((AddCreditCardFragment) view).fullNameLayout.refreshDrawableState();
        }

		
		/////////// Card number validation /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		String partialCardNumber = cardNumber.replace(" ", "");
		// Card code from CardValidation, reused for the amex choice below and stored in the
		// result. It is null when the number is too short or findCardType matches nothing.
		String cardNumberInitial;
		// Number of trailing digits left readable after masking; set to 5 for amex.
		int unmaskedDigitsCount = 4;
		String specificPattern = "";
			
		// Fewer than four digits is rejected before any type lookup.
		if(partialCardNumber != null && partialCardNumber.length() >= 4) {
			CardValidation.CardType2 cardType = CardValidation.findCardType(partialCardNumber);
			cardNumberInitial = cardType == null ? null : cardType.getCode();

			// A 16-digit number accepted by isRupayCard or isJcbCard skips the Luhn check, and
			// cardNumberInitial may still be null here.
			if (partialCardNumber.length() == 16 && CreditCardEditText.isRupayCard(partialCardNumber)){
				((AddCreditCardFragment) view).clearCardNumberError();
			} else if (partialCardNumber.length() == 16 && CreditCardEditText.isJcbCard(partialCardNumber)){
				((AddCreditCardFragment) view).clearCardNumberError();
			} else {
				boolean knownVendor = false;
				for (CardValidation.CardType2 type : CardValidation.CARD_TYPES){
					if (type.getCode().equals(cardNumber)){
						knownVendor = true;
						break;
					}
				}
		
				// Otherwise the number must pass Luhn and findCardType must have returned a type.
				if (!knownVendor && isLuhnValid(cardNumber) && cardNumberInitial != null) {
					((AddCreditCardFragment) view).clearCardNumberError();
				} else {
					((AddCreditCardFragment) view).cardNumberLayout.setError(((AddCreditCardFragment) view).getString(R.string.error__creditCardLuhnNotValid));
					if (focusPending) {
						((AddCreditCardFragment) view).focusFieldAtEnd(((AddCreditCardFragment) view).cardNumberField);
					}
					isValid = false;
					focusPending = false;
				}
			}
		} else{
			((AddCreditCardFragment) view).cardNumberLayout.setError(((AddCreditCardFragment) view).getString(R.string.error__creditCardLuhnNotValid));
			if (focusPending) {
				((AddCreditCardFragment) view).focusFieldAtEnd(((AddCreditCardFragment) view).cardNumberField);
			}
			isValid = false;
			focusPending = false;
			cardNumberInitial = null;
		}
		
		// Amex gets a four-character security code and five visible digits. Any other code, or
		// null, gets three characters. The pattern starts with a digit, so 1234 fits amex and 123
		// fits the rest.
		if(cardNumberInitial != null && cardNumberInitial.equalsIgnoreCase("amex")){
			specificPattern = "([0-9].{3,3})";
			unmaskedDigitsCount = 5;
		} else {
			specificPattern = "([0-9].{2,2})";
		}

		///////////////////// card expiration date and security code /////////////////////////////////////////////////////////////////////////////////////////////////////////
		Pattern securityCodePattern = Pattern.compile(specificPattern);

		// The label comparison ignores case. A Maestro label skips both the expiry and security
		// code checks and only clears their errors.
		if(!cardTypeLabel.equalsIgnoreCase(CardType2.MAESTRO_CARD.label)) {
			
			int expiryInFuture = -1;
			Calendar cardExpiryCalendar = new GregorianCalendar();
			
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yyyy", Locale.ENGLISH);
				cardExpiryCalendar.setTime(dateFormat.parse(expireDate_MMYYYY));
	
				Calendar todayCalendar = new GregorianCalendar();
				todayCalendar.setTime(new Date());
				// Months are counted as 12*year+month on both sides, so zero-based Calendar months
				// cancel out. Example: expiry 03/2030 against June 2029 gives
				// (24360+2)-(24348+5)=9. The current month gives 0, which passes; only negative
				// values fail.
				expiryInFuture = (12 * cardExpiryCalendar.get(Calendar.YEAR) + cardExpiryCalendar.get(Calendar.MONTH)) - (12 * todayCalendar.get(Calendar.YEAR) + todayCalendar.get(Calendar.MONTH));
	
			} catch (ParseException e) {
				// An unparseable date counts as expired, so the check below reports it.
				expiryInFuture = -1;
			}
			
			// The regex also enforces the exact MM/yyyy form, because lenient SimpleDateFormat
			// parsing would accept 13/2030 as a later date.
			if (!expireDate_MMYYYY.matches("(?:0[1-9]|1[0-2])/[0-9]{4}") || (expiryInFuture<0)) {
                ((AddCreditCardFragment) view).expireDateLayout.setError(((AddCreditCardFragment) view).getString(R.string.error__creditCardexpiryDateinvalid));
                // When expiry is the first invalid field, it gets performClick rather than
                // focusFieldAtEnd.
                if(focusPending){
                    ((AddCreditCardFragment) view).expireDateField.performClick();
                }
				isValid=false;
				focusPending = false;
			}else {
                ((AddCreditCardFragment) view).expireDateLayout.setError("");
                ((AddCreditCardFragment) view).expireDateLayout.setErrorEnabled(false);
                ((AddCreditCardFragment) view).expireDateLayout.refreshDrawableState();

            }
		}
		//////////////// if card is a maestro card ///////////////////////////////////////////////////////////////////////
		else {
            ((AddCreditCardFragment) view).expireDateLayout.setError("");
            ((AddCreditCardFragment) view).expireDateLayout.setErrorEnabled(false);
            ((AddCreditCardFragment) view).expireDateLayout.refreshDrawableState();
		}
		
		//////////// if card is not a maestro card ///////////////////////////////////////////////////////////////////////
		if(!cardTypeLabel.equalsIgnoreCase(CardType2.MAESTRO_CARD.label)) {
			Matcher securityCOdeMatched = securityCodePattern.matcher(securityCode);
			if (!securityCOdeMatched.matches()) {
                ((AddCreditCardFragment) view).securityCodeLayout.setError(((AddCreditCardFragment) view).getString(R.string.error__creditCardsecurityCodeInvalid));
                if (focusPending) {
                    ((AddCreditCardFragment) view).focusFieldAtEnd(((AddCreditCardFragment) view).securityCodeField);
                }
				isValid=false;
				focusPending = false;
            } else {
                ((AddCreditCardFragment) view).securityCodeLayout.setError("");
                ((AddCreditCardFragment) view).securityCodeLayout.setErrorEnabled(false);
                ((AddCreditCardFragment) view).securityCodeLayout.refreshDrawableState();
            }
		}
		//////////// if card is a maestro card ////////////////////////////////////////////////////
		else {
            ((AddCreditCardFragment) view).securityCodeLayout.setError("");
            ((AddCreditCardFragment) view).securityCodeLayout.setErrorEnabled(false);
            ((AddCreditCardFragment) view).securityCodeLayout.refreshDrawableState();
		}
		
		

		
	    //////////// QV fields /////////////////////////////////////////////////////////////////////////////////
		boolean addressValid = true;
		// Billing errors go into addressValid, which is kept apart from isValid; both must hold
		// before a record is built.
		if(TravelUtils.isAirlineQV()){
			// err is reused for each required-field message and is replaced only in the
			// invalid-email branch.
			String err = context.getString(R.string.error__requiredField); 
			if(((AddCreditCardFragment) view).getAddress().isEmpty()){
                ((AddCreditCardFragment) view).addressLayout.setError(err);
                if (focusPending) {
                    ((AddCreditCardFragment) view).focusFieldAtEnd(((AddCreditCardFragment) view).addressField);
                }
				addressValid = false;
				focusPending = false;
			}else{
                ((AddCreditCardFragment) view).addressLayout.setErrorEnabled(false);
            }

			if(((AddCreditCardFragment) view).getCity().isEmpty()){
                ((AddCreditCardFragment) view).cityLayout.setError(err);
                if (focusPending) {
                    ((AddCreditCardFragment) view).focusFieldAtEnd(((AddCreditCardFragment) view).cityField);
                }
				addressValid = false;
				focusPending = false;
			}else{
                ((AddCreditCardFragment) view).cityLayout.setErrorEnabled(false);
            }
			
			if(((AddCreditCardFragment) view).getState().isEmpty()){
                ((AddCreditCardFragment) view).stateLayout.setError(err);
                if (focusPending) {
                    ((AddCreditCardFragment) view).focusFieldAtEnd(((AddCreditCardFragment) view).stateField);
                }
				addressValid = false;
				focusPending = false;
			}else{
                ((AddCreditCardFragment) view).stateLayout.setErrorEnabled(false);
            }
			
			if(((AddCreditCardFragment) view).getPostCode().isEmpty()){
                ((AddCreditCardFragment) view).postCodeLayout.setError(err);
                if (focusPending) {
                    ((AddCreditCardFragment) view).focusFieldAtEnd(((AddCreditCardFragment) view).postCodeField);
                }
				addressValid = false;
				focusPending = false;
			}else{
                ((AddCreditCardFragment) view).postCodeLayout.setErrorEnabled(false);
            }
			
			// Country has no text layout, so its error shows in countryErrorView.
			if(((AddCreditCardFragment) view).getCountry() == null){
                ((AddCreditCardFragment) view).countryErrorView.setVisibility(View.VISIBLE);
                ((AddCreditCardFragment) view).countryErrorView.setText(err);
                if (focusPending) {
                    // Instead of focusing, the country selector opens after 700 ms, posted to a
                    // Handler on the calling thread's looper.
                    Handler h = new Handler();
                    h.postDelayed(() -> ((AddCreditCardFragment)view).selectCountry(), 700);
                }
				addressValid = false;
				focusPending = false;
			}else{
                ((AddCreditCardFragment) view).countryErrorView.setVisibility(View.GONE);
            }
			
			// An empty email gets the required-field message. A non-empty one must also pass
			// TravelUtils.isValidEmail, or it gets the invalid-email message.
			if(((AddCreditCardFragment) view).getEmail().isEmpty()){
                ((AddCreditCardFragment) view).emailLayout.setError(err);
                if (focusPending) {
                    ((AddCreditCardFragment) view).focusFieldAtEnd(((AddCreditCardFragment) view).emailField);
                }
				addressValid = false;
			}else if(TravelUtils.isValidEmail(((AddCreditCardFragment) view).getEmail())){
                ((AddCreditCardFragment) view).emailLayout.setErrorEnabled(false);
			}else{
				err = context.getString(R.string.error__email_invalid);
                ((AddCreditCardFragment) view).emailLayout.setError(err);
                if (focusPending) {
                    ((AddCreditCardFragment) view).focusFieldAtEnd(((AddCreditCardFragment) view).emailField);
                }
				addressValid = false;
            }		
		}


        if(addressValid && isValid){
			CreditCardPaymentInfo paymentInfo = new CreditCardPaymentInfo();

			//mask credit card number
			// Example: a 16-digit number gives 12 asterisks plus its last 4 digits. A 15-digit
			// amex gives 10 asterisks plus its last 5.
			int maskedDigitsCount = partialCardNumber.length() - unmaskedDigitsCount;
			StringBuilder partialCardNumberSB = new StringBuilder();
			StringBuilder sb = new StringBuilder();
			while(maskedDigitsCount-->0){ //mask
				sb.append("*");
			}
			// The readable tail is taken from the space-free number.
			partialCardNumber = partialCardNumberSB.append(sb.toString()).append(partialCardNumber.substring(partialCardNumber.length()-unmaskedDigitsCount)).toString();


			paymentInfo.setCardType(1);
			paymentInfo.setCardCode(cardNumberInitial);
			paymentInfo.setCardNumber(partialCardNumber);
           	paymentInfo.setexpireDate_MMyyyy(expireDate_MMYYYY);
			paymentInfo.setCardHolderName(StringUtils.capitalize(nameOnTheCard));	
            // The security code is only validated; it is not kept in the result.
            paymentInfo.setCcv(null);


			if(TravelUtils.isAirlineQV()){
				if(addressValid){
					List<String> streetAddress = new ArrayList<>();
					streetAddress.add(((AddCreditCardFragment) view).getAddress());
					paymentInfo.setAddressLines(streetAddress);
					paymentInfo.setCity(((AddCreditCardFragment) view).getCity());
					// State and country code are stored upper-cased, and the address and email go
					// in as one-element lists.
					paymentInfo.setState(((AddCreditCardFragment) view).getState().toUpperCase());
					paymentInfo.setPostCode(((AddCreditCardFragment) view).getPostCode());
					paymentInfo.setCountryCode(((AddCreditCardFragment) view).getCountry().getAbbreviation().toUpperCase());
					List<String> email = new ArrayList<>();
					email.add(((AddCreditCardFragment) view).getEmail());
					paymentInfo.setEmails(email);	
				}
				
				
			}	
			return paymentInfo;
		}
		else
			return null;
	}
	
	/**
	 * The number typed in the view, not the one in cardDetails, must pass Luhn or be accepted by
	 * isRupayCard or isJcbCard. Then the card code in cardDetails must match an allowed type.
	 * Either failure builds a dialog through TravelUtils.createDialogBuilder and returns false.
	 */
	public boolean validateAllowedCard(CreditCardPaymentInfo cardDetails){
		boolean success = true;
		if (!(isLuhnValid(((AddCreditCardFragment) view).getCardNumber()) ||
				CreditCardEditText.isRupayCard(((AddCreditCardFragment) view).getCardNumber()) ||
				CreditCardEditText.isJcbCard(((AddCreditCardFragment) view).getCardNumber()))){
						
			success = false;
			
			TravelUtils.createDialogBuilder(-1, ItineraryUtils.getAppString(R.string.error__creditCardLuhnNotValid), 
					null, ItineraryUtils.getAppString(R.string.dialog__cancel), context, null, null);
		} 
		else {
			// An empty allowed list means no restriction.
			boolean cardAllowed = allowedCardTypes.isEmpty();
			
			for (int i = 0; i < allowedCardTypes.size(); i++) {
				String type = allowedCardTypes.get(i);
				
				// Only three case-insensitive mappings exist: VI to Visa, CA to Mastercard and AX
				// to AmEx. Example: allowed [CA, AX] with card code visa leaves cardAllowed false
				// and gives the not-allowed message.
				if ((type.equalsIgnoreCase("VI") && cardDetails.getCardCode().equalsIgnoreCase("Visa")) ||
						(type.equalsIgnoreCase("CA") && cardDetails.getCardCode().equalsIgnoreCase("Mastercard")) ||
						(type.equalsIgnoreCase("AX") && cardDetails.getCardCode().equalsIgnoreCase("AmEx"))){
					cardAllowed = true;
					break;
				}					
			}						
			if(!cardAllowed){

				success = false;
				TravelUtils.createDialogBuilder(-1, ItineraryUtils.getAppString(R.string.booking__creditCardNotAllowedForRoute), 
						null, ItineraryUtils.getAppString(R.string.dialog__cancel), context, 
						null, null);					
			}
			
			
		}			
		return success;
	}

	/**
	 * Returns false whenever isAirlineQV is false. Under QV, any filled address, city, state or
	 * postcode, or a chosen country, returns true. With all of those blank, the email decides: if
	 * the main user has a non-empty email, the result is true only when the typed email differs
	 * from it; otherwise it is true only when an email was typed. Example: the profile email typed
	 * unchanged gives false.
	 */
	public boolean hasNewContactInfo() {
		boolean result = false;

		if (TravelUtils.isAirlineQV()) {
			if (TextUtils.isEmpty(((AddCreditCardFragment) view).getAddress()) &&
					TextUtils.isEmpty(((AddCreditCardFragment) view).getCity()) &&
					TextUtils.isEmpty(((AddCreditCardFragment) view).getState()) &&
					TextUtils.isEmpty(((AddCreditCardFragment) view).getPostCode()) &&
					((AddCreditCardFragment) view).getCountry() == null
			) {

	            final Passenger mainUser = UserProfile.getInstance().getMainUser();
			    if(!(mainUser != null
						&& mainUser.getEmail() != null
						&& !mainUser.getEmail().isEmpty()
						? !mainUser.getEmail().equals(((AddCreditCardFragment) view).getEmail())
						: !TextUtils.isEmpty(((AddCreditCardFragment) view).getEmail()))) {
			        return result;
	            }
			}
			result = true;
        }
		return result;
	}
}
