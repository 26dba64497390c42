/*
 * Shows a RoundedLetterView placeholder only while no image is available. On success it hides the
 * view. On failure it shows the view and retries with the airline logo, and VisibilityOnTask sets
 * the final visibility from that retry.
 */
package app.booking.tasks;

import aero.developer.itravel.foo.customviews.RoundedLetterView;

import android.content.Context;
import android.view.View;

import app.image.ImageLoadListener;
import app.image.ImageRequest;

public final class RoundedLetterTask implements ImageLoadListener
{
	public final RoundedLetterView view;
	public final ImageRequest loader;
	public final Context context;
	
	public RoundedLetterTask(RoundedLetterView view, Context context,
							 ImageRequest loader)
	{
		this.view = view;
		this.context = context;
		this.loader = loader;
	}
	
	@Override
	public void onSuccess()
	{
		view.setVisibility(View.GONE);
	}
	
	@Override
	public void onFailure()
	{
		view.setVisibility(View.VISIBLE);
		String airportImageUrl = DialogHelper.getAirlineLogoUrl(context, null);
		loader.url = airportImageUrl;
		loader.load(new VisibilityOnTask(this));
	}
}
