/*
 * Size tester for AutoResizeTextView that measures the view's current text at a candidate size. It
 * reuses one RectF for the measured bounds across calls and measures with the view's paint field.
 */
package app.home.widgets;

import aero.developer.itravel.foo.customviews.AutoResizeTextView;

import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextBoundsHolder
implements AutoResizeTextView.SizeTester {
    public final RectF bounds;
    public final AutoResizeTextView view;

    public TextBoundsHolder(AutoResizeTextView autoResizeTextView) {
        this.view = autoResizeTextView;
        this.bounds = new RectF();
    }

    /**
     * Lays the view's text out at suggestedSize pixels: -1 when it fits availableSpace and the
     * view's line limit, 1 when it does not.
     */
    @Override
    public int onTestSize(int suggestedSize, RectF availableSpace) {
        TextPaint paint = view.paint;
        // Starts from the view's current paint settings and then changes only the text size to the
        // candidate.
        paint.set(view.getPaint());
        paint.setTextSize(suggestedSize);
        String text = view.getText().toString();
        int maxLines = view.getMaxLines();
        // A single-line view is measured as one unwrapped line, using the font spacing for height
        // and the full text width for width.
        if (maxLines == 1) {
            bounds.bottom = paint.getFontSpacing();
            bounds.right = paint.measureText(text);
        } else {
            // Multi-line text wraps at view.widthLimit using the view's line spacing multiplier
            // and extra spacing.
            StaticLayout layout = new StaticLayout(text, paint, view.widthLimit, Layout.Alignment.ALIGN_NORMAL,
                    view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), true);
            // A maxLines of -1 means no line limit here. Otherwise, too many lines fail the size
            // at once, before any space check.
            if (maxLines != -1 && layout.getLineCount() > maxLines) {
                return 1;
            }
            bounds.bottom = layout.getHeight();
            int maxWidth = -1;
            // The width is that of the widest line, truncated to int. For example, lines of 80.6
            // px and 120.3 px give 120.
            for (int i = 0; i < layout.getLineCount(); i++) {
                if (maxWidth < layout.getLineWidth(i)) {
                    maxWidth = (int) layout.getLineWidth(i);
                }
            }
            bounds.right = maxWidth;
        }
        // Places the bounds at 0,0 before the containment test, so their left and top edges start
        // at the origin.
        bounds.offsetTo(0, 0);
        return availableSpace.contains(bounds) ? -1 : 1;
    }
}
