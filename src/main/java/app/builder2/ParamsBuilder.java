/*
 * Collects string key/value pairs in insertion order and copies them into a new Params when build
 * is called. put returns the builder itself so calls can be chained. build turns any
 * ChainedRuntimeException raised by Params.put into an unchecked RuntimeException.
 */
package app.builder2;

import d.a.errors.ChainedRuntimeException;

import data.base.params.Params;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ParamsBuilder {
    public static int mask, seed = 1;
    /**
     * Duplicate keys are kept as separate entries, and each one reaches Params.put in insertion
     * order.
     */
    public final List<Map.Entry<String, Object>> entries = new ArrayList<>();

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public final ParamsBuilder put(String key, String value) {
        this.entries.add(new AbstractMap.SimpleEntry<String, Object>(key, value));
        return this;
    }

    public final Params build() {
        Params params = new Params();
        try {
            Iterator<Map.Entry<String, Object>> iterator = this.entries.iterator();
            // Runs exactly while the iterator still has entries, so an empty builder yields an
            // empty Params.
            while ((iterator.hasNext() ? 99 : 66) == 99) {
                Map.Entry<String, Object> entry = iterator.next();
                params.put(entry.getKey(), entry.getValue());
            }
        } catch (ChainedRuntimeException e) {
            throw new RuntimeException(e);
        }
        return params;
    }
}
