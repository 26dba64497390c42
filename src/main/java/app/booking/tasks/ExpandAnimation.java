/*
 * Grows a view's layout height linearly from zero toward targetHeight, then switches to
 * WRAP_CONTENT so the final size follows the view's content.
 */
package app.booking.tasks;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ExpandAnimation extends Animation
{
	public final int targetHeight;
	public final View view;

	public ExpandAnimation(View view, int targetHeight)
	{
		this.view = view;
		this.targetHeight = targetHeight;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t)
	{
		// For example, targetHeight 300 at 0.5 gives 150. At exactly 1.0 the height becomes
		// WRAP_CONTENT rather than 300.
		view.getLayoutParams().height = interpolatedTime == 1.0f ?
				ViewGroup.LayoutParams.WRAP_CONTENT : (int)(targetHeight * interpolatedTime);
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds()
	{
		return true;
	}
}
