package unnamed;

import java.util.Objects;

public abstract class JsonPoolConfig {
    public static final int POOL_SIZE;

    static {
        Object result;
        try {
            String property = System.getProperty("kotlinx.serialization.json.pool.size");
            Objects.requireNonNull(property);
            result = NumberParsing.parseInt(property);
        } catch (Throwable th) {
            result = new ResultFailure(th);
        }
        // A missing, non-numeric or failing property lookup yields null here, which falls back to
        // 2097152.
        Integer size = (Integer) (result instanceof ResultFailure ? null : result);
        POOL_SIZE = size != null ? size.intValue() : 2097152;
    }
}
