package unnamed;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/** Reads fields of a request's JSON object. */
public final class JsonFields {
    private JsonFields() {
    }

    /**
     * The content of the primitive under key, or null when the key is missing, holds JSON null or
     * holds an object or array.
     */
    public static String getString(String key, JsonObject object) {
        JsonElement element = object.get(key);
        return element instanceof JsonPrimitive ? JsonElementKt.getContentOrNull((JsonPrimitive) element) : null;
    }
}
