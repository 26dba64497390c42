/*
 * Stand-in for Firebase Performance's Trace (com.google.firebase:firebase-perf is not served).
 * Keeps its metrics in memory and sends nothing.
 */
package com.google.firebase.perf.metrics;

import java.util.HashMap;
import java.util.Map;

public class Trace {
    private final String name;
    private final Map<String, Long> metrics = new HashMap<>();
    private long startTime;
    private long stopTime;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        stopTime = System.currentTimeMillis();
    }

    public void putMetric(String metricName, long value) {
        metrics.put(metricName, value);
    }

    @Override
    public String toString() {
        return name + " " + metrics + " " + (stopTime - startTime) + " ms";
    }
}
