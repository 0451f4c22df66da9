// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.Conversation (0.18.0), which is not served
// here; the app reads it under the library's minified names (R the native conversation, U whether
// it is open, b sendMessageAsync), and its ConversationTask names the class b. The reply's messages
// come from the native side (LiteRtLmJni) through ConversationTask.converse, as in the library.
package com.google.ai.edge.litertlm

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import unnamed.ConversationTask

class Conversation(
    handle: Long,
    @JvmField val toolManager: ToolManager,
    @JvmField val automaticToolCalling: Boolean,
    @JvmField val enableResponseFormat: Boolean,
) : AutoCloseable {
    /** The native conversation. */
    @JvmField val R: Long = handle

    /** Whether the conversation is still open. */
    @JvmField val U = AtomicBoolean(true)

    override fun close() {
        if (U.compareAndSet(true, false)) LiteRtLmJni.nativeDeleteConversation(R)
    }

    companion object {
        /** sendMessageAsync(text, extraContext, maxTokens, thinking): the reply's messages as they come. */
        @JvmStatic
        fun b(
            conversation: Conversation,
            text: String,
            extraContext: Map<String, Any?>,
            maxTokens: Int?,
            thinking: ThinkingConfig?,
        ): Flow<Message> = callbackFlow {
            ConversationTask().converse(this, conversation, Message(Role.USER, Contents(listOf(Content.Text(text)))), extraContext, maxTokens, thinking)
        }
    }
}
