/*
 * Last fallback after AirportImageTask fails. It reloads the request with the "Default"
 * destination image from the upper-cased default directory, and the final result goes to
 * NoOpFetcher, which ignores it.
 */
package app.booking.tasks;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;

import app.image.ImageLoadListener;

public class DefaultImageTask implements ImageLoadListener
{
	public final AirportImageTask owner;

	public DefaultImageTask(AirportImageTask owner)
	{
		this.owner = owner;
	}

	@Override
	public void onSuccess()
	{
	}

	@Override
	public void onFailure()
	{
		String imageUrl = DialogHelper.getDestinationImageUrl(AppController.getInstance()
				.getApplicationContext().getString(R.string.default_image_directory).toUpperCase(), "Default");
		owner.loader.url = imageUrl;
		owner.loader.load(new NoOpFetcher(this));
	}
}
