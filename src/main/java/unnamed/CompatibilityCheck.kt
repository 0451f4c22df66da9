package unnamed

import android.app.ActivityManager
import android.content.Context

/**
 * Why a service cannot run on this phone, checked before its runtime is tested: the compute
 * backend, the chipset the model was built for, SoC models excluded for the model, and the RAM
 * minimum. Returns null when nothing stands in the way.
 */
object CompatibilityCheck {
    @JvmStatic
    fun problemFor(context: Context, load: LoadRequest): String? {
        val model = load.model
        val supported = ModelCatalog.supportedBackends(model)
        if (load.compute != Backend.AUTO && load.compute !in supported) {
            return "${load.compute.displayName} is not supported by this model"
        }
        BenchmarkSupport.compatibilityIssue(BenchmarkSupport.deviceProfile(context), model)?.let { return it }
        if (model.minimumRamGB > 0) {
            val memory = ActivityManager.MemoryInfo()
            val known = runCatching {
                context.getSystemService(ActivityManager::class.java)!!.getMemoryInfo(memory)
            }.isSuccess
            // RAM is sold in whole GB but reported a little lower, so 0.5 GB of slack is allowed.
            val totalGb = memory.totalMem / 1_073_741_824.0
            if (known && memory.totalMem > 0 && totalGb + 0.5 < model.minimumRamGB) {
                return "needs ${model.minimumRamGB} GB RAM"
            }
        }
        return null
    }
}
