// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.ConversationConfig (0.18.0), R8-renamed in
// the app as Request: what a new conversation starts with (system instruction, earlier messages,
// sampling) and its switches.
package unnamed

import com.google.ai.edge.litertlm.Contents
import com.google.ai.edge.litertlm.Message
import com.google.ai.edge.litertlm.SamplerConfig
import com.google.ai.edge.litertlm.ThinkingConfig

class Request @JvmOverloads constructor(
    @JvmField val systemInstruction: Contents? = null,
    @JvmField val initialMessages: List<Message> = emptyList(),
    @JvmField val samplerConfig: SamplerConfig? = null,
    @JvmField val extraContext: Map<String, Any?> = emptyMap(),
    @JvmField val tools: List<Any> = emptyList(),
    @JvmField val automaticToolCalling: Boolean = true,
    @JvmField val channels: List<Any?>? = null,
    @JvmField val chatTemplate: String? = null,
    @JvmField val prefillPrefaceOnInit: Boolean = false,
    @JvmField val maxOutputToken: Int? = null,
    @JvmField val thinkingConfig: ThinkingConfig? = null,
    @JvmField val enableResponseFormat: Boolean = false,
    @JvmField val enableSpeculativeDecoding: Boolean = false,
)
