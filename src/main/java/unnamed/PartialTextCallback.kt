package unnamed

import ai.minovel.provider.InferenceEvent
import ai.minovel.provider.InferenceService
import android.os.Bundle

/** Sends each piece of generated text of request [requestId] to the client ("text"). */
class PartialTextCallback(
    private val service: InferenceService,
    private val requestId: Int,
) : (String) -> Unit {
    override fun invoke(text: String) {
        service.sendReply(InferenceEvent.PartialText.value, requestId, Bundle().apply { putString("text", text) })
    }
}
