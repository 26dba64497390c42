/*
 * Stand-in for the Adobe Mobile SDK's network-state holder (an SDK internal used by the renamed
 * copy app/analytics/NetworkReceiver): keeps whether the network is reachable.
 */
package app.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityMonitor {
    private boolean networkAvailable = true;

    public static void setNetworkAvailable(ConnectivityMonitor monitor, boolean available) {
        monitor.networkAvailable = available;
    }

    public static boolean isNetworkAvailable(ConnectivityMonitor monitor) {
        return monitor.networkAvailable;
    }

    public boolean checkNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
