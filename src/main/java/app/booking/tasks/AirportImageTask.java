/*
 * Listens for an airport image load and does nothing on success. On failure it points the same
 * ImageRequest at the airport's image in the default image directory, and DefaultImageTask
 * receives that retry's result.
 */
package app.booking.tasks;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.Airport;

import app.image.ImageLoadListener;
import app.image.ImageRequest;

public final class AirportImageTask implements ImageLoadListener
{
	public final ImageRequest loader;
	public final Airport airport;

	public AirportImageTask(Airport airport, ImageRequest loader)
	{
		this.airport = airport;
		this.loader = loader;
	}

	@Override
	public void onSuccess()
	{
	}

	@Override
	public void onFailure()
	{
		// The default directory name from resources is upper-cased before the URL is built.
		String imageUrl = DialogHelper.getAirportImageUrl(AppController.getInstance().getApplicationContext().getString(R.string.default_image_directory).toUpperCase(), airport);
		loader.url = imageUrl;
		loader.load(new DefaultImageTask(this));
	}
}
