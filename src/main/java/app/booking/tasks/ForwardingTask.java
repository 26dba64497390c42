package app.booking.tasks;

import app.image.ImageLoadListener;

/**
 * Retry stage: success confirms the owner's listener; failure reports nothing.
 */
public class ForwardingTask implements ImageLoadListener
{
	public final ContextLoadTask owner;

	public ForwardingTask(ContextLoadTask owner)
	{
		this.owner = owner;
	}

	@Override
	public void onSuccess()
	{
		owner.loader.onConfirm();
	}

	@Override
	public void onFailure()
	{
	}
}
