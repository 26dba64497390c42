package aero.developer.itravel.foo.customviews;

import app.home.widgets.TextBoundsHolder;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that shrinks its text, between a minimum size and the size it was given, until the
 * text fits the space the view has. A SizeTester tells whether a size fits.
 */
public class AutoResizeTextView extends AppCompatTextView {

    /**
     * Tells whether text at suggestedSize fits availableSpace: below 0 it fits, above 0 it is too
     * big.
     */
    public interface SizeTester {
        int onTestSize(int suggestedSize, RectF availableSpace);
    }

    public final RectF availableSpace = new RectF();
    public TextPaint paint;
    public float maxTextSize;
    public float minTextSize;
    public int widthLimit;
    public boolean initialized;
    public SizeTester sizeTester;

    public AutoResizeTextView(Context context) {
        super(context);
        initialize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public final void initialize() {
        paint = new TextPaint(getPaint());
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        sizeTester = new TextBoundsHolder(this);
        initialized = true;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
        adjustTextSize();
    }

    /**
     * Sets the largest size, in scaled pixels, the text is shown at.
     */
    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maxTextSize, getResources().getDisplayMetrics());
        adjustTextSize();
    }

    public final void adjustTextSize() {
        if (!initialized) {
            return;
        }
        int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        widthLimit = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (widthLimit <= 0 || heightLimit <= 0) {
            return;
        }
        availableSpace.right = widthLimit;
        // A view that wraps its height grows with the text, so only its width limits the size.
        boolean wrapsHeight = getLayoutParams() == null || getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
        availableSpace.bottom = wrapsHeight ? Float.MAX_VALUE : heightLimit;
        // Text whose largest size is already below the minimum keeps that size.
        int size = maxTextSize <= minTextSize ? (int) maxTextSize
                : efficientTextSizeSearch((int) minTextSize, (int) maxTextSize, sizeTester, availableSpace);
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public final int efficientTextSizeSearch(int start, int end, SizeTester tester, RectF space) {
        // Binary search for the largest size that still fits; the minimum is kept even when it
        // does not.
        int best = start;
        int lo = start;
        int hi = end;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (tester.onTestSize(mid, space) < 0) {
                best = mid;
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return best;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        adjustTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            adjustTextSize();
        }
    }
}
