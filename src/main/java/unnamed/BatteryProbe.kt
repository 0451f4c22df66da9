package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/** The last battery broadcast read, refreshed on demand. */
object BatteryProbe {
    @Volatile
    var last: Intent? = null
        private set

    /** Re-reads the sticky ACTION_BATTERY_CHANGED broadcast; a failed read keeps the previous one. */
    @JvmStatic
    fun refresh(context: Context) {
        runCatching { context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) }
            .getOrNull()?.let { last = it }
    }

    /** Battery level in percent, or -1 when unknown. */
    fun percent(): Int {
        val intent = last ?: return -1
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        return if (level < 0 || scale <= 0) -1 else level * 100 / scale
    }
}
