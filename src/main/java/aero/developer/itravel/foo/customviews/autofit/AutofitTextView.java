/*
 * A text view that hands automatic text sizing to an AutoSizeTextHelper, built in initAttributes,
 * which every constructor calls after the superclass constructor. Layout attributes for sizing on
 * or off, the minimum and maximum size and the precision are read there and pushed into the
 * helper. The view then adds itself to the helper's size listeners. The overridden line-count and
 * text-size setters forward changes into the helper's shared fields so it can refit. The getters
 * read those fields straight back.
 */
package aero.developer.itravel.foo.customviews.autofit;

import aero.developer.iTravel.lao.R;
import app.ui.widgets.text.AutoSizeTextHelper;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

public class AutofitTextView extends AppCompatTextView implements AutoSizeTextHelper.OnTextSizeChangeListener {
    /**
     * Null until initAttributes assigns it, which is why setLines, setMaxLines and setTextSize
     * check it before use.
     */
    public AutoSizeTextHelper autofitHelper;

    /**
     * The one- and two-argument constructors use the platform textViewStyle as the default style
     * attribute but pass 0 to initAttributes as the style for attribute lookup.
     */
    public AutofitTextView(Context context) {
        super(context, null, android.R.attr.textViewStyle);
        initAttributes(null, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
        initAttributes(attrs, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * Builds a fresh helper and, only when attrs is given, overrides its defaults with layout
     * values. Each attribute falls back to the helper's current value, so an absent
     * aft_minTextSize keeps the helper's own minimum. Without attrs, fitting is simply enabled.
     */
    public final void initAttributes(AttributeSet attrs, int defStyle) {
        AutoSizeTextHelper helper = new AutoSizeTextHelper(this);
        boolean sizeToFit = true;

        if (attrs != null) {
            Context context = this.getContext();
            // The defaults are truncated to int because getDimensionPixelSize takes and returns
            // whole pixels.
            int minTextSize = (int) helper.getMinTextSize();
            int maxTextSize = (int) helper.getMaxTextSize();
            float precision = helper.getPrecision();
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView, defStyle, 0);
            sizeToFit = ta.getBoolean(R.styleable.AutofitTextView_aft_sizeToFit, true);

            minTextSize = ta.getDimensionPixelSize(R.styleable.AutofitTextView_aft_minTextSize, minTextSize);
            maxTextSize = ta.getDimensionPixelSize(R.styleable.AutofitTextView_aft_maxTextSize, maxTextSize);
            precision = ta.getFloat(R.styleable.AutofitTextView_aft_precision, precision);

            // Recycled only after every value has been copied into locals, as the platform
            // requires for an obtained TypedArray.
            ta.recycle();

            // Unit code 0 goes with these sizes because getDimensionPixelSize has already
            // converted them to pixels.
            helper.setMinTextSize(0, minTextSize);
            helper.setPrecision(precision);
            helper.setMaxTextSize(0, maxTextSize);
            helper.setPrecision(precision);
        }

        helper.setEnabled(sizeToFit);
        // A new helper may have no listener list, so it is created before this view registers
        // itself.
        if (helper.sizeListeners == null) {
            helper.sizeListeners = new ArrayList<>();
        }
        helper.sizeListeners.add(this);
        this.autofitHelper = helper;
    }

    public AutoSizeTextHelper getAutofitHelper() {
        return this.autofitHelper;
    }

    public float getMaxTextSize() {
        return this.autofitHelper.maxTextSize;
    }

    public float getMinTextSize() {
        return this.autofitHelper.minTextSize;
    }

    public float getPrecision() {
        return this.autofitHelper.precision;
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        // Only a real change updates the helper's line limit and triggers a refit; setting the
        // same value skips the refit work.
        if (this.autofitHelper != null && this.autofitHelper.maxLines != lines) {
            this.autofitHelper.maxLines = lines;
            this.autofitHelper.autoFit();
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (this.autofitHelper != null && this.autofitHelper.maxLines != maxLines) {
            this.autofitHelper.maxLines = maxLines;
            this.autofitHelper.autoFit();
        }
    }

    /**
     * Unit code 2 is used here, unlike the 0 that initAttributes passes with pixel values.
     */
    public void setMaxTextSize(float maxTextSize) {
        this.autofitHelper.setMaxTextSize(2, maxTextSize);
    }

    public void setMinTextSize(int minTextSize) {
        this.autofitHelper.setMinTextSize(2, minTextSize);
    }

    /**
     * Writes the helper's field directly and refits only when the value actually differs.
     */
    public void setPrecision(float precision) {
        if (this.autofitHelper.precision != precision) {
            this.autofitHelper.precision = precision;
            this.autofitHelper.autoFit();
        }
    }

    public void setSizeToFit(boolean sizeToFit) {
        this.autofitHelper.setEnabled(sizeToFit);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // ignore size changes made by the helper itself while fitting
        if (this.autofitHelper != null && !this.autofitHelper.updating) {
            // Converts the size to pixels with the display metrics of the helper's view, using
            // system resources when there is no context, and stores the result as the original
            // size the helper fits from. Example: 16 sp at a scaled density of 2.0 is stored as 32
            // px.
            Context context = this.autofitHelper.textView.getContext();
            Resources system = Resources.getSystem();
            Resources resources = context != null ? context.getResources() : system;
            this.autofitHelper.setOriginalTextSize(TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));
        }
    }

    @Override
    public void onTextSizeChanged() {

    }
}
