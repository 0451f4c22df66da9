/*
 * Hands out memoizing functions, each with its own ConcurrentHashMap cache; debugText only appears
 * in toString.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;

/** kotlin-reflect LockBasedStorageManager: named storage that memoizes functions. */
public final class LockBasedStorage {
    /**
     * ConcurrentHashMap rejects null values, so null results are stored as this sentinel and
     * turned back into null on the way out.
     */
    private static final Object NULL_VALUE = new Object();

    public final String debugText;

    public LockBasedStorage(String debugText) {
        this.debugText = debugText;
    }

    /**
     * Both methods build the same nullable-tolerant cache.
     */
    public MemoizedFunction memoize(Function1 compute) {
        return memoizeNullable(compute);
    }

    public MemoizedFunction memoizeNullable(Function1 compute) {
        ConcurrentHashMap cache = new ConcurrentHashMap<>();
        return argument -> {
            Object cached = cache.get(argument);
            if (cached == null) {
                // compute runs outside any lock, so two threads may both compute for one argument;
                // putIfAbsent keeps the first stored result and both callers return that one.
                Object value = compute.invoke(argument);
                cached = cache.putIfAbsent(argument, value == null ? NULL_VALUE : value);
                if (cached == null) {
                    cached = value == null ? NULL_VALUE : value;
                }
            }
            return cached == NULL_VALUE ? null : cached;
        };
    }

    @Override
    public String toString() {
        return "LockBasedStorageManager@" + Integer.toHexString(hashCode()) + " (" + debugText + ")";
    }
}
