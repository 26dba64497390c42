/*
 * A list row that is checkable through a CheckedTextView child. After inflation the layout finds
 * that child and the letter avatar. isChecked, setChecked and toggle forward to the child, and
 * setChecked also hides the avatar while the row is checked.
 */
package aero.developer.itravel.foo.customviews;

import aero.developer.iTravel.lao.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {
    public CheckedTextView checkedText;
    public RoundedLetterView letterView;

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        // Reports unchecked when no CheckedTextView was found.
        return checkedText != null ? checkedText.isChecked() : false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        checkedText = findViewById(R.id.text1);
         letterView = findViewById(R.id.rlv_name_view);
        if (checkedText == null) {
            int count = getChildCount();
            // This is the fallback when there is no text1 view; the loop has no break, so the last
            // CheckedTextView child is the one kept.
            for (int i=0; i<count; i++) {
                View v = getChildAt(i);
                if (v instanceof CheckedTextView) {
                    checkedText = (CheckedTextView) v;
                }
            }
        }
    }

    public void setChecked(boolean checked) {
        if (checkedText != null) {
            checkedText.setChecked(checked);
            if (checked) letterView.setVisibility(GONE); else letterView.setVisibility(VISIBLE);
        }
    }

    /**
     * Only the text's check state flips here; the letter view keeps its current visibility.
     */
    public void toggle() {
        if (checkedText != null) {
            checkedText.toggle();
        }
    }
}
