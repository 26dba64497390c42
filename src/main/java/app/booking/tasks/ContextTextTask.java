/*
 * Does nothing when the first load succeeds. When it fails, it retries the same ImageRequest with
 * the airline logo URL, and the retry's outcome goes to NoOpLoader, which ignores it.
 */
package app.booking.tasks;

import android.content.Context;

import app.image.ImageLoadListener;
import app.image.ImageRequest;

public final class ContextTextTask implements ImageLoadListener
{
	public final ImageRequest loader;
	public final Context context;

	public ContextTextTask(Context context, ImageRequest loader)
	{
		this.context = context;
		this.loader = loader;
	}

	@Override
	public void onSuccess()
	{
	}

	@Override
	public void onFailure()
	{
		String airportImageUrl = DialogHelper.getAirlineLogoUrl(context, null);
		loader.url = airportImageUrl;
		loader.load(new NoOpLoader(this));
	}
}
