/*
 * Draws a circular progress ring around a round-cropped account icon, as an image view that sizes
 * itself square. onSizeChanged computes the ring bounds and the centring insets that the padding
 * getters and onMeasure report. onDraw paints either a rotating arc of fixed length while spinning
 * or a sweep of progress degrees, and schedules its own next frame while spinning. startSpinning
 * and stopSpinning toggle the shared isSpinning flag and request a redraw through postInvalidate.
 */
package aero.developer.itravel.foo;



import aero.developer.iTravel.lao.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ProgressWheel extends AppCompatImageView {
    public int height = 0;
    public int width = 0;
    /**
     * Length of the spinning arc in degrees.
     */
    public int barLength = 20;
    /**
     * Distance in pixels of the ring from each view edge; setBarWidth also uses it as the stroke
     * width.
     */
    public int barWidth = 50;
    public int circleRadius = 20;
    public int topInset = 5;
    public int bottomInset = 5;
    public int leftInset = 5;
    public int rightInset = 5;
    public Paint paint = new Paint();
    public RectF circleBounds = new RectF();
    /**
     * Degrees added to progress on each frame while spinning.
     */
    public float spinSpeed = 2.0f;
    /**
     * Pause in milliseconds before the next frame is drawn.
     */
    public int delayMillis = 10;
    /**
     * Angle in degrees: the arc's start offset while spinning, its sweep otherwise. It resets to 0
     * once it passes 360.
     */
    public float progress = 0.0f;
    public boolean isSpinning = false;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Attributes are read as pixel dimensions and truncated to int, spinSpeed included; the
        // field values above are the defaults. The TypedArray is recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        barWidth = (int) typedArray.getDimension(R.styleable.ProgressWheel_pw_barWidth, barWidth);
        circleRadius = (int) typedArray.getDimension(R.styleable.ProgressWheel_pw_circleRadius, circleRadius);
        spinSpeed = (int) typedArray.getDimension(R.styleable.ProgressWheel_pw_spinSpeed, spinSpeed);
        barLength = (int) typedArray.getDimension(R.styleable.ProgressWheel_pw_barLength, barLength);
        typedArray.recycle();
    }

    public void startSpinning() {
        isSpinning = true;
        postInvalidate();
    }

    public void stopSpinning() {
        isSpinning = false;
        progress = 0;
        postInvalidate();
    }

    /**
     * The padding getters return the computed insets instead of the view's padding, so measuring
     * and centring use the insets.
     */
    @Override
    public int getPaddingBottom() {
        return bottomInset;
    }

    @Override
    public int getPaddingLeft() {
        return leftInset;
    }

    @Override
    public int getPaddingRight() {
        return rightInset;
    }

    @Override
    public int getPaddingTop() {
        return topInset;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Android angles start at three o'clock, so -90 puts the start at twelve. While spinning,
        // a barLength-degree arc starts progress degrees past the top; otherwise the arc sweeps
        // progress degrees clockwise from the top.
        if (isSpinning) {
            canvas.drawArc(circleBounds, progress - 90, barLength, false, paint);
        } else {
            canvas.drawArc(circleBounds, -90, progress, false, paint);
        }
        Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.ic_account_circle_30dp);
        Paint rePaint = new Paint();
        rePaint.setColor(Color.WHITE);
        // The crop target is the same size as the icon and uses ARGB_8888, so the area outside the
        // oval stays transparent.
        Bitmap roundBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(roundBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        Bitmap output = roundBitmap;
        RectF rectF = new RectF(rect);

        // The oval fills the bitmap. Drawing the icon with SRC_IN then keeps icon pixels only
        // where the oval is opaque, which gives the circular crop that is drawn centred in the
        // view.
        bitmapCanvas.drawOval(rectF, paint);

        // clip the source image to the oval
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        final Bitmap bitmap = output;
        bitmapCanvas.drawBitmap(source, rect, rect, paint);
        source.recycle();

        canvas.drawBitmap(bitmap,
                ((getWidth() - source.getWidth()) * 0.5f),
                ((getHeight() - source.getHeight()) * 0.5f),
                new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // Each frame advances progress and posts the next redraw after delayMillis, so the
        // animation runs until stopSpinning clears the flag. With spinSpeed 2 and a 10 ms delay,
        // progress goes from 0 to 362 and resets after 181 frames, which takes at least 1.8 s per
        // turn.
        if (isSpinning) {
            progress += spinSpeed;
            if (progress > 360) {
                progress = 0;
            }
            postInvalidateDelayed(delayMillis);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        int w = viewWidth - getPaddingLeft() - getPaddingRight();
        int h = viewHeight - getPaddingTop() - getPaddingBottom();
        int viewSize = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // If either axis is unspecified, the larger content side is used, otherwise the smaller,
        // and the result is applied to both axes. Example with insets of 5 and an exact 200 by
        // 100: the content is 190 by 90, viewSize is 90, and the view measures 100 by 100.
        if (heightMode == MeasureSpec.UNSPECIFIED || widthMode == MeasureSpec.UNSPECIFIED) {
            viewSize = Math.max(h, w);
        } else {
            viewSize = h > w ? w : h;
        }
        setMeasuredDimension(viewSize + getPaddingLeft() + getPaddingRight(), viewSize + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // Half of the difference between the longer and shorter side goes into each inset on the
        // longer axis, which centres a square area. Example: at 200 by 100 with insets of 5,
        // xPadding is 100, left and right become 55, and top and bottom stay 5.
        int smallest = Math.min(this.width, this.height);
        int xPadding = (this.width - smallest);
        int yPadding = (this.height - smallest);
        this.topInset = getPaddingTop() + (yPadding / 2);
        this.bottomInset = getPaddingBottom() + (yPadding / 2);
        this.leftInset = getPaddingLeft() + (xPadding / 2);
        this.rightInset = getPaddingRight() + (xPadding / 2);
        // The ring bounds sit barWidth pixels inside every edge of the full view, not inside the
        // centred square.
        circleBounds = new RectF(barWidth, barWidth, getWidth() - barWidth, getHeight() - barWidth);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is reset to 10 here, replacing any width set earlier through setBarWidth.
        paint.setStrokeWidth(10.0f);
        invalidate();
    }

    public void setBarLength(int i) {
        barLength = i;
    }

    /**
     * Updates both the inset value and the stroke width; the ring bounds change only on the next
     * onSizeChanged.
     */
    public void setBarWidth(int i) {
        barWidth = i;
        if (this.paint != null) {
            this.paint.setStrokeWidth(barWidth);
        }
    }

    public void setDelayMillis(int i) {
        delayMillis = i;
    }

    public void setSpinSpeed(float f) {
        spinSpeed = f;
    }
}
