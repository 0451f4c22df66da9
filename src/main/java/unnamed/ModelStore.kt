package unnamed

import com.geniex.sdk.GenieXEngine
import com.geniex.sdk.bean.ModelPaths
import java.io.File

/**
 * The prepared state of a model's files on disk: a LiteRT-LM optimization directory is ready once
 * its marker names the current runtime contract (LiteRtLmProvider.isOptimizationReady). Also
 * GenieX's store of installed chat models (pathsOf, remove).
 */
object ModelStore {
    @JvmStatic
    fun isPrepared(directory: File): Boolean = LiteRtLmProvider.isOptimizationReady(directory)

    /** Where GenieX installed the model named [name], or null when it is not installed. */
    @JvmStatic
    fun pathsOf(name: String): ModelPaths? = GenieXEngine.paths(name)

    /** Removes GenieX's installed model [name]; returns the SDK's result code (0 when removed). */
    @JvmStatic
    fun remove(name: String): Int = GenieXEngine.remove(name)
}
