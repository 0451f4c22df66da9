package unnamed

import ai.minovel.provider.InferenceEvent
import ai.minovel.provider.InferenceService
import android.os.Bundle

/** Sends each piece of the model's thinking text of request [requestId] to the client ("text"). */
class ThinkingCallback(
    private val service: InferenceService,
    private val requestId: Int,
) : (String) -> Unit {
    override fun invoke(text: String) {
        service.sendReply(InferenceEvent.Thinking.value, requestId, Bundle().apply { putString("text", text) })
    }
}
