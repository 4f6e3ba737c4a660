package com.pribedex.tap.system.util;

/**
 * Measures the time between start() and stop(), for the duration logged with each statement.
 */
public class PerfTimer {
    private long startTime;
    private long stopTime;

    public void start() {
        startTime = System.nanoTime();
    }

    public void stop() {
        stopTime = System.nanoTime();
    }

    /**
     * @return the time between start and stop in milliseconds, as text such as "12.345 ms"
     */
    public String getFormatTime() {
        return String.format("%.3f ms", (stopTime - startTime) / 1000000.0);
    }
}
