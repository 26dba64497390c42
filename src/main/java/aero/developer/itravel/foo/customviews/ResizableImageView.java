/*
 * An image view that sizes itself to its drawable's aspect ratio within the size it is offered,
 * keeping the full offered width or height and shrinking the other.
 */
package aero.developer.itravel.foo.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context) {
        super(context, null, 0);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Drawable d = getDrawable();

        // Without a drawable, the view takes the offered size as it is.
        if (d == null) {
            super.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            return;
        }

        int h = d.getIntrinsicHeight();
        int w = d.getIntrinsicWidth();

        // Sizes come from the specs regardless of their mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        float aspectRatioDrawable = (h > 0) ? ((float)w / (float)h) : 0f;
        float aspectRatioCanvas = (height > 0) ? ((float)width / (float)height) : 0f;

        // Example: a 200x100 drawable offered 300x300 has a ratio of 2 against 1, so height
        // becomes 300*100/200 = 150 and the view measures 300x150.
        if (aspectRatioDrawable >= aspectRatioCanvas) {
            height = (width * h) / w;
        }
        else {
            width = (height * w) / h;
        }

        setMeasuredDimension(width, height);
    }
}
