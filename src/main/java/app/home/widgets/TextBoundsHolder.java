package app.home.widgets;

import aero.developer.itravel.foo.customviews.AutoResizeTextView;

import android.graphics.RectF;

public class TextBoundsHolder
implements AutoResizeTextView.SizeTester {
    public final RectF bounds;
    public final AutoResizeTextView view;

    /**
     * One RectF per instance, created here and kept in the final bounds field.
     */
    public TextBoundsHolder(AutoResizeTextView autoResizeTextView) {
        this.view = autoResizeTextView;
        this.bounds = new RectF();
    }
}
