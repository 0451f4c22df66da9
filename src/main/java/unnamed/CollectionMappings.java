package unnamed;

import java.util.HashMap;

/** kotlin-reflect JavaToKotlinClassMap: read-only and mutable collection names. */
public final class CollectionMappings {
    public static String NAME;
    public static HashMap mutableToReadOnly;
    public static HashMap readOnlyToMutable;

    private CollectionMappings() {
    }
}
