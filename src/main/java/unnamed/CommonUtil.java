package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Small builders that the tree calls through one shared name. */
public final class CommonUtil {
    private CommonUtil() {
    }

    /** listOf(ProviderArtifact(fileName, url, sha256, sizeBytes)): a model's single download. */
    public static List artifactList(String fileName, String url, String sha256, long sizeBytes) {
        return CollectionsKt.listOf(new ProviderArtifact(fileName, url, sha256, sizeBytes));
    }

    // Builder and throw helpers of a shaded ML Kit encoder (firebase-encoders FieldDescriptor building).
    public static void register(Object field) {
    }

    public static <T> T describe(Class<?> annotationType, T property) {
        return property;
    }

    public static <T> T atPosition(T property, int tag) {
        return property;
    }

    public static RuntimeException unsupported(Object value) {
        throw new UnsupportedOperationException();
    }
}
