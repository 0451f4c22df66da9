package unnamed;

import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;

/** kotlinx.serialization's buildJsonObject put(...) (JsonElementBuildersKt) under the name that the tree calls it by. */
public final class JsonBuilders {
    private JsonBuilders() {
    }

    public static void putString(JsonObjectBuilder builder, String key, String value) {
        JsonElementBuildersKt.put(builder, key, value);
    }

    public static void putNumber(JsonObjectBuilder builder, String key, Number value) {
        JsonElementBuildersKt.put(builder, key, value);
    }
}
