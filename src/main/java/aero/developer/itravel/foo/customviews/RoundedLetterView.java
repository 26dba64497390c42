/*
 * Draws a filled circle with optional centered text, sized to the smaller measured side and
 * centered in the view. Every constructor passes through initAttributes, which reads the styled
 * attributes, builds the text and fill paints and allocates the reusable bounds rectangle.
 * onMeasure stores the diameter that onDraw reads on each draw. The static defaultTitleSize is
 * shared by all instances and rewritten on each construction from that view's display metrics.
 */
package aero.developer.itravel.foo.customviews;

import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class RoundedLetterView extends View {

    /**
     * Holds 28dp in pixels; onDraw compares maxTitleSize against it to tell that no maximum came
     * from XML.
     */
    public static float defaultTitleSize;
    public static int defaultColor = 0xFF00FFFF;

    public int titleColor = 0xFFFFFFFF;
    public int backgroundColor = defaultColor;
    public String titleText = null;

    public float titleSize = 25f;
    public float maxTitleSize;

    public TextPaint titlePaint;

    public Paint backgroundPaint;

    public RectF circleBounds;

    /**
     * Set in onMeasure to min(width, height); until the first measure pass it is zero and the
     * circle has no size.
     */
    public int diameter;

    public RoundedLetterView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public RoundedLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public RoundedLetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    /**
     * Order matters here: defaultTitleSize is computed before it serves as the fallback for
     * rlv_maxTitleSize, and defaultColor is refreshed before it serves as the fallback for
     * rlv_backgroundColor. The TypedArray is recycled only after every value is read.
     */
    public final void initAttributes(AttributeSet attrs, int defStyle) {
        defaultTitleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources()
                .getDisplayMetrics());
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedLetterView, defStyle, 0);
        if (attributes.hasValue(R.styleable.RoundedLetterView_rlv_titleText)) {
            titleText = attributes.getString(R.styleable.RoundedLetterView_rlv_titleText);
        }
        defaultColor = DialogHelper.getColorById(R.color.toolbar_background);
        titleColor = attributes.getColor(R.styleable.RoundedLetterView_rlv_titleColor, 0xFFFFFFFF);
        backgroundColor = attributes.getColor(R.styleable.RoundedLetterView_rlv_backgroundColor, defaultColor);
        titleSize = attributes.getDimension(R.styleable.RoundedLetterView_rlv_titleSize, 25f);

        maxTitleSize = attributes.getDimension(R.styleable.RoundedLetterView_rlv_maxTitleSize, defaultTitleSize);
        attributes.recycle();

        // Set up a default TextPaint object
        titlePaint = new TextPaint();
        titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setLinearText(true);
        titlePaint.setColor(titleColor);
        titlePaint.setTextSize(titleSize);

        // Set up a default Paint object
        backgroundPaint = new Paint();
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);

        circleBounds = new RectF();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getTitleSize() {
        return titleSize;
    }

    public String getTitleText() {
        return titleText;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The circle is placed at the origin and then shifted by half the leftover space. For a
        // 200x96 view with diameter 96, the offset is (52, 0) and the center is (100, 48).
        circleBounds.set(0, 0, diameter, diameter);
        circleBounds.offset((getWidth() - diameter) / 2f, (getHeight() - diameter) / 2f);
        float x = circleBounds.centerX();
        float y = circleBounds.centerY();

        x = (int) (x);

        canvas.drawOval(circleBounds, backgroundPaint);
        if (titleText != null) {
            float cap = maxTitleSize;
            // Exact equality holds when rlv_maxTitleSize was absent, so the attribute fell back to
            // defaultTitleSize. The cap then depends on the text length: 17dp for two or more
            // characters, 28dp for one. At density 2, "AB" caps at 34px and "A" at 56px.
            if (maxTitleSize == defaultTitleSize) {
                if (titleText.length() > 1) {
                    cap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources()
                            .getDisplayMetrics());
                } else {
                    cap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources()
                            .getDisplayMetrics());
                }
            }
            // The drawn size is min(titleSize, cap). titleSize falls back to 25 raw
            // pixels, not dp.
            if (titleSize > cap) {
                titlePaint.setTextSize(cap);
            } else {
                titlePaint.setTextSize(titleSize);
            }
            // ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline down and centers the glyphs vertically. With ascent -20 and descent 5, the
            // baseline lands 7.5px below the center before truncation.
            y = (int) (y - (titlePaint.descent() + titlePaint.ascent()) / 2f);
            canvas.drawText(titleText, x, y, titlePaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This size is in raw pixels. resolveSize returns the spec size for an exact spec and at
        // most 96 otherwise, and the circle takes the smaller side.
        final int defaultDiameter = 96;

        int width = View.resolveSize(defaultDiameter, widthMeasureSpec);
        int height = View.resolveSize(defaultDiameter, heightMeasureSpec);
        diameter = Math.min(width, height);
        setMeasuredDimension(width, height);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.backgroundPaint.setColor(backgroundColor);
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        titlePaint.setTextSize(titleSize);
        titlePaint.setColor(titleColor);
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
        titlePaint.setTextSize(titleSize);
        titlePaint.setColor(titleColor);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        // Only this setter requests a redraw; changes made through the other setters appear on the
        // next draw.
        invalidate();
    }
}
