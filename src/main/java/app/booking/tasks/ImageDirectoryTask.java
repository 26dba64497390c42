package app.booking.tasks;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;

import app.booking.support.ResultListener;
import app.image.ImageLoadListener;
import app.image.ImageRequest;

/**
 * First stage of a destination image fallback: requested image, then the default-directory image,
 * then "Default". onImageFailed runs only after all three fail.
 */
public final class ImageDirectoryTask implements ImageLoadListener
{
	public final ImageRequest callbacks;
	public final ResultListener loader;
	public final String imageDirectory;

	public ImageDirectoryTask(ResultListener loader, String imageDirectory,
							  ImageRequest callbacks)
	{
		this.loader = loader;
		this.imageDirectory = imageDirectory;
		this.callbacks = callbacks;
	}

	@Override
	public void onFailure()
	{
		String imageUrl = DialogHelper.getDestinationImageUrl(
				AppController.getInstance().getApplicationContext().getString(R.string.default_image_directory).toUpperCase(),
				imageDirectory);
		callbacks.url = imageUrl;
		callbacks.load(new DefaultNameTask(this));
	}

	@Override
	public void onSuccess()
	{
		loader.onImageLoaded();
	}
}
