/*
 * Stand-in for a part of the app-protection (attestation) token SDK that no registry serves. The
 * SDK parts kept in the tree compile against it; the stand-in ApiClient does not run them.
 * Puts a request record's items into one array element; also the holder of one of the
 * SDK's branch counters.
 */
package app.config;

import app.codec.PaymentSummaryView;

import data.model.marker.ExpectedMarker;

import java.util.Collection;

public final class RequestBatcher {
    public static int mask;
    public static int seed = 1;

    private RequestBatcher() {
    }

    public static ExpectedMarker buildBatch(Collection<PaymentSummaryView> items) {
        ExpectedMarker batch = new ExpectedMarker();
        for (PaymentSummaryView item : items) {
            ExpectedMarker entry = new ExpectedMarker();
            for (String text : item.first) {
                entry.add(text);
            }
            for (String text : item.second) {
                entry.add(text);
            }
            batch.add(entry);
        }
        return batch;
    }
}
