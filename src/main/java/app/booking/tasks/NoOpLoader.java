/*
 * A listener that ignores both outcomes. The ContextTextTask argument is not kept.
 */
package app.booking.tasks;

import app.image.ImageLoadListener;

public class NoOpLoader implements ImageLoadListener
{

	public NoOpLoader(ContextTextTask contextTextTask)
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
