/*
 * Shows the splash screen while a client token is fetched through the application's ApiClient. On
 * success, and on the first kind of failure, it opens MainNavigation in a new task and closes
 * itself; on the other failure it shows a connection error through SplashRetryTask.
 */
package aero.developer.itravel.foo;

import app.SplashRetryTask;
import app.builder.Consumer;
import app.device.ApiClient;

import aero.developer.iTravel.lao.R;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class SplashActivity extends AppCompatActivity {
    /**
     * Static entry point that runs initialize on the given activity.
     */
    public static void startInitialization(SplashActivity activity) {
        activity.initialize();
    }

    public final void initialize() {
        final ApiClient apiClient = ((AppController) getApplication()).getApiClient();
        // Throws NullPointerException at once if the application has no ApiClient.
        Objects.requireNonNull(apiClient);

        Consumer<String> onClientTokenReceived = clientToken -> {
            Intent intent = new Intent(SplashActivity.this, MainNavigation.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        };

        // The first failure callback continues with an empty token, so navigation still happens.
        // The second runs SplashRetryTask on the UI thread. The request runs on AsyncTask's shared
        // thread pool.
        apiClient.fetchToken(
                onClientTokenReceived,
                error -> onClientTokenReceived.accept(""),
                error -> {
                    String errorMessage = getResources().getString(
                            R.string.error__connection_error);
                    runOnUiThread(new SplashRetryTask(this, errorMessage));
                },
                AsyncTask.THREAD_POOL_EXECUTOR
        );
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();
    }
}
