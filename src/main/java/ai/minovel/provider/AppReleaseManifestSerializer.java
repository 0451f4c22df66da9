/*
 * Returns the kotlinx serializer held by the AppReleaseManifest companion object, unchanged.
 */
package ai.minovel.provider;

import kotlinx.serialization.KSerializer;

public final class AppReleaseManifestSerializer {
    public final KSerializer serializer() {
        return AppReleaseManifest.Companion.serializer();
    }
}
