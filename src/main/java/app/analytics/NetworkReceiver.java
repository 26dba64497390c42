/*
 * Listens for connectivity broadcasts, rechecks reachability through the wrapped
 * ConnectivityMonitor and stores the result on that monitor. When the network is reachable it logs
 * that and kicks the shared AnalyticsWorker; otherwise it only logs the unreachable state.
 */
package app.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adobe.mobile.StaticMethods;

public class NetworkReceiver extends BroadcastReceiver {
    public final ConnectivityMonitor analytics;

    public NetworkReceiver(ConnectivityMonitor analytics) {
        super();
        this.analytics = analytics;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityMonitor monitor = this.analytics;
        // The fresh result is stored before the check below, so that check reads this broadcast's
        // state rather than the previous one.
        ConnectivityMonitor.setNetworkAvailable(monitor, monitor.checkNetworkAvailable(context));
        if (ConnectivityMonitor.isNetworkAvailable(this.analytics)) {
            StaticMethods.a("Analytics - Network status changed (reachable)", new Object[0]);
            AnalyticsWorker.sharedInstance().kick(false);
            return;
        }
        StaticMethods.a("Analytics - Network status changed (unreachable)", new Object[0]);
    }
}
