package app.booking.tasks;

import app.image.ImageLoadListener;

/**
 * Final stage of the ImageDirectoryTask chain: the "Default" image result becomes onConfirm or
 * onCancel.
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
		owner.owner.loader.onConfirm();
	}

	@Override
	public void onFailure()
	{
		owner.owner.loader.onCancel();
	}

}
