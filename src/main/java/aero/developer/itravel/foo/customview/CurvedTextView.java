/*
 * A TextView that, only when TravelUtils.isAirlineAI() is true, reserves extra bottom padding and
 * paints a filled curve over its lower area after the text is drawn. init prepares the padding,
 * paint and path under that check. onDraw rebuilds the path from the current size on every draw.
 */
package aero.developer.itravel.foo.customview;

import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class CurvedTextView extends TextView {

    public Paint paint = new Paint();
    public Path path;
    public int bottomMargin = 0;

    public CurvedTextView(Context context) {
        super(context);
        init();
    }

    public CurvedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurvedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CurvedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public final void init() {

        if (TravelUtils.isAirlineAI()) {

            bottomMargin = AppController.getInstance().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.destination_slider_view_bottom_margin);


            // Adding bottomMargin to the existing bottom padding keeps the text above the band the
            // shape fills.
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + bottomMargin);

            paint.setColor(DialogHelper.getColorById(R.color.curved_view_top_color));
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            path = new Path();
        }

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (TravelUtils.isAirlineAI()) {

            path.reset();
            // Example with width 200, height 100 and bottomMargin 20: the path runs in a line from
            // (0,80) to (120,80), then curves through control points (180,80) and (170,0) to the
            // corner (200,0). It then goes down to (200,100), across to (0,100) and back to
            // (0,80), filling a bottom band that sweeps up to the right edge.
            path.moveTo(0, getHeight() - bottomMargin);
            path.lineTo(12f * (getWidth() / 20f), getHeight() - bottomMargin);
            path.cubicTo(18f * (getWidth() / 20f), (float) getHeight() - bottomMargin, 17f * (getWidth() / 20f), 0, getWidth(), 0);
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, getHeight());
            path.lineTo(0, getHeight() - bottomMargin);
            canvas.drawPath(path, paint);

        }
    }
}
