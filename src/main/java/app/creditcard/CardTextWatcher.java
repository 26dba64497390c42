/*
 * Adapts Android's TextWatcher to a one-method Callback, forwarding the whole current text of the
 * watched EditText on every change and ignoring the before and after hooks.
 */
package app.creditcard;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class CardTextWatcher implements TextWatcher {

    public interface Callback {
        void onValueChanged(EditText editText, String value);
    }

    public final EditText editText;
    public final Callback callback;
    public CardTextWatcher(EditText editText, Callback callback) {
        this.editText = editText;
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Sends the full new text, not just the changed span, with the stored EditText, so one
     * Callback can tell several fields apart.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        callback.onValueChanged(editText, charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
