/*
 * A numeric input field for card numbers that detects the card type while digits are typed, shows
 * that type's icon as the end compound drawable and reports the type to an attached form fragment.
 * It also regroups the digits into blocks of four. initView installs a CardTextWatcher whose
 * callback is onValueChanged and loads the candidate patterns from a CardTypeSource. Detection
 * tries each pattern in order and, for 16-digit numbers, also runs the BIN range checks in
 * isRupayCard and isJcbCard. Formatting detaches the watcher while it rewrites the text, and
 * lastText keeps the previous value for skipping repeats and for working out what changed.
 */
package aero.developer.itravel.foo.customviews.creditcardcustomview;

import app.creditcard.BinRange;
import app.creditcard.BinRangeTable;
import app.creditcard.CardTextWatcher;
import app.creditcard.CardType2;
import app.creditcard.CardTypeSource;
import app.booking.tasks.DialogHelper;
import app.payment.creditcard.ui.AddCreditCardFragment;
import app.payment.creditcard.ui.CreditCardFormPresenter;

import aero.developer.iTravel.lao.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.List;
import java.util.regex.Pattern;

public class CreditCardEditText extends AppCompatEditText implements CardTextWatcher.Callback {

    /**
     * Any listener passed to setCreditCardEditTextListener is cast to CardTypeSource, so other
     * implementations fail there with ClassCastException.
     */
    public interface CardListener {
        List<CardPattern> getCardTypes();
    }

    public Drawable defaultIcon;

    public CardTextWatcher textWatcher;

    public List<CardPattern> cardTypes;

    public CardListener cardListener;

    /**
     * The last detected pattern, or null once a change finds no icon.
     */
    public CardPattern currentCardType;

    /**
     * The previous text given to onValueChanged, spaces included. It is null until the first
     * callback.
     */
    public String lastText;

    public AddCreditCardFragment dataView;

