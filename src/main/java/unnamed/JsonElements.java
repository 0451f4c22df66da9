package unnamed;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonPrimitive;

/** kotlinx.serialization's JsonElement helpers (JsonElementKt) under the name that the tree calls them by. */
public final class JsonElements {
    private JsonElements() {
    }

    /** element.jsonPrimitive: the element as a JsonPrimitive, or IllegalArgumentException. */
    public static JsonPrimitive jsonPrimitive(JsonElement element) {
        return JsonElementKt.getJsonPrimitive(element);
    }

    /** JsonPrimitive(number); null gives JsonNull. */
    public static JsonPrimitive primitive(Number number) {
        return JsonElementKt.JsonPrimitive(number);
    }

    /** primitive.intOrNull: the content as an Int, or null when it is not one. */
    public static Integer intOrNull(JsonPrimitive primitive) {
        return JsonElementKt.getIntOrNull(primitive);
    }
}
