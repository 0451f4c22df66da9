// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.Message (0.18.0), which is not served here:
// a role and its content, written to and read from the native side's JSON.
package com.google.ai.edge.litertlm

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class Message @JvmOverloads constructor(
    @JvmField val role: Role,
    @JvmField val contents: Contents,
    @JvmField val toolCalls: List<Any> = emptyList(),
    @JvmField val channels: Map<String, Any?> = emptyMap(),
) {
    /** The message's text. */
    val text: String get() = contents.text

    fun toJson(): com.google.gson.JsonObject = com.google.gson.JsonObject().apply {
        addProperty("role", role.value)
        add("content", com.google.gson.JsonArray().apply {
            contents.parts.forEach { part -> add(com.google.gson.JsonObject().apply { addProperty("type", "text"); addProperty("text", part.text) }) }
        })
    }

    override fun toString(): String = text

    companion object {
        /** Reads a message as the native side writes it: {"role": ..., "content": [{"type": "text", "text": ...}]}. */
        @JvmStatic
        fun fromJson(json: String): Message {
            val message = Json.parseToJsonElement(json).jsonObject
            val roleName = message["role"]?.jsonPrimitive?.content ?: "model"
            val role = Role.entries.firstOrNull { it.value == roleName } ?: Role.MODEL
            val parts = message["content"]?.jsonArray.orEmpty()
                .mapNotNull { (it as? JsonObject)?.get("text")?.jsonPrimitive?.content }
                .map { Content.Text(it) }
            return Message(role, Contents(parts))
        }
    }
}
