// Stand-in for LiteRT-LM's minified JNI message callback com.google.ai.edge.litertlm.a (0.18.0),
// which is not served here: the native side reports each message of a reply as JSON, then the end
// or a failure; they are handed to the conversation's MessageCallback.
package com.google.ai.edge.litertlm

class a(
    @JvmField val conversation: Conversation,
    @JvmField val callback: MessageCallback,
    @JvmField val maxTokens: Int?,
) {
    fun onMessage(messageJson: String) {
        callback.onMessage(Message.fromJson(messageJson))
    }

    fun onDone() {
        callback.onDone()
    }

    fun onError(code: Int, message: String) {
        callback.onError(LiteRtLmJniException(code, message))
    }
}
