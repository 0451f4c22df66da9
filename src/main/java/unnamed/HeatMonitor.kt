/*
 * Builds a new BatteryStatus on each call to current from the sticky battery broadcast, the
 * thermal status and the active network's capabilities, caching nothing between calls. Each source
 * is read inside runCatching, so a failed read falls back to its default instead of throwing.
 * snapshot and read give that same fresh reading.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.PowerManager

/**
 * Reads the battery, heat and network conditions ([BatteryStatus]) on demand. [mode] is kept from
 * the callers (they pass 2) and does not change the reading.
 */
class HeatMonitor @JvmOverloads constructor(context: Context, @JvmField val mode: Int = 2) {
    private val appContext: Context = context.applicationContext ?: context

    /** A fresh reading; any part that cannot be read gets its "unknown" value. */
    fun current(): BatteryStatus {
        val battery = runCatching {
            // A null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
            // registering anything; null means none was available.
            appContext.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        }.getOrNull()
        val percent = battery?.let {
            val level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Example: level 45 of scale 50 gives 45 * 100 / 50 = 90; a missing level or a
            // non-positive scale gives -1.
            if (level < 0 || scale <= 0) -1 else level * 100 / scale
        } ?: -1
        val status = battery?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        val plugged = battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0
        // Any plug source counts as charging even when the status reports otherwise.
        val charging = plugged != 0 ||
            status == BatteryManager.BATTERY_STATUS_CHARGING ||
            status == BatteryManager.BATTERY_STATUS_FULL
        // EXTRA_TEMPERATURE is in tenths of a degree.
        val tenths = battery?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE) ?: Int.MIN_VALUE
        // Example: 315 tenths becomes 31.5; a missing extra becomes 0.0.
        val temperature = if (tenths == Int.MIN_VALUE) 0.0 else tenths / 10.0
        val heat = runCatching {
            // Reads as 0 when PowerManager is unavailable or the call throws.
            appContext.getSystemService(PowerManager::class.java)?.currentThermalStatus ?: 0
        }.getOrDefault(0)
        var wifi = false
        var internet = false
        runCatching {
            val connectivity = appContext.getSystemService(ConnectivityManager::class.java)
            val capabilities = connectivity?.getNetworkCapabilities(connectivity.activeNetwork)
            if (capabilities != null) {
                // Ethernet also counts as wifi here.
                wifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                internet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
        }
        return BatteryStatus(percent, charging, temperature, heat, wifi, internet)
    }

    fun snapshot(): BatteryStatus = current()

    fun read(): BatteryStatus = current()
}
