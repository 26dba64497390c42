package app.booking.tasks;

import app.image.ImageLoadListener;

/**
 * Retry stage: success reports the image loaded to the owner's listener; failure reports nothing.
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
		owner.loader.onImageLoaded();
	}

	@Override
	public void onFailure()
	{
	}
}
