// Stand-in for LiteRT-LM's extension function com.google.ai.edge.litertlm.toJsonObject (0.18.0),
// which is not served here: a map of strings, numbers, booleans, lists and maps as a JSON object.
package com.google.ai.edge.litertlm

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

fun Map<*, *>.toJsonObject(): JsonObject = toElement(this) as JsonObject

private fun toElement(value: Any?): JsonElement = when (value) {
    null -> JsonNull.INSTANCE
    is JsonElement -> value
    is Boolean -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject().apply { value.entries.forEach { add(it.key.toString(), toElement(it.value)) } }
    is Iterable<*> -> JsonArray().apply { value.forEach { add(toElement(it)) } }
    else -> JsonPrimitive(value.toString())
}
