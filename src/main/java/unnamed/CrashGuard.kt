package unnamed

import android.content.Context
import com.google.ai.edge.litertlm.Message
import com.google.ai.edge.litertlm.MessageCallback
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Two roles under one name. Made with a context (kind 7): remembers which native self-tests are
 * running, so a backend whose test took the process down is isolated from then on. Made with a
 * producer: LiteRT-LM's MessageCallback for one reply, which sends each message to the producer
 * and closes it at the end, or with the failure.
 */
class CrashGuard private constructor(
    @JvmField val kind: Int,
    private val context: Context?,
    private val producer: ProducerScope<*>?,
) : MessageCallback {
    constructor(context: Context, kind: Int) : this(kind, context.applicationContext ?: context, null)

    constructor(producer: ProducerScope<*>) : this(0, null, producer)

    private val prefs by lazy {
        checkNotNull(context) { "no context" }.getSharedPreferences("native_self_test_guard", Context.MODE_PRIVATE)
    }

    private fun key(request: LoadRequest, backend: Backend): String = request.model.id + ":" + backend.name

    /** Whether a self-test of [backend] for this model started earlier and never finished. */
    fun isIsolated(request: LoadRequest, backend: Backend): Boolean = prefs.getBoolean(key(request, backend), false)

    /** Marks the self-test as running; written at once, so the mark outlives a native crash. */
    fun markStarted(request: LoadRequest, backend: Backend) {
        prefs.edit().putBoolean(key(request, backend), true).commit()
    }

    fun markFinished(request: LoadRequest, backend: Backend) {
        prefs.edit().remove(key(request, backend)).commit()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onMessage(message: Message) {
        (checkNotNull(producer) as ProducerScope<Message>).trySendBlocking(message)
    }

    override fun onDone() {
        checkNotNull(producer).close()
    }

    override fun onError(throwable: Throwable) {
        checkNotNull(producer).close(throwable)
    }
}
