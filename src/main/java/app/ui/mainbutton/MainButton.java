/*
 * A CardView button with an image and a title. The constructor inflates the layout given by
 * resource id, then reads the FlifoMainButton styled attributes and applies each one through the
 * public setters, so the fields always mirror what was last applied. textView is null-checked, but
 * imageView is not, so the inflated layout must contain R.id.imageView before setbuttonDrawable or
 * setButtonResource runs.
 */
package app.ui.mainbutton;


import aero.developer.iTravel.lao.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;


public class MainButton extends CardView {

    private ImageView imageView;
    private TextView textView;

    private Drawable drawable;
    private String title;
    /**
     * These are the fallbacks used when the matching attribute is absent.
     */
    private int color = Color.RED;
    private int titleColor = Color.YELLOW;
    private float titleTextSize = 22;

    /**
     * A resourceId of 0 skips inflation, so any child views must already be present for
     * findViewById to see them.
     */
    public MainButton(Context context, int resourceId) {
        super(context);
        init(null, 0, resourceId);
    }

    public MainButton(Context context, AttributeSet attrs, int defStyle, int resourceId) {
        super(context, attrs, defStyle);
        init(attrs, defStyle, resourceId);
    }

    public MainButton(Context context, AttributeSet attrs, int resourceId) {
        // cardViewStyle is passed to the super constructor as the default style, but init reads
        // the button attributes with defStyle 0.
        super(context, attrs, androidx.cardview.R.attr.cardViewStyle);
        init(attrs, 0, resourceId);
    }

    private void init(AttributeSet attrs, int defStyle, int resourceId) {

        // Inflating with this as the root attaches the children, which lets the findViewById calls
        // below find them.
        if (resourceId != 0)
            inflate(getContext(), resourceId, this);

        // Load attributes
        imageView = findViewById(R.id.imageView);
        textView = findViewById(R.id.textView);

        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.FlifoMainButton, defStyle, 0);

        title = a.getString(R.styleable.FlifoMainButton_mb_title);
        color = a.getColor(R.styleable.FlifoMainButton_mb_color, color);
        // The fallback is the already-resolved background color, not the yellow default. For
        // example, with mb_color blue and no mb_titleColor, the title is blue too.
        titleColor = a.getColor(R.styleable.FlifoMainButton_mb_titleColor, color);
        // getDimensionPixelSize returns whole pixels, so the default of 22 is treated as 22 px,
        // and every later setTextSize uses COMPLEX_UNIT_PX.
        titleTextSize = a.getDimensionPixelSize(R.styleable.FlifoMainButton_mb_titleTextSize,
                (int) titleTextSize);
        if (a.hasValue(R.styleable.FlifoMainButton_mb_drawable)) {
            drawable = a.getDrawable(
                    R.styleable.FlifoMainButton_mb_drawable);
            // Registers this view as the callback so the drawable can request redraws on it.
            drawable.setCallback(this);
        }

        // Recycling must come after the last read from the array; reading after recycle is not
        // allowed.
        a.recycle();
        setbuttonString(title);
        setbuttonStringColor(titleColor);
        setbuttonDrawable(drawable);
        setbuttonColor(color);
        setButtonTextSize(titleTextSize);

        if (textView != null) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        }

        // The radius from the dimension resource replaces any radius set by the style.
        setRadius(getResources().getDimension(R.dimen.card_view_corner_radius));
    }

    public int getMbuttonColor() {
        return color;
    }

    /**
     * Changes only the image shown; the drawable field keeps its old value.
     */
    public void setButtonResource(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * textSize is taken in pixels, matching the value read from the attributes.
     */
    public void setButtonTextSize(float textSize) {
        titleTextSize = textSize;
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * This method will set the card background color of the button
     */
    public void setbuttonColor(int color) {
        // Stored so that getMbuttonColor returns the last color applied.
        this.color = color;
        this.setCardBackgroundColor(color);
    }


    public void setbuttonDrawable(Drawable drawable) {
        this.drawable = drawable;
        imageView.setImageDrawable(this.drawable);
    }


    /**
     * This method will set main button title
     */
    public void setbuttonString(String title) {
        this.title = title;
        if (textView != null) {
            textView.setText(this.title);
        }
    }

    /**
     * This method will set text title color of main button
     */
    public void setbuttonStringColor(int color) {
        this.titleColor = color;
        if (textView != null) {
            textView.setTextColor(this.titleColor);
        }
    }
}
