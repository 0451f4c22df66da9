// Stand-in for Gson's JsonArray, which LiteRT-LM (0.18.0) uses and the app carries R8-renamed as
// JsonArrayNode: a JSON array that grows with add.
package unnamed

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

class JsonArrayNode : JsonNode(JsonArray(emptyList())) {
    private val items = ArrayList<JsonElement>()

    override val element: JsonElement get() = JsonArray(items.toList())

    fun add(item: JsonNode) {
        items.add(item.element)
    }
}
