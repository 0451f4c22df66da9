package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * Measured peak memory per model and context, kept in shared preferences so later starts (and the
 * main screen's memory check) can use it. Keys are "<model id>:<context>:success", ":failure" and
 * ":peak_pss_mb".
 */
class PeakMemoryStore(context: Context) {
    @JvmField val context: Context = context
    @JvmField val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /** Counts a successful run and keeps the highest peak seen for this model and context. */
    fun recordSuccess(model: LoadRequest, peakPssMb: Int) {
        val key = keyFor(model)
        val successes = preferences.getInt("$key:success", 0)
        val peak = preferences.getInt("$key:peak_pss_mb", 0)
        preferences.edit()
            .putInt("$key:success", successes + 1)
            .putInt("$key:peak_pss_mb", maxOf(peak, peakPssMb))
            .apply()
    }

    /** Counts a run that failed for lack of memory. */
    fun recordFailure(model: LoadRequest) {
        val key = keyFor(model)
        preferences.edit().putInt("$key:failure", preferences.getInt("$key:failure", 0) + 1).apply()
    }

    companion object {
        const val PREFERENCES_NAME = "inference_peak_memory"

        /** The key part naming the model: its catalog id. */
        @JvmStatic
        fun keyPrefix(model: LoadRequest): String = model.model.id

        /** The key naming the model and its context, e.g. "qwen3-1.7b:4096". */
        @JvmStatic
        fun keyFor(model: LoadRequest): String = keyPrefix(model) + ":" + model.contextTokens
    }
}
