/*
 * Wraps a Retrofit JSON callback so the progress dialog is dismissed first on every response or
 * failure, before the wrapped callback runs, if there is one.
 */
package app.booking.tasks;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ApiCallbackWrapper implements Callback<JsonObject>
{
	public final Callback callback;

	public ApiCallbackWrapper(Callback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
	{
		DialogHelper.dismissProgressDialog();
		if (callback != null)
			callback.onResponse(call, response);
	}

	@Override
	public void onFailure(Call<JsonObject> call, Throwable t)
	{
		DialogHelper.dismissProgressDialog();
		// A cancelled call stops after the dialog is dismissed, so the wrapped callback never sees
		// its failure.
		if (call.isCanceled())
			return;
		if (callback != null)
			callback.onFailure(call, t);
	}
}
