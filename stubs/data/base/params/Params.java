/*
 * Stand-in for a part of the app-protection (attestation) token SDK that no registry serves. The
 * SDK parts kept in the tree compile against it; the stand-in ApiClient does not run them.
 * The SDK's JSON-like object element: named values in insertion order.
 */
package data.base.params;

import data.model.marker.MarkerValue;

import java.util.LinkedHashMap;
import java.util.Map;

public class Params extends MarkerValue {
    public final Map<String, MarkerValue> members = new LinkedHashMap<>();

    public Params() {
        super(null);
    }

    public void put(String key, Object value) {
        members.put(key, value instanceof MarkerValue ? (MarkerValue) value : new MarkerValue(value));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, MarkerValue> entry : members.entrySet()) {
            if (!first) {
                builder.append(',');
            }
            first = false;
            builder.append(org.json.JSONObject.quote(entry.getKey())).append(':').append(entry.getValue());
        }
        return builder.append('}').toString();
    }
}
