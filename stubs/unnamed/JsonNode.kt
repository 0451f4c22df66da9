// Stand-in for Gson's JsonElement, which LiteRT-LM (0.18.0) uses and the app carries R8-renamed as
// JsonNode; Gson is not on this build's class path, so the value is a kotlinx.serialization element
// and toString gives its JSON text, as Gson's does.
package unnamed

import kotlinx.serialization.json.JsonElement

open class JsonNode(value: JsonElement) {
    open val element: JsonElement = value

    override fun toString(): String = element.toString()
}
