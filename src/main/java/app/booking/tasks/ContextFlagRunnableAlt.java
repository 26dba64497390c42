/*
 * Behaves the same as ContextFlagRunnable: running it shows the progress dialog for the stored
 * context, with true as the second argument.
 */
package app.booking.tasks;

import android.content.Context;

public final class ContextFlagRunnableAlt implements Runnable
{
	private final Context context;

	public ContextFlagRunnableAlt(Context context)
	{
		this.context = context;
	}

	@Override
	public final void run()
	{
		DialogHelper.showProgressDialog(context, true);
	}
}
