package unnamed

import android.content.Context
import com.geniex.sdk.GenieXEngine
import java.io.File

/** Starts the GenieX SDK once per process, with its home in the app's files. */
object SdkBootstrap {
    @Volatile private var ready = false

    @JvmStatic
    @Synchronized
    fun ensureReady(context: Context) {
        if (ready) return
        val rc = GenieXEngine.init(File(context.filesDir, "geniex").absolutePath)
        check(rc == 0) { "GenieX SDK failed to start (rc=$rc)" }
        ready = true
    }
}
