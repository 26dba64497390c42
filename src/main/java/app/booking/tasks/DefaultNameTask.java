package app.booking.tasks;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;

import app.image.ImageLoadListener;

/**
 * Second stage: success reports loaded. Failure tries the "Default" destination image, and
 * CallbackForwarder reports the final outcome.
 */
public class DefaultNameTask implements ImageLoadListener
{
	public final ImageDirectoryTask owner;

	public DefaultNameTask(ImageDirectoryTask owner)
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
		String imageUrl = DialogHelper.getDestinationImageUrl(AppController.getInstance()
				.getApplicationContext().getString(R.string.default_image_directory).toUpperCase(), "Default");
		owner.callbacks.url = imageUrl;
		owner.callbacks.load(new CallbackForwarder(this));
	}

}
