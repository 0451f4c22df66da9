// Stand-in for LiteRT-LM's extension function com.google.ai.edge.litertlm.toJsonObject (0.18.0),
// which is not served here: a map of strings, numbers, booleans, lists and maps as a JSON object.
package com.google.ai.edge.litertlm

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import unnamed.JsonNode

fun Map<*, *>.toJsonObject(): JsonNode = JsonNode(toElement(this))

private fun toElement(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonNode -> value.element
    is Boolean -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to toElement(it.value) })
    is Iterable<*> -> JsonArray(value.map { toElement(it) })
    else -> JsonPrimitive(value.toString())
}
