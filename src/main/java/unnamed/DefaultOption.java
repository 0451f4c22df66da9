package unnamed;

import java.util.Map;

/** kotlin.collections.EmptyMap, the options of the default nullability states. */
public final class DefaultOption {
    public static final Map INSTANCE = kotlin.collections.MapsKt.emptyMap();

    private DefaultOption() {
    }
}
