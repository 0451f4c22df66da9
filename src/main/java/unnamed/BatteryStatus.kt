package unnamed

/**
 * One reading of the conditions that decide whether sharing may run: battery [percent] (-1 when
 * unknown), [charging], battery [temperature] in °C (0.0 when unknown), the thermal [heatLevel]
 * (PowerManager.THERMAL_STATUS_*, 0 none .. 6 shutdown), and whether the default network is
 * [wifi] and has [internet]. Other names used in the tree: batteryPercent/level for the percent,
 * thermalStatus/score for the heat level.
 */
data class BatteryStatus(
    @JvmField val percent: Int,
    @JvmField val charging: Boolean,
    @JvmField val temperature: Double,
    @JvmField val heatLevel: Int,
    @JvmField val wifi: Boolean,
    @JvmField val internet: Boolean,
) {
    @JvmField val batteryPercent: Int = percent
    @JvmField val level: Int = percent
    @JvmField val thermalStatus: Int = heatLevel
    @JvmField val score: Int = heatLevel
}
