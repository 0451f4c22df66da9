package unnamed

import java.util.concurrent.ConcurrentHashMap

/** The inference clients whose process is bound, one per capability. */
internal object ProcessRegistry {
    val entries: MutableMap<Capability, InferenceClient> = ConcurrentHashMap()
}
