package unnamed

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Installs the artifacts of a catalog model into the app's private model directory and returns
 * them by file name ([fetch]; the body is TranslationTaskLambda label 0, which checks what is
 * present, the free space, and retries failed downloads). [kind] is the number its callers pass.
 */
class ModelDownloader(context: Context, @JvmField val kind: Int) {
    @JvmField val context: Context = context.applicationContext ?: context

    /** Where installed models live, one directory per model. */
    @JvmField val modelsDir: File = File(this.context.noBackupFilesDir, "models")

    /** Installs [model]'s artifacts (downloading what is missing) and returns them by file name. */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetch(model: ProviderModel): Map<String, File> =
        withContext(Dispatchers.IO, TranslationTaskLambda(model, this, null, 0) as suspend CoroutineScope.() -> Any?) as Map<String, File>

    /**
     * Downloads [artifact] to [file]. Bytes go to "<file>.download" first, and a partial file from an
     * earlier attempt is resumed; the file takes its name only once its size and SHA-256 match.
     * [doneBytes] of [totalBytes] of the model were installed before this artifact; the status shows how much of
     * the model is in while the bytes are copied.
     */
    @Throws(IOException::class)
    fun downloadArtifact(model: ProviderModel, artifact: ProviderArtifact, file: File, doneBytes: Long, totalBytes: Long) {
        val partial = File(file.parentFile, artifact.fileName + ".download")
        var offset = if (partial.isFile) partial.length() else 0L
        if (artifact.sizeBytes > 0L && offset > artifact.sizeBytes) {
            partial.delete()
            offset = 0L
        }
        val request = Request.Builder().url(artifact.url).apply {
            if (offset > 0L) header("Range", "bytes=$offset-")
        }.build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("download of ${artifact.fileName} for ${model.displayName} failed: HTTP ${response.code}")
            // A server that ignores the range sends the whole file again.
            val append = offset > 0L && response.code == 206
            val body = response.body ?: throw IOException("download of ${artifact.fileName} returned no body")
            FileOutputStream(partial, append).use { out ->
                body.byteStream().use { input ->
                    // How much of the model is in goes to the status each time its percentage moves.
                    var inBytes = doneBytes + if (append) offset else 0L
                    var shown = -1L
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        inBytes += read
                        val percent = if (totalBytes > 0L) inBytes * 100 / totalBytes else 0L
                        if (percent == shown) continue
                        shown = percent
                        val detail = String.format(Locale.US, "Downloading %s: %.1f of %.1f MB", model.displayName, inBytes / 1E06, totalBytes / 1E06)
                        EventBus.update { it.copy("Loading", detail, false) }
                    }
                }
            }
        }
        if (artifact.sizeBytes > 0L && partial.length() != artifact.sizeBytes) {
            throw IOException("download of ${artifact.fileName} is incomplete: ${partial.length()} of ${artifact.sizeBytes} bytes")
        }
        if (!artifact.sha256.isNullOrEmpty() && !StorageUtils.sha256Hex(partial).equals(artifact.sha256, ignoreCase = true)) {
            partial.delete()
            throw IOException("download of ${artifact.fileName} does not match its SHA-256")
        }
        file.delete()
        if (!partial.renameTo(file)) throw IOException("cannot install ${artifact.fileName}")
    }

    /** Model hosts are fixed names, so downloads go through the host setting. */
    private val client: OkHttpClient by lazy { HostOverride.client(this.context) }
}
