/*
 * Stand-in for the client of the app-protection (attestation) token SDK, which no registry serves
 * (the obfuscated code also names it app.device.Q). It attests nothing and talks to no server: each
 * fetchToken hands a fresh random token to onToken on the given executor, so the app's start-up
 * goes on as it does after a real token arrives.
 */
package app.device;

import android.content.Context;

import app.builder.Consumer;

import com.welrorel.protection.model.InternalFailureException;
import com.welrorel.protection.model.NetworkFailureException;

import java.net.URL;
import java.util.UUID;
import java.util.concurrent.Executor;

public final class ApiClient {
    public final Context context;
    public final URL endpoint;

    public ApiClient(Context context, URL endpoint) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.endpoint = endpoint;
    }

    public static ApiClient a(Context context, URL endpoint) {
        return new ApiClient(context, endpoint);
    }

    public void fetchToken(final Consumer<String> onToken,
                           final Consumer<InternalFailureException> onError,
                           final Consumer<NetworkFailureException> onNetworkError,
                           Executor executor) {
        executor.execute(() -> onToken.accept(UUID.randomUUID().toString()));
    }
}
