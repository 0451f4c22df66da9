package unnamed

import ai.minovel.provider.AppReleaseManifest
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Checks an update manifest before any of its values is used: the update check validates it
 * after decoding, and the APK download again before reading its version, URL, size and hash.
 * Each failed check throws IllegalArgumentException with a message for the user.
 */
object ManifestValidator {
    /** The JSON format of the update manifest; unknown keys are ignored. */
    @JvmField
    val json: Json = Json { ignoreUnknownKeys = true }

    /** Largest APK that is downloaded (512 MiB). */
    const val MAX_APK_BYTES: Long = 512L * 1024 * 1024

    private val SHA256_HEX = Regex("[0-9a-fA-F]{64}")

    @JvmStatic
    fun validate(manifest: AppReleaseManifest) {
        require(manifest.versionCode > 0) { "Update manifest has an invalid version code." }
        require(manifest.versionName.isNotBlank()) { "Update manifest has no version name." }
        val url = manifest.apkUrl.toHttpUrlOrNull()
        require(url != null && url.isHttps) { "Update manifest has an invalid APK URL." }
        require(manifest.sizeBytes in 1..MAX_APK_BYTES) { "Update manifest has an invalid APK size." }
        require(SHA256_HEX.matches(manifest.sha256)) { "Update manifest has an invalid SHA-256." }
        require(manifest.minimumSdk >= 1) { "Update manifest has an invalid minimum SDK." }
    }
}
