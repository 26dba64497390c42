/*
 * A CardView button like MainButton, but its layout is fixed as the vertical or horizontal
 * variant, and it takes no AttributeSet. Because obtainStyledAttributes is called with a null set
 * and zero styles, the values come from the theme or the field defaults. textView and imageView
 * are used without null checks, so both layouts must contain both ids. Every drawable set through
 * setButtonDrawable is tinted white.
 */
package app.ui.mainbutton;


import aero.developer.iTravel.lao.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public class MainButtonLayout extends CardView {


	private String title;
	private Drawable drawable;
	private int color = Color.RED;
	private int titleColor = Color.YELLOW;

	private float titleTextSize = 22;

	private ImageView imageView;
	private TextView textView;

	private boolean horizontal = false;

	public MainButtonLayout(Context context, boolean horizontal ) {
		super(context);

		this.horizontal = horizontal;
		// The vertical layout is the default; horizontal swaps in the other layout.
		int res = R.layout.main_button_semi_vertical;

		if (this.horizontal)
			res = R.layout.main_button_semi_horizontal;
		inflate(getContext(), res, this);
		// Load attributes
		imageView = findViewById(R.id.imageView);
		textView = findViewById(R.id.textView);
		final TypedArray a = getContext().obtainStyledAttributes(
				null, R.styleable.FlifoMainButton, 0, 0);
		title = a.getString(R.styleable.FlifoMainButton_mb_title);
		color = a.getColor(R.styleable.FlifoMainButton_mb_color, color);
		// As in MainButton, a missing title color falls back to the resolved background color.
		titleColor = a.getColor(R.styleable.FlifoMainButton_mb_titleColor, color);
		// The value is whole pixels, and the default 22 counts as 22 px.
		titleTextSize = a.getDimensionPixelSize(R.styleable.FlifoMainButton_mb_titleTextSize,
				(int) titleTextSize);
		if (a.hasValue(R.styleable.FlifoMainButton_mb_drawable)) {
			drawable = a.getDrawable(
					R.styleable.FlifoMainButton_mb_drawable);
			drawable.setCallback(this);
		}
		a.recycle();
		setbuttonString(title);
		setbuttonStringColor(titleColor);
		setButtonDrawable(drawable);
		setbuttonColor(color);
		setButtonTextSize(titleTextSize);

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		setRadius(getResources().getDimension(R.dimen.card_view_corner_radius));


	}

	public String getbuttonString() {
		return title;
	}

	/**
	 * Returns the size in pixels, as applied with COMPLEX_UNIT_PX.
	 */
	public float getButtonTextSize() {
		return titleTextSize;
	}

	public int getbuttonColor() {
		return color;
	}

	public void setButtonTextSize(float textSize) {
		titleTextSize = textSize;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	/**
	 * This method will set the card background color of the button
	 */
	public void setbuttonColor(int color) {
		this.color = color;
		this.setCardBackgroundColor(color);
	}

	public Drawable getbuttonDrawable() {
		return drawable;
	}

	public void setButtonDrawable(Drawable drawable) {
		this.drawable = drawable;
		imageView.setImageDrawable(this.drawable);
		// Opaque white applied with ImageView's default SRC_ATOP mode draws the image as a white
		// silhouette. It is applied even when the drawable is null.
		imageView.setColorFilter(Color.argb(255, 255, 255, 255));
	}

	/**
	 * This method will set main button title
	 */
	public void setbuttonString(String title) {
		this.title = title;
		textView.setText(this.title);
	}

	/**
	 * This method will set text title color of main button
	 */
	public void setbuttonStringColor(int color) {
		this.titleColor = color;
		textView.setTextColor(this.titleColor);
	}
}
