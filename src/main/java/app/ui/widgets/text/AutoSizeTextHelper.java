/*
 * Shrinks a TextView's text size until its text fits the view's content width within maxLines,
 * keeping the size between minTextSize and maxTextSize. While enabled, a text watcher and a layout
 * listener call autoFit on every text or layout change. autoFit measures the text at maxTextSize
 * and, if it is too wide or takes too many lines, binary-searches a smaller size with
 * searchTextSize, then applies it. The min, max and precision setters refit at once when their
 * value changes, and disabling restores originalTextSize. Sizes held here are in pixels.
 */
package app.ui.widgets.text;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class AutoSizeTextHelper {
    /**
     * Size captured from the view at construction; setEnabled(false) restores it.
     */
    public float originalTextSize;
    /**
     * The search stops once its remaining range is narrower than this many pixels.
     */
    public float precision;
    public float minTextSize;
    public float maxTextSize;
    public int maxLines;
    public TextView textView;
    public TextPaint textPaint;
    public boolean updating;
    public boolean enabled;
    /**
     * Stays null unless assigned from outside; autoFit then skips notification.
     */
    public ArrayList<OnTextSizeChangeListener> sizeListeners;
    public TextWatcher textWatcher = new TextChangeWatcher(null);

    public View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener(null);

    public AutoSizeTextHelper(TextView textView) {
        float scaledDensity = textView.getContext().getResources().getDisplayMetrics().scaledDensity;
        this.textView = textView;
        this.textPaint = new TextPaint();
        float ts = this.textView.getTextSize();
        // The field starts at 0, so any non-zero view size is stored.
        if (this.originalTextSize != ts) {
            this.setOriginalTextSize(ts);
        }

        // A single-line transformation counts as one line, whatever getMaxLines returns.
        int mline = textView.getTransformationMethod() instanceof SingleLineTransformationMethod ? 1 : textView.getMaxLines();
        this.maxLines = mline;
        // scaledDensity converts sp to px, so the floor is 8 sp; at scaledDensity 2 it is 16 px.
        this.minTextSize = scaledDensity * 8;
        // By default the ceiling of every fit is the view's starting size.
        this.maxTextSize = originalTextSize;
        this.precision = 0.5f;
    }

    /**
     * Binary search for a pixel size in [low, high]. Too many lines
     * moves the search down and too few moves it up. At exactly maxLines, the widest line is
     * compared with targetWidth. Leaves paint at the last size tried.
     */
    public static float searchTextSize(CharSequence text, TextPaint paint, float targetWidth, int maxLines, float low, float high, float precision, DisplayMetrics dm) {
        float mid = (low + high) / 2.0F;
        int selectedLineCount = 1;
        // COMPLEX_UNIT_PX returns mid unchanged, so the paint size is mid pixels.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, dm));
        StaticLayout layout = null;
        // Single-line text skips the layout and counts as one line, so it always reaches the width
        // comparison.
        if (maxLines != 1) {
            layout = new StaticLayout(text, paint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            selectedLineCount = layout.getLineCount();
        }

        if (selectedLineCount > maxLines) {
            if ((high - low) < precision) {
                return low;
            } else {
                return searchTextSize(text, paint, targetWidth, maxLines, low, mid, precision, dm);
            }
        } else if (selectedLineCount < maxLines) {
            return searchTextSize(text, paint, targetWidth, maxLines, mid, high, precision, dm);
        } else {
            // Example, one line, target 100, range [0, 40], precision 0.5: mid 20 measures 150 and
            // the search moves to [0, 20]; mid 10 measures 75 and it moves to [10, 20]; halving
            // goes on until the range is under 0.5, and low is returned.
            float maxLineWidth = 0.0F;

            if (maxLines == 1) {
                maxLineWidth = paint.measureText(text, 0, text.length());
            } else {
                for (int index = 0; index < selectedLineCount; ++index) {
                    // The width used is that of the widest laid-out line.
                    if (layout != null && layout.getLineWidth(index) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(index);
                    }
                }
            }

            if ((high - low) < precision) {
                return low;
            } else if (maxLineWidth > targetWidth) {
                return searchTextSize(text, paint, targetWidth, maxLines, low, mid, precision, dm);
            } else if (maxLineWidth < targetWidth) {
                return searchTextSize(text, paint, targetWidth, maxLines, mid, high, precision, dm);
            } else {
                return mid;
            }
        }
    }

    public AutoSizeTextHelper setMinTextSize(int unit, float size) {
        Context context = this.textView.getContext();
        Resources r;
        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }

        // Example: unit SP, size 12 and scaledDensity 2 give 24 px. System resources are used when
        // the view has no context.
        float min = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        if (min != this.minTextSize) {
            this.minTextSize = min;
            this.autoFit();
        }

        return this;
    }

    public float getMinTextSize() {
        return this.minTextSize;
    }

    public float getPrecision() {
        return this.precision;
    }

    public float getMaxTextSize() {
        return this.maxTextSize;
    }


    /**
     * Only stores the size; unlike the other setters, it does not refit.
     */
    public final void setOriginalTextSize(float size) {
        if (this.originalTextSize != size) {
            this.originalTextSize = size;
        }
    }

    public void setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            this.autoFit();
        }
    }

    public AutoSizeTextHelper setMaxTextSize(int unit, float size) {
        Context context = this.textView.getContext();
        Resources r;
        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }

        float max = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        // Same conversion as setMinTextSize; the new ceiling is where the next fit starts.
        if (max != this.maxTextSize) {
            this.maxTextSize = max;
            this.autoFit();
        }

        return this;
    }

    public AutoSizeTextHelper setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                // Both listeners call autoFit, so the text is refit on each edit and each layout
                // change; autoFit also runs once now for the current text.
                this.textView.addTextChangedListener(this.textWatcher);
                this.textView.addOnLayoutChangeListener(this.layoutChangeListener);
                this.autoFit();
            } else {
                this.textView.removeTextChangedListener(this.textWatcher);
                this.textView.removeOnLayoutChangeListener(this.layoutChangeListener);
                // The original size is applied in pixels, the unit it was read in from
                // getTextSize.
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.originalTextSize);
            }
        }

        return this;
    }

    public final void autoFit() {
        float oldTextSize = this.textView.getTextSize();
        this.updating = true;
        TextView textView = this.textView;
        TextPaint paint = this.textPaint;
        float minTextSize = this.minTextSize;
        float maxTextSize = this.maxTextSize;
        int maxLines = this.maxLines;
        float calculatePrecision = this.precision;
        // No resizing when maxLines is not positive or is Integer.MAX_VALUE; the size-change check
        // below still runs.
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE) {
            int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            // Before the first layout the width is 0, so nothing changes until the layout listener
            // calls again.
            if (targetWidth > 0) {
                CharSequence text = textView.getText();
                TransformationMethod method = textView.getTransformationMethod();

                if (method != null) {
                    // Measures the text as displayed, e.g. after a single-line transformation, not
                    // the raw buffer.
                    text = method.getTransformation(text, textView);
                }
                Context context = textView.getContext();
                Resources r;
                if (context == null) {
                    r = Resources.getSystem();
                } else {
                    r = context.getResources();
                }

                DisplayMetrics dm = r.getDisplayMetrics();

                // Copies typeface and other settings from the view's paint so that measurements
                // match the drawn text.
                paint.set(textView.getPaint());
                paint.setTextSize(maxTextSize);
                // Single-line text only needs its width compared; other text is laid out and its
                // line count compared below.
                if ((maxLines == 1 && paint.measureText(text, 0, text.length()) > targetWidth)) { // single line maxline 1 need to compare the text width
                    maxTextSize = searchTextSize(text, paint, targetWidth, maxLines, 0.0F, maxTextSize, calculatePrecision, dm);
                } else {
                    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, maxTextSize, dm));
                    StaticLayout layout = new StaticLayout(text, paint, targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                    if (layout.getLineCount() > maxLines) {
                        maxTextSize = searchTextSize(text, paint, targetWidth, maxLines, 0.0F, maxTextSize, calculatePrecision, dm);
                    }
                }
                // The search may return a size below minTextSize, so it is raised to that floor;
                // when the text already fits, the size is reset to maxTextSize, letting shorter
                // text grow back.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize < minTextSize ? minTextSize : maxTextSize);
            }
        }
        this.updating = false;

        // check if the size is changed
        if (textView.getTextSize() != oldTextSize && this.sizeListeners != null) {
            for (OnTextSizeChangeListener listener : this.sizeListeners) {
                listener.onTextSizeChanged();
            }
        }
    }

    public interface OnTextSizeChangeListener {
        void onTextSizeChanged();
    }

    @SuppressWarnings("unused")
    private class TextChangeWatcher implements TextWatcher {
        public TextChangeWatcher(AutoSizeTag paramTag) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Refits after each text change.
            AutoSizeTextHelper.this.autoFit();
        }
    }

    @SuppressWarnings("unused")
    private class LayoutChangeListener implements View.OnLayoutChangeListener {
        public LayoutChangeListener(AutoSizeTag paramTag) {
        }

        @Override
        public void onLayoutChange(
                View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Refits whenever the view's bounds change, which also covers the first time a width
            // becomes available.
            AutoSizeTextHelper.this.autoFit();
        }
    }
}
