/*
 * A text view that also acts as a checkable toggle by changing how opaque it is. setChecked and
 * toggle store the state in checked and then call onSetAlpha. onSetAlpha hands the value to
 * applyAlpha, which changes the text colour and background alpha itself instead of letting the
 * framework fade the whole view.
 */
package aero.developer.itravel.foo.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class CTextView extends AppCompatTextView implements Checkable {

	/**
	 * Public and read by isChecked; assigning it directly changes the state without touching the
	 * alpha.
	 */
	public boolean checked = false;

	public CTextView(Context context) {
		super(context, null, android.R.attr.textViewStyle);
	}

	public CTextView(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.textViewStyle);
	}

	public CTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Applies the alpha to text, images and backgrounds, walking into view groups
	public final boolean applyAlpha(int alpha, View view) {
		// For a group the method recurses into each child, so a single call fades a whole subtree
		// of views.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				applyAlpha(alpha, ((ViewGroup) view).getChildAt(i));
				if (view.getBackground() != null) {
					view.getBackground().setAlpha(alpha);
				}
			}
		} else if (view instanceof ImageView) {
			if (((ImageView) view).getDrawable() != null) {
				((ImageView) view).getDrawable().setAlpha(alpha);
			}
			if (view.getBackground() != null) {
				view.getBackground().setAlpha(alpha);
			}
		} else if (view instanceof TextView) {
			((TextView) view).setTextColor(((TextView) view).getTextColors().withAlpha(alpha));
			if (view.getBackground() != null) {
				view.getBackground().setAlpha(alpha);
			}
		}else if (view instanceof CTextView) {
			((CTextView) view).setTextColor(((CTextView) view).getTextColors().withAlpha(alpha));
			if (view.getBackground() != null) {
				view.getBackground().setAlpha(alpha);
			}
		}else if (view instanceof EditText) {
			((EditText) view).setTextColor(((EditText) view).getTextColors().withAlpha(alpha));
			if (view.getBackground() != null) {
				view.getBackground().setAlpha(alpha);
			}
		}
		// Always true, and onSetAlpha returns this value to the framework.
		return true;
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	public boolean onSetAlpha(int alpha) {
		// Returning true tells the framework the view has applied the alpha itself, so it is not
		// drawn through a faded layer.
		return applyAlpha(alpha, this);
	}

	// Checked views are drawn faded, unchecked ones almost opaque
	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		if (!checked) {
			// On the 0–255 alpha scale, 250 is about 98% opaque and 50 about 20%.
			onSetAlpha(250);
		} else {
			onSetAlpha(50);
		}
	}

	@Override
	public void toggle() {
		// Flips the state and applies the same two alpha values that setChecked uses.
		if (checked) {
			this.checked = false;
			onSetAlpha(250);
		} else {
			this.checked = true;
			onSetAlpha(50);
		}

	}
}
