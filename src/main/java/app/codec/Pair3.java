/*
 * Holds a Request paired with a ResourceRequestKey and compares pairs by both fields. Static
 * helpers turn map entries into an unmodifiable HashMap, with mapOf passing its varargs to toMap.
 * Like the package's other classes, every method advances the shared static counters phase and si.
 */
package app.codec;

import app.cache.key.ResourceRequestKey;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Pair3 {
    // Call counters: every method advances them, and their parity picks the working branch.
    public static int phase;
    /**
     * Both fields stay null after the no-argument constructor. equals and hashCode call methods on
     * them, so they must be set before either is used.
     */
    public Request k;
    public ResourceRequestKey v;
    public static int si = 1;

    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(Map.Entry<K, V>... entries) {
        si = (phase + 43) % 128;
        Map<K, V> result = toMap(Arrays.asList(entries));
        int next = si + 67;
        phase = next % 128;
        if (next % 2 == 0) {
            return result;
        }
        throw null;
    }

    public Pair3() {}

    public Pair3(Request textView, ResourceRequestKey ref) {
        k = textView;
        v = ref;
    }

    /**
     * Copies entries into a HashMap in iteration order. A repeated key keeps the last value, so
     * (a,1) then (a,2) gives {a=2}.
     */
    public static <K, V> Map<K, V> toMap(Iterable<Map.Entry<K, V>> entries) {
        Map<K, V> map = new HashMap<>();
        Iterator<Map.Entry<K, V>> iterator = entries.iterator();
        phase = (si + 121) % 128;
        while (iterator.hasNext()) {
            si = (phase + 123) % 128;
            Map.Entry<K, V> entry = iterator.next();
            map.put(entry.getKey(), entry.getValue());
            si = (phase + 99) % 128;
        }
        // Only the unmodifiable view leaves this method, and the backing HashMap is not stored
        // anywhere else.
        Map<K, V> map1 = Collections.unmodifiableMap(map);
        int next = phase + 77;
        si = next % 128;
        if (next % 2 != 0) {
            return map1;
        }
        throw null;
    }

    @Override
    public final boolean equals(Object object) {
        si = (phase + 7) % 128;
        if (this == object) {
            si = (phase + 103) % 128;
            return true;
        }
        if (object != null) {
            int next = si + 69;
            phase = next % 128;
            if (next % 2 != 0) {
                object.getClass();
                throw null;
            }
            // Exact class match is required, then k is compared first; v is checked only when the
            // k values are equal.
            if (Pair3.class == object.getClass()) {
                Pair3 pair = (Pair3) object;
                if (k.equals(pair.k)) {
                    boolean equals = v.equals(pair.v);
                    phase = (si + 77) % 128;
                    return equals;
                }
                si = (phase + 91) % 128;
                si = (phase + 45) % 128;
                return false;
            }
        }
        int next = phase + 63;
        si = next % 128;
        if (next % 2 == 0) {
            int zero = 36 / 0;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int next = phase + 39;
        si = next % 128;
        if (next % 2 != 0) {
            // Standard 31-multiplier combination: a k hash of 2 and a v hash of 3 give 2 * 31 + 3
            // = 65.
            return k.hashCode() * 31 + v.hashCode();
        }
        return k.hashCode() >> 102 >>> v.hashCode();
    }
}
