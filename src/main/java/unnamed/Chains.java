package unnamed;

import java.util.List;
import java.util.Map;

import kotlinx.serialization.json.JsonElementKt;

/**
 * Small helpers that the compiled code calls in place of inlined Kotlin builder code. Other
 * owners add their members here.
 */
public final class Chains {
    private Chains() {
    }

    /** {@code map[key] = JsonPrimitive(value)}: one string entry of a JSON object being built. */
    public static void putString(String value, String key, Map map) {
        map.put(key, JsonElementKt.JsonPrimitive(value));
    }

    /** {@code listOf(ProviderArtifact(fileName, url, sha256, sizeBytes))}. */
    public static List<ProviderArtifact> artifactListOf(String fileName, String url, String sha256, long sizeBytes) {
        return java.util.Collections.singletonList(new ProviderArtifact(fileName, url, sha256, sizeBytes));
    }
}
