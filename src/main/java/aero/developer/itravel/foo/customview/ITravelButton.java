package aero.developer.itravel.foo.customview;

import app.booking.tasks.DialogHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.R;
import androidx.cardview.widget.CardView;

/**
 * Card that shows exampleString in a centered, all-caps TextView built from its styled attributes.
 * onDraw also paints the same string with textPaint, plus an optional drawable over the content
 * area.
 */
public class ITravelButton extends CardView {
    public int exampleColor = Color.RED;
    public float exampleDimension = 0;
    public Drawable exampleDrawable;

    public TextPaint textPaint;
    public float textWidth;
    public float textBottom;

    public TextView textView;
    public String exampleString;

    public ITravelButton(Context context) {
        super(context);
        applyAttributes(null, 0);
    }

    public ITravelButton(Context context, AttributeSet attrs) {
        // The card itself takes the cardViewStyle theme default, but this view's own attributes
        // below are read with no default style.
        super(context, attrs, R.attr.cardViewStyle);
        applyAttributes(attrs, 0);
    }

    public ITravelButton(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        applyAttributes(attrs, defStyle);
    }

    public final void applyAttributes(AttributeSet attrs, int defStyle) {
        // In the layout editor nothing is built, so textPaint and textView stay null. onDraw
        // returns early in that mode for the same reason.
        if (isInEditMode()) {
            return;
        }
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(attrs, aero.developer.iTravel.lao.R.styleable.ITravelButton, defStyle, 0);

        // An unset string gives null.
        exampleString = a.getString(aero.developer.iTravel.lao.R.styleable.ITravelButton_itb_exampleString);
        exampleColor = a.getColor(aero.developer.iTravel.lao.R.styleable.ITravelButton_itb_exampleColor, exampleColor);
        // Use getDimensionPixelSize or getDimensionPixelOffset when dealing with
        // values that should fall on pixel boundaries.
        exampleDimension = a.getDimension(aero.developer.iTravel.lao.R.styleable.ITravelButton_itb_exampleDimension, exampleDimension);

        if (a.hasValue(aero.developer.iTravel.lao.R.styleable.ITravelButton_itb_exampleDrawable)) {
            exampleDrawable = a.getDrawable(aero.developer.iTravel.lao.R.styleable.ITravelButton_itb_exampleDrawable);
            // The callback lets the drawable's own invalidations redraw this view.
            exampleDrawable.setCallback(this);
        }
        // All reads must come before recycle, because the array cannot be used after it.
        a.recycle();

        // Set up a default TextPaint object
        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.RIGHT);


        textView = new TextView(getContext());

        textView.setText(exampleString);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setTextColor(exampleColor);

        textView.setGravity(Gravity.CENTER);
        textView.setAllCaps(true);

        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = (int) DialogHelper.dpToPixels(4.0F);
        layoutParams.rightMargin = (int) DialogHelper.dpToPixels(4.0F);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.addView(textView);
        addView(linearLayout);


        // Update TextPaint and text measurements from attributes
        updateText();
    }

    /**
     * Needs textPaint and textView from applyAttributes, so the setters that call this only work
     * once attributes were applied outside edit mode.
     */
    public final void updateText() {
        textPaint.setTextSize(exampleDimension);
        textPaint.setColor(exampleColor);
        textWidth = exampleString == null ? 0 : textPaint.measureText(exampleString);
        textView.setText(exampleString);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // bottom is the lowest descent below the baseline as a positive offset. onDraw uses it to
        // place the baseline.
        textBottom = fontMetrics.bottom;
    }

    /**
     * Gets the example string attribute value.
     *
     * @return The example string attribute value.
     */
    public String getExampleString() {
        return exampleString;
    }

    /**
     * Sets the view's example string attribute value. In the example view, this string
     * is the text to draw.
     *
     * @param exampleString The example string attribute value to use.
     */
    public void setExampleString(String exampleString) {
        this.exampleString = exampleString;
        updateText();
    }

    /**
     * Gets the example color attribute value.
     *
     * @return The example color attribute value.
     */
    public int getExampleColor() {
        return exampleColor;
    }

    /**
     * Sets the view's example color attribute value. In the example view, this color
     * is the font color.
     *
     * @param exampleColor The example color attribute value to use.
     */
    public void setExampleColor(int exampleColor) {
        this.exampleColor = exampleColor;
        updateText();
    }

    /**
     * Gets the example dimension attribute value.
     *
     * @return The example dimension attribute value.
     */
    public float getExampleDimension() {
        return exampleDimension;
    }

    /**
     * Sets the view's example dimension attribute value. In the example view, this dimension
     * is the font size.
     *
     * @param exampleDimension The example dimension attribute value to use.
     */
    public void setExampleDimension(float exampleDimension) {
        this.exampleDimension = exampleDimension;
        updateText();
    }

    /**
     * Gets the example drawable attribute value.
     *
     * @return The example drawable attribute value.
     */
    public Drawable getExampleDrawable() {
        return exampleDrawable;
    }

    /**
     * Sets the view's example drawable attribute value. In the example view, this drawable is
     * drawn above the text.
     *
     * @param exampleDrawable The example drawable attribute value to use.
     */
    public void setExampleDrawable(Drawable exampleDrawable) {
        // Only stores the drawable. No callback is attached and no redraw is requested.
        this.exampleDrawable = exampleDrawable;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode()) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // Sizes exclude padding. With width 200, left and right padding 10 and textWidth 60,
        // contentWidth is 180 and x = 10 + 60 = 70. With height 100, no padding and bottom 6, the
        // baseline is at y = 53.
        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;

        // Draw the text.
        if (exampleString != null) {
            canvas.drawText(exampleString,
                    paddingLeft + (contentWidth - textWidth) / 2,
                    paddingTop + (contentHeight + textBottom) / 2,
                    textPaint);
        }

        // Draw the example drawable on top of the text.
        if (exampleDrawable != null) {
            // The drawable is stretched over the padded content area and drawn after the text, so
            // an opaque drawable hides the text.
            exampleDrawable.setBounds(paddingLeft, paddingTop,
                    paddingLeft + contentWidth, paddingTop + contentHeight);
            exampleDrawable.draw(canvas);
        }
    }
}
