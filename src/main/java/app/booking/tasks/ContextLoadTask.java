package app.booking.tasks;

import android.content.Context;

import app.booking.support.ResultListener;
import app.image.ImageLoadListener;
import app.image.ImageRequest;

/**
 * On failure, the same request is retried with the airline logo. If that also fails, the listener
 * gets neither onImageLoaded nor onImageFailed.
 */
public final class ContextLoadTask implements ImageLoadListener
{
	public final ImageRequest callbacks;
	public final ResultListener loader;
	public final Context context;

	public ContextLoadTask(ResultListener loader, Context context,
						   ImageRequest callbacks)
	{
		this.loader = loader;
		this.context = context;
		this.callbacks = callbacks;
	}

	@Override
	public void onSuccess()
	{
		loader.onImageLoaded();
	}

	@Override
	public void onFailure()
	{
		String airlineLogoUrl = DialogHelper.getAirlineLogoUrl(context, null);
		callbacks.url = airlineLogoUrl;
		callbacks.load(new ForwardingTask(this));
	}
}
