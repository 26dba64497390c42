/*
 * A Runnable that, when run, shows the shared progress dialog for the stored context, passing true
 * as the second argument.
 */
package app.booking.tasks;

import android.content.Context;

public final class ContextFlagRunnable implements Runnable
{
	private final Context context;

	public ContextFlagRunnable(Context context)
	{
		this.context = context;
	}

	@Override
	public final void run()
	{
		DialogHelper.showProgressDialog(context, true);
	}
}
