package unnamed

import java.io.File

/**
 * The prepared state of a model's files on disk. A LiteRT-LM optimization directory is ready once
 * its marker file names the current runtime contract; an unreadable marker counts as not ready.
 */
object ModelStore {
    const val READY_MARKER = ".ompera-ready"
    const val READY_CONTRACT = "litertlm-0.15.0-text-v1"

    @JvmStatic
    fun isPrepared(directory: File): Boolean {
        val marker = directory.resolve(READY_MARKER)
        return marker.isFile && runCatching { marker.readText(Charsets.UTF_8).trim() == READY_CONTRACT }.getOrDefault(false)
    }
}
