package unnamed

/** How hard the phone works while sharing; chosen by the energy_mode extra of START. */
enum class EnergyMode {
    ECO,
    BALANCED,
    PERFORMANCE,
}

