package unnamed;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;

/** kotlinx.serialization's JsonObjectBuilder.put (JsonElementBuildersKt) under the name that the tree calls it by. */
public final class JsonWriter {
    private JsonWriter() {
    }

    /** Puts a string (JSON null for null) under the key; returns the value it replaced, if any. */
    public static JsonElement put(JsonObjectBuilder builder, String key, String value) {
        return JsonElementBuildersKt.put(builder, key, value);
    }
}
