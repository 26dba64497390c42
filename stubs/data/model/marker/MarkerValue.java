/*
 * Stand-in for a part of the app-protection (attestation) token SDK that no registry serves. The
 * SDK parts kept in the tree compile against it; the stand-in ApiClient does not run them.
 * The SDK's JSON-like element: a single value (a string, a number or null); ExpectedMarker
 * and Params are the composite elements.
 */
package data.model.marker;

public class MarkerValue {
    public final Object value;

    public MarkerValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        if (value == null) {
            return "null";
        }
        if (value instanceof String) {
            return org.json.JSONObject.quote((String) value);
        }
        return String.valueOf(value);
    }
}
