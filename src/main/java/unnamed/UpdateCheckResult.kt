package unnamed

import ai.minovel.provider.AppReleaseManifest

/** A checked manifest and the installed version code; an update is available when the manifest is newer. */
class UpdateCheckResult(@JvmField val manifest: AppReleaseManifest, @JvmField val installedVersionCode: Long) {
    val available: Boolean get() = manifest.versionCode > installedVersionCode
}
