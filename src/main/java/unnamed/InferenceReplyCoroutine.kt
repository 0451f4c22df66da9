package unnamed

import ai.minovel.provider.InferenceService
import android.os.Bundle
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock

/** Runs the inference under the service lock and replies with 104 on success or 105 with an error text. */
internal suspend fun InferenceService.replyInference(requestId: Int, inferTemperature: suspend (Bundle) -> Bundle, modelArgs: Bundle) {
    try {
        // The lock lets only one inference run at a time; the reply is sent after it is released.
        lock.withLock { inferTemperature(modelArgs) }.let { sendReply(104, requestId, it) }
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        sendReply(105, requestId, Bundle().apply {
            putString(
                "error",
                (t.message ?: t.javaClass.simpleName).replace('\n', ' ').take(400),
            )
        })
    }
}
