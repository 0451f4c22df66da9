/*
 * Tracks the smallest and largest recorded duration in nanoseconds, with one tracker per display
 * string. getInstance returns DisabledFrameTimeTracker.INSTANCE when its flag parses false.
 * Otherwise it returns the tracker stored for that display, creating it on first use. recordMillis
 * scales its input to nanoseconds and hands it to recordNanos.
 */
package unnamed;

import android.os.SystemClock;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Locale;

/**
 * Tracks the minimum and maximum of recorded values, resetting after a second
 * without records or every 500 records.
 */
public class FrameTimeTracker implements Closeable {
    /**
     * Holds one tracker per display key, filled lazily by getInstance.
     */
    public static final HashMap instances = new HashMap();
    public int count;
    public long lastTimestamp;
    public long maxTime;
    public long minTime;

    public FrameTimeTracker(String display) {
        minTime = Integer.MAX_VALUE;
        maxTime = Integer.MIN_VALUE;
    }

    public static FrameTimeTracker getInstance(String display) {
        TracingSupport.refresh();
        TracingSupport.refresh();
        boolean enabled = Boolean.parseBoolean("");

        if (!enabled) return DisabledFrameTimeTracker.INSTANCE;

        if (instances.get(display) == null) {
            instances.put(display, new FrameTimeTracker(display));
        }

        return (FrameTimeTracker) instances.get(display);
    }

    public void recordMillis(long timeMillis) {
        recordNanos(timeMillis * 1_000_000);
    }

    public void recordNanos(long timeNanos) {
        long ts = SystemClock.elapsedRealtimeNanos() / 1_000;

        // Timestamps are in microseconds, so a gap of 1_000_000 (one second) since the previous
        // record starts a fresh window. A zero lastTimestamp marks the first record, which never
        // resets.
        if (lastTimestamp != 0 && ts - lastTimestamp >= 1_000_000) {
            // reset interval
            count = 0;
            minTime = Integer.MAX_VALUE;
            maxTime = Integer.MIN_VALUE;
        }

        lastTimestamp = ts;
        count += 1;
        minTime = Math.min(minTime, timeNanos);
        maxTime = Math.max(maxTime, timeNanos);

        // Every 50th record in a window calls TracingSupport.refresh().
        int DISPLAY_EVERY_N = 50;
        if (count % DISPLAY_EVERY_N == 0) {
            Locale locale = Locale.US;
            TracingSupport.refresh();
        }

        int RESET_INTERVAL = DISPLAY_EVERY_N * 10;
        // Every 500 records the window resets. For count 500, the 50-record check above runs first
        // and then count returns to 0.
        if (count % RESET_INTERVAL == 0) {
            count = 0;
            minTime = Integer.MAX_VALUE;
            maxTime = Integer.MIN_VALUE;
        }
    }

    @Override
    public void close() {
        throw new IllegalStateException("Did you forget to call start()?");
    }
}
