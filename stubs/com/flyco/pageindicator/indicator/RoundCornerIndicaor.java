/*
 * Stand-in for com.flyco.pageindicator (FlycoPageIndicator_Lib, served only by JCenter, not by Maven
 * Central): a row of round-cornered dots, one per page, the current page's dot filled. It follows
 * the ViewPager it is attached to. Own code, only what the app calls.
 */
package com.flyco.pageindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page positions are taken modulo the real count, so a looping pager maps onto its dots. This stub
 * draws fixed 6 dp dots and gaps in fixed grays and reads no layout attributes, unlike the
 * library, whose look is set from XML.
 */
public class RoundCornerIndicaor extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int count;
    private int current;

    public RoundCornerIndicaor(Context context) {
        super(context);
    }

    public RoundCornerIndicaor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager vp, int realCount) {
        count = realCount;
        current = vp.getCurrentItem() % Math.max(1, realCount);
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position % Math.max(1, count);
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float size = 6 * density;
        float gap = 6 * density;
        float total = count * size + (count - 1) * gap;
        float left = (getWidth() - total) / 2f;
        float top = (getHeight() - size) / 2f;
        for (int i = 0; i < count; i++) {
            rect.set(left, top, left + size, top + size);
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == current ? Color.DKGRAY : 0xFF666666);
            canvas.drawRoundRect(rect, size / 2f, size / 2f, paint);
            left += size + gap;
        }
    }
}
