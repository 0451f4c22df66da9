// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.ConversationConfig (0.18.0), which is not
// served here: what a new conversation starts with (system instruction, earlier messages, sampling)
// and its switches.
package com.google.ai.edge.litertlm

class ConversationConfig @JvmOverloads constructor(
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
