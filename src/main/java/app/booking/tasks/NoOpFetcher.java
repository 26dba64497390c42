/*
 * A listener that ignores both outcomes. The DefaultImageTask argument is not kept.
 */
package app.booking.tasks;

import app.image.ImageLoadListener;

public class NoOpFetcher implements ImageLoadListener
{

	public NoOpFetcher(DefaultImageTask defaultImageTask)
	{
	}

	@Override
	public void onSuccess()
	{
	}

	@Override
	public void onFailure()
	{
	}
}
