// Stand-in for LiteRT-LM's Map.toJsonObject() (0.18.0), R8-moved in the app to JsonSupport: a map
// of strings, numbers, booleans, lists and maps as a JSON object.
package unnamed

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object JsonSupport {
    @JvmStatic
    fun toJsonObject(map: Map<*, *>): JsonNode = JsonNode(toElement(map))

    private fun toElement(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonNode -> value.element
        is Boolean -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to toElement(it.value) })
        is Iterable<*> -> JsonArray(value.map { toElement(it) })
        else -> JsonPrimitive(value.toString())
    }
}
