package unnamed

/** The compute unit a model runs on. */
enum class Backend(val displayName: String) {
    AUTO("Auto"),
    NPU("NPU"),
    CPU("CPU"),
    GPU("GPU"),
}

