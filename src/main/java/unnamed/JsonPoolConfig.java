/*
 * Reads the pool size once from the kotlinx.serialization.json.pool.size system property and falls
 * back to 2097152.
 */
package unnamed;

import java.util.Objects;
import kotlin.Result;
import kotlin.text.StringsKt;

public abstract class JsonPoolConfig {
    public static final int POOL_SIZE;

    static {
        Object result;
        try {
            String property = System.getProperty("kotlinx.serialization.json.pool.size");
            Objects.requireNonNull(property);
            result = StringsKt.toIntOrNull(property);
        } catch (Throwable th) {
            result = new Result.Failure(th);
        }
        // A missing property fails requireNonNull, and a non-numeric one gives null from
        // toIntOrNull. Both lead to the fallback.
        Integer size = (Integer) (result instanceof Result.Failure ? null : result);
        POOL_SIZE = size != null ? size.intValue() : 2097152;
    }
}
