/*
 * Computes a value once on demand with double-checked locking, so concurrent first callers share
 * one initializer run.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/** kotlin's synchronized lazy: the initializer runs once, on the first getValue(). */
public final class LazyValue implements Lazy {
    /**
     * A private sentinel rather than null marks "not computed", so a null result is cached like
     * any other.
     */
    private static final Object UNINITIALIZED = new Object();

    private Function0 initializer;
    private volatile Object value = UNINITIALIZED;

    public LazyValue(Function0 initializer) {
        this.initializer = initializer;
    }

    @Override
    public Object getValue() {
        // The volatile field is read once without locking; after initialization every call takes
        // this fast path.
        Object current = value;
        if (current != UNINITIALIZED) {
            return current;
        }
        synchronized (this) {
            // Re-checked under the lock because another thread may have finished initializing
            // while this one waited; if the initializer throws, the value stays unset and the next
            // call retries.
            if (value == UNINITIALIZED) {
                value = initializer.invoke();
                // Dropping the initializer lets whatever it captured be collected.
                initializer = null;
            }
            return value;
        }
    }

    @Override
    public boolean isInitialized() {
        return value != UNINITIALIZED;
    }

    @Override
    public String toString() {
        // Checks isInitialized first, so printing never triggers the computation.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
