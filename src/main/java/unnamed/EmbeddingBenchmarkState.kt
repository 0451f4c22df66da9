package unnamed

import java.util.concurrent.atomic.AtomicBoolean

/** Whether an embedding benchmark runs now; START is refused while it does. */
object EmbeddingBenchmarkState {
    @JvmField
    val running: AtomicBoolean = AtomicBoolean(false)
}
