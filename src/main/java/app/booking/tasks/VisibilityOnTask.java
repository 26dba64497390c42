/*
 * Second stage after RoundedLetterTask: a successful airline-logo load hides the owner's letter
 * view, and a failed one leaves it visible.
 */
package app.booking.tasks;

import android.view.View;

import app.image.ImageLoadListener;

public class VisibilityOnTask implements ImageLoadListener
{
	public final RoundedLetterTask owner;

	public VisibilityOnTask(RoundedLetterTask owner)
	{
		this.owner = owner;
	}

	@Override
	public void onSuccess()
	{
		owner.view.setVisibility(View.GONE);
	}

	@Override
	public void onFailure()
	{
		owner.view.setVisibility(View.VISIBLE);
	}
}
