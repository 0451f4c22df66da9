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
}