    /**
     * The default icon gets its intrinsic bounds because setCompoundDrawables draws nothing for a
     * drawable without bounds. Every constructor runs this while cardListener is still null, so
     * cardTypes is actually filled by the setCreditCardEditTextListener call at the end.
     * Long-press is disabled, which blocks the text context menu.
     */
    public final void initView() {
        defaultIcon = DialogHelper.getDrawableById(R.drawable.credit_card);
        defaultIcon.setBounds(0, 0, defaultIcon.getIntrinsicWidth(), defaultIcon.getIntrinsicHeight());
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Keeps the start, top and bottom drawables and replaces only the end one at index 2.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], defaultIcon,
                getCompoundDrawables()[3]);

        if (cardListener != null) {
            cardTypes = ((CardTypeSource) cardListener).getCardTypes();
        }

        textWatcher = new CardTextWatcher(this, this);
        addTextChangedListener(textWatcher);
        setCreditCardEditTextListener(new CardTypeSource());
        setLongClickable(false);
    }

    public CreditCardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CreditCardEditText(Context context) {
        super(context);
        initView();
    }

    public CreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.editTextStyle);
        initView();
    }

    public void setCreditCardEditTextListener(CardListener cardListener) {
        this.cardListener = cardListener;
        if (this.cardListener != null) {
            cardTypes = ((CardTypeSource) this.cardListener).getCardTypes();
        }
    }

    @Override public void onValueChanged(EditText editText, String sequence) {
        if (sequence.equalsIgnoreCase(lastText)) {
            return; // this to prevent going into loop as changes on text changes while applying spaces
        }
        // Patterns are tested against digits only; for example, "4111 1111" is matched as
        // "41111111".
        String cardNumber = sequence.replace(" ", "");
        Drawable cardIcon = null;
        if (cardTypes != null && cardTypes.isEmpty() == false) {
            // The first matching pattern wins and stops the loop, so list order sets priority. The
            // BIN checks run for each non-matching pattern on a 16-digit number and do not stop
            // the loop, so a later matching pattern still replaces their result.
            for (CardPattern card : cardTypes) {
                if (Pattern.compile(card.pattern).matcher(cardNumber).matches()) {
                    currentCardType = card;
                    cardIcon = card.icon;
                    break;
                } else if (cardNumber.length() == 16) {
                    if (isRupayCard(cardNumber)) {
                        // CardPattern rejects null arguments, so the drawable lookup must succeed or
                        // this throws IllegalArgumentException.
                        currentCardType = new CardPattern("^(508[5-9]|65[2-3]|60[6-8])$",
                                DialogHelper.getDrawableById(R.drawable.rupay_tint),
                                CardType2.RUPAY.label);
                        cardIcon = currentCardType.icon;
                    } else if (isJcbCard(cardNumber)) {
                        currentCardType = new CardPattern("^(508[5-9]|65[2-3]|60[6-8])$",
                                DialogHelper.getDrawableById(R.drawable.jcb_hint_icon),
                                CardType2.JCB.label);
                        cardIcon = currentCardType.icon;
                    }

                }
            }
            // Whichever icon is detected is tinted with the toolbar background colour before it is
            // shown.
            if (cardIcon != null) {
                int colorLinks = DialogHelper.getColorById(R.color.toolbar_background);
                DialogHelper.tintDrawable(cardIcon, colorLinks);
            }

            // The fragment receives the detected type name, or an empty string when no icon was
            // found.
            if (dataView != null && cardIcon != null && currentCardType != null && currentCardType.getType() != null)  {
                dataView.setCardType(currentCardType.getType());
            } else if (dataView != null) {
                dataView.setCardType("");
            }

            if (cardIcon != null) {
                cardIcon.setBounds(0, 0, cardIcon.getIntrinsicWidth(), cardIcon.getIntrinsicHeight());
                setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], cardIcon,
                        getCompoundDrawables()[3]);
            } else {
                // Without a match the type is cleared and the default icon is restored, so an
                // earlier brand icon does not linger after digits are deleted.
                currentCardType = null;
                setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], defaultIcon,
                        getCompoundDrawables()[3]);
            }
        }
        // Finds the first index where the old and new text differ and takes the old text from
        // there. Old "4111 " and new "4111" agree up to index 4, so diff is " " and formatting is
        // skipped, which lets backspace remove a separator. Old "4111 1" and new "4111 12" give
        // start 6, and the substring of the old text from 6 is "".
        CharSequence str1 = lastText;
        CharSequence str2 = sequence;
        CharSequence diff;
        if (str1 == null) {
            diff = str2;
        } else if (str2 == str1) {
            diff = ""; // For equality, a no-change edit.
        } else {
            int len1 = str1.length();
            int len2 = str2.length();
            int start = -1;
            int last = Math.min(len1, len2);
    
            int i = 0;
            for (; i < last; i++) {
                if (str1.charAt(i) != str2.charAt(i)) break;
            }
            if (i < len1 || i < len2) {
                start = i;
            }
            
            diff = start == -1 ? "" : lastText.substring(start);
        }
        
        if (!diff.equals(" ")) { // a removed space alone is not reformatted
            formatWithSpaces();
        }
        // Stored as received, before the reformatting above, so the next call compares against
        // this value.
        lastText = sequence;
    }

    public void setDataView(AddCreditCardFragment dataView) {
        this.dataView = dataView;
    }

    /**
     * Strips spaces and, for fewer than 23 digits, inserts a space after every fourth digit;
     * longer input is left as it is. The offset (index + 1) * 4 + index counts the spaces already
     * inserted. For "12345678", 8 / 4 gives inserts at 4 and then 9, producing "1234 5678 ".
     */
    public void formatWithSpaces() {
        String str = getText().toString().replace(" ", "");
        int limit = 23;
        if (str.length() >= limit) {
            return;
        }
        char separator = " ".charAt(0);
        int cols = 4;
        StringBuilder sb = new StringBuilder(str);
        for (int index = 0; index < str.length() / cols; index++) {
            // Insert the separator
            sb.insert((index + 1) * cols + index, separator);
        }
        // The watcher is detached during setText so the rewrite does not call onValueChanged
        // again, and the cursor is then moved to the end.
        removeTextChangedListener(textWatcher);
        setText(sb.toString());
        setSelection(getText().length(), getText().length());
        addTextChangedListener(textWatcher);
    }

    /**
     * Parses the first 10 digits as a long and returns true when it lies in any BinRangeTable
     * range, bounds inclusive. Null, fewer than 10 characters, or any exception while parsing or
     * scanning all give false.
     */
    public static boolean isRupayCard(String cardNumber) {
        if (cardNumber != null) {
            String input = cardNumber.replace(" ", "");
            if (input.length() >= 10) {
                String binSubstring = input.substring(0, 10);
                try {
                    long binLong = Long.parseLong(binSubstring);
                    for (BinRangeTable range : BinRangeTable.ranges) {
                        if (binLong >= range.low && binLong <= range.high) {
                            return true;
                        }
                    }
                } catch (Exception ignored) {}
            }
        }
        return false;
    }

    /**
     * Uses the same 10-digit prefix test against BinRange.ranges, but also requires the whole
     * number to pass CreditCardFormPresenter.isLuhnValid.
     */
    public static boolean isJcbCard(String cardNumber) {
        if (cardNumber != null) {
            String input = cardNumber.replace(" ", "");
            if (input.length() >= 10) {
                String binSubstring = input.substring(0, 10);
                try {
                    long binLong = Long.parseLong(binSubstring);
                    boolean isInRange = false;
                    for (BinRange range : BinRange.ranges) {
                        if (binLong >= range.low && binLong <= range.high) {
                            isInRange = true;
                            break;
                        }
                    }
                    if (isInRange && CreditCardFormPresenter.isLuhnValid(input)) {
                        return true;
                    }
                } catch (Exception ignored) {}
            }
        }
        return false;
    }

    /**
     * The pattern is tested with matches(), so it must cover the entire digit string, not just a
     * prefix.
     */
    public static class CardPattern {

        public String pattern;
        public Drawable icon;
        public String type;

        public CardPattern(String pattern, Drawable icon, String type) {
            if (pattern == null || icon == null || type == null) {
                throw new IllegalArgumentException();
            }
            this.pattern = pattern;
            this.icon = icon;
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
