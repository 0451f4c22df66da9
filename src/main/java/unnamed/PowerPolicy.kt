package unnamed

/**
 * When and how much sharing is allowed: energy mode, request size limit, charger, battery, heat,
 * Wi-Fi and the allowed hours ([hourFrom] until [hourUntil], equal or 0..24 means always).
 */
data class PowerPolicy(
    @JvmField val smartProfile: Boolean = true,
    @JvmField val energy: EnergyMode = EnergyMode.BALANCED,
    @JvmField val maxRequestBytes: Int = 1048576,
    @JvmField val chargingOnly: Boolean = false,
    @JvmField val minimumBattery: Int = 25,
    @JvmField val maximumTemperature: Int = 42,
    @JvmField val wifiOnly: Boolean = true,
    @JvmField val hourFrom: Int = 0,
    @JvmField val hourUntil: Int = 24,
    @JvmField val pauseOnThermal: Boolean = true,
)
