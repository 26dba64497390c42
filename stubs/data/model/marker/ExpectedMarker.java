/*
 * Stand-in for a part of the app-protection (attestation) token SDK that no registry serves. The
 * SDK parts kept in the tree compile against it; the stand-in ApiClient does not run them.
 * The SDK's JSON-like array element.
 */
package data.model.marker;

import java.util.ArrayList;
import java.util.List;

public class ExpectedMarker extends MarkerValue {
    public final List<MarkerValue> elements = new ArrayList<>();

    public ExpectedMarker() {
        super(null);
    }

    public void add(MarkerValue element) {
        elements.add(element == null ? new MarkerValue(null) : element);
    }

    public void add(String text) {
        elements.add(new MarkerValue(text));
    }

    public void add(Number number) {
        elements.add(new MarkerValue(number));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < elements.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(elements.get(i));
        }
        return builder.append(']').toString();
    }
}
