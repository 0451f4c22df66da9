/*
 * Holds what is needed to open one gateway response, and emits its start when toEvents is called.
 * toEvents sends a response_start envelope with status 200 and a content type chosen by the
 * streaming flag, then sets the shared finished flag. For streaming responses it also formats a
 * first chunk whose delta carries the assistant role and a null finish reason. It then hands that
 * chunk to sendResponseChunks along with the shared sequence counter, the key and the security
 * settings. The Ref fields are mutable boxes, so every other holder of the same objects sees
 * changes to them.
 */
package unnamed;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;

public final class StreamResponse implements ChannelHandleHelper {
    public final GatewayProviderClient client;
    public final String requestId;
    public final boolean streaming;
    public final Ref.BooleanRef finished;
    public final String model;
    public final long createdAt;
    public final Ref.LongRef sequence;
    public final GatewayProviderClient chunkClient;
    public final String securityLevel;
    public final String executionVariant;
    /**
     * Stored as passed, not copied, so later changes the caller makes to the array are seen here.
     */
    public final byte[] responseKey;

    public StreamResponse(
            GatewayProviderClient client,
            String requestId,
            boolean streaming,
            Ref.BooleanRef finished,
            String model,
            long createdAt,
            Ref.LongRef sequence,
            GatewayProviderClient chunkClient,
            String securityLevel,
            String executionVariant,
            byte[] responseKey
    ) {
        this.client = client;
        this.requestId = requestId;
        this.streaming = streaming;
        this.finished = finished;
        this.model = model;
        this.createdAt = createdAt;
        this.sequence = sequence;
        this.chunkClient = chunkClient;
        this.securityLevel = securityLevel;
        this.executionVariant = executionVariant;
        this.responseKey = responseKey;
    }

    @Override
    public final Object toEvents() {
        boolean isStream = this.streaming;
        // Event-stream content type for streaming and JSON otherwise; the same flag later decides
        // whether a first chunk is sent.
        String contentType = isStream
                ? "text/event-stream"
                : "application/json";
        ResponseHead head = new ResponseHead(200, contentType);
        String requestId = this.requestId;
        JsonObject envelope = GatewayProviderClient.buildEnvelope(
                requestId,
                "response_start",
                "start",
                head
        );
        GatewayProviderClient gateway = this.client;
        gateway.send(envelope);
        Ref.BooleanRef finished = this.finished;
        // Set after the start envelope is sent and before any chunk, for every response, streaming
        // or not.
        finished.element = true;
        if (isStream) {
            // The delta map is passed to Chains.entry with the role key and the assistant value
            // before it is wrapped in a JsonObject.
            LinkedHashMap delta = new LinkedHashMap();
            JsonElement roleValue = (JsonElement) Chains.entry("assistant", "role", delta);
            JsonObject chunkDelta = new JsonObject(delta);
            JsonNull finishReason = JsonNull.INSTANCE;
            long createdAt = this.createdAt;
            String model = this.model;
            // Framed as a Server-Sent Events data line: the chunk JSON follows "data: ", and a
            // blank line ends the event.
            String frame = "data: " + GatewayProviderClient.buildStreamChunk(
                    requestId,
                    model,
                    createdAt,
                    chunkDelta,
                    finishReason
            ) + "\n\n";
            Ref.LongRef sequence = this.sequence;
            GatewayProviderClient chunkClient = this.chunkClient;
            String securityLevel = this.securityLevel;
            String executionVariant = this.executionVariant;
            byte[] responseKey = this.responseKey;
            // The sequence Ref itself is passed, not its value, so any change the callee makes
            // reaches every holder of that Ref.
            GatewayProviderClient.sendResponseChunks(
                    sequence,
                    chunkClient,
                    requestId,
                    model,
                    securityLevel,
                    executionVariant,
                    responseKey,
                    frame
            );
        }
        // Returns Kotlin Unit because the interface method is typed as Object.
        return Unit.INSTANCE;
    }
}
