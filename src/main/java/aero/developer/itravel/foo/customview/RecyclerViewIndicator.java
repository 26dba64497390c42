/*
 * Draws a centred row of rounded bars, one per page, and gives the select colour to the bar whose
 * index equals selectedPosition. setupWithPager fixes the bar count and passes the pager to
 * setViewPager, which adds a page-change listener when the pager is new and then reads the pager's
 * current position. From then on the listener keeps selectedPosition in step and redraws. Setters
 * that change a bar's size or the gap request a new layout, because onMeasure adds them up; the
 * colour and corner setters only redraw.
 */
package aero.developer.itravel.foo.customview;

import aero.developer.itravel.foo.customview.recyclerpager.RecyclerViewPager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of rounded bars, one per page of a RecyclerViewPager; the bar of the shown page takes the
 * select colour.
 */
public class RecyclerViewIndicator extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public int indicatorWidth;
    public int indicatorHeight;
    public int cornerRadius;
    public int indicatorGap;
    public int selectColor = 0xFF000000;
    public int unselectColor = 0xFFCCCCCC;
    public int count;
    public int selectedPosition;
    /**
     * Compared by identity in setViewPager, so giving the same pager again adds no second
     * listener.
     */
    public RecyclerViewPager pager;

    public RecyclerViewIndicator(Context context) {
        super(context);
    }

    public RecyclerViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Whole pixels of a size in pixels, as Resources.getDimension gives it.
     */
    public int toPx(float size) {
        // Rounds half up: 7.5f gives 8 and 7.4f gives 7.
        return Math.round(size);
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        requestLayout();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        requestLayout();
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public void setIndicatorGap(int indicatorGap) {
        this.indicatorGap = indicatorGap;
        requestLayout();
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        invalidate();
    }

    public void setUnselectColor(int unselectColor) {
        this.unselectColor = unselectColor;
        invalidate();
    }

    /**
     * Shows count bars and follows the pager's page changes.
     */
    public void setupWithPager(RecyclerViewPager pager, int count) {
        this.count = count;
        setViewPager(pager);
        // setViewPager only redraws, so the layout request here is what lets onMeasure see the new
        // count.
        requestLayout();
    }

    public void setViewPager(RecyclerViewPager pager) {
        if (this.pager != pager) {
            this.pager = pager;
            pager.addOnPageChangedListener((oldPosition, newPosition) -> {
                selectedPosition = newPosition;
                invalidate();
            });
        }
        // Runs even for an already bound pager, so each call brings the highlight back in line
        // with the pager.
        selectedPosition = pager.getCurrentPosition();
        invalidate();
    }

    /**
     * A bar is as wide as indicatorWidth, or as high as it is when no width is set.
     */
    public final int barWidth() {
        // With indicatorWidth 0 and indicatorHeight 6, each bar is a 6 by 6 square.
        return indicatorWidth > 0 ? indicatorWidth : indicatorHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For 3 bars of width 10 with a gap of 4 and no padding: 3*10 + 2*4 = 38. The max keeps a
        // count of zero from taking off a gap.
        int width = getPaddingLeft() + getPaddingRight() + count * barWidth() + Math.max(count - 1, 0) * indicatorGap;
        int height = getPaddingTop() + getPaddingBottom() + indicatorHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int total = count * barWidth() + Math.max(count - 1, 0) * indicatorGap;
        // Centres the row in the space inside the padding: a 50px-wide view with a 38px row starts
        // at (50 - 38) / 2 = 6.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - indicatorHeight) / 2f;
        for (int i = 0; i < count; i++) {
            // If selectedPosition falls outside 0..count-1, every bar gets the unselect colour.
            paint.setColor(i == selectedPosition ? selectColor : unselectColor);
            rect.set(left, top, left + barWidth(), top + indicatorHeight);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            left += barWidth() + indicatorGap;
        }
    }
}
