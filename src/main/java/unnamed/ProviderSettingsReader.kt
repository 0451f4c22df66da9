package unnamed

import android.content.Context
import android.os.StatFs

/** Reads the storage that the app's files live on. */
class ProviderSettingsReader(private val context: Context) {
    /** Free and total space of the files folder, in KiB. */
    data class Storage(val availableKib: Long, val totalKib: Long)

    fun query(): Storage {
        val stat = StatFs(context.filesDir.absolutePath)
        return Storage(stat.availableBytes / 1024L, stat.totalBytes / 1024L)
    }
}
