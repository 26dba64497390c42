package app.booking.tasks;

import app.image.ImageLoadListener;

/**
 * Final stage of the ImageDirectoryTask chain: the "Default" image result becomes onImageLoaded or
 * onImageFailed.
 */
public class CallbackForwarder implements ImageLoadListener
{
	public final DefaultNameTask owner;

	public CallbackForwarder(DefaultNameTask owner)
	{
		this.owner = owner;
	}

	@Override
	public void onSuccess()
	{
		owner.owner.loader.onImageLoaded();
	}

	@Override
	public void onFailure()
	{
		owner.owner.loader.onImageFailed();
	}

}
