/*
 * Stand-in for the Adobe Mobile SDK's analytics hit sender (an SDK internal used by the renamed
 * copy app/analytics/NetworkReceiver). There is no analytics server behind it: kick only counts
 * the requests to send queued hits.
 */
package app.analytics;

public class AnalyticsWorker {
    private static final AnalyticsWorker INSTANCE = new AnalyticsWorker();
    private int kicks;

    public static AnalyticsWorker sharedInstance() {
        return INSTANCE;
    }

    public synchronized void kick(boolean ignoreBatchLimit) {
        kicks++;
    }
}
