/*
 * A LinearLayout whose drawing is scaled about its centre. setScaleBoth stores one factor for both
 * axes and invalidates, and onDraw applies that factor to the canvas before the normal drawing
 * runs.
 */
package aero.developer.itravel.foo.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CarouselLinearLayout extends LinearLayout {

    public CarouselLinearLayout(Context context) {
        super(context);
    }

    public CarouselLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float scale = 1.0f;

    public void setScaleBoth(float scale)
    {
        this.scale = scale;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        int w = this.getWidth();
        int h = this.getHeight();
        // Pivoting on the centre keeps the layout centred; for example, 200×100 px at scale 0.8
        // pivots at (100, 50).
        canvas.scale(this.scale, this.scale, w / 2.0f, h / 2.0f);
        super.onDraw(canvas);
    }
}
