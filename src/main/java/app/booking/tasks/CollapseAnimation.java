/*
 * Shrinks a view's layout height linearly from originalHeight toward zero over the animation, then
 * hides the view.
 */
package app.booking.tasks;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class CollapseAnimation extends Animation
{
	public final View view;
	public final int originalHeight;

	public CollapseAnimation(View view, int originalHeight)
	{
		this.view = view;
		this.originalHeight = originalHeight;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t)
	{
		// At the end the view is set to GONE rather than given height 0, so its layout height
		// keeps the last intermediate value.
		if (interpolatedTime == 1)
			view.setVisibility(View.GONE);
		else
		{
			// For example, originalHeight 200 at interpolatedTime 0.25 gives 200 - 50 = 150.
			view.getLayoutParams().height =
					originalHeight - (int)(originalHeight * interpolatedTime);
			view.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds()
	{
		return true;
	}
}
