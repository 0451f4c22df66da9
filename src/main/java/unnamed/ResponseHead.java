/*
 * Writes two fields into a JSON object under construction: the numeric status and the content type
 * string. Both values are final, so one instance writes the same pair each time it is invoked.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;

/**
 * The builder block of a response_start envelope (GatewayProviderClient.wireEnvelope):
 * puts the reply's status and content_type.
 */
public final class ResponseHead implements Function1<JsonObjectBuilder, Unit> {
    public final int status;
    public final String contentType;

    public ResponseHead(int status, String contentType) {
        this.status = status;
        this.contentType = contentType;
    }

    @Override
    public Unit invoke(JsonObjectBuilder builder) {
        // Boxed so that the Number overload of put is chosen.
        JsonElementBuildersKt.put(builder, "status", Integer.valueOf(status));
        JsonElementBuildersKt.put(builder, "content_type", contentType);
        return Unit.INSTANCE;
    }
}
