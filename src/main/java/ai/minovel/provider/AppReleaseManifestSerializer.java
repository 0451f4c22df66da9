package ai.minovel.provider;

import unnamed.KSerializer;

/**
 * Holder that hands out the generated serializer for AppReleaseManifest.
 */
public final class AppReleaseManifestSerializer {
    public final KSerializer serializer() {
        return AppReleaseManifest.$serializer.INSTANCE;
    }
}
