package unnamed;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;

public final class StreamResponse implements ChannelHandleHelper {
    public final GatewayProviderClient client;
    public final String body;
    public final boolean streaming;
    public final Ref.BooleanRef stats;
    public final String model;
    public final long createdAt;
    public final Ref.LongRef usage;
    public final GatewayProviderClient choice;
    public final String id;
    public final String systemFingerprint;
    public final byte[] rawBytes;

    public StreamResponse(
            GatewayProviderClient client,
            String body,
            boolean streaming,
            Ref.BooleanRef stats,
            String model,
            long createdAt,
            Ref.LongRef usage,
            GatewayProviderClient choice,
            String id,
            String systemFingerprint,
            byte[] rawBytes
    ) {
        this.client = client;
        this.body = body;
        this.streaming = streaming;
        this.stats = stats;
        this.model = model;
        this.createdAt = createdAt;
        this.usage = usage;
        this.choice = choice;
        this.id = id;
        this.systemFingerprint = systemFingerprint;
        this.rawBytes = rawBytes;
    }

    @Override
    public final Object toEvents() {
        boolean isStream = this.streaming;
        // Streaming replies are sent as server-sent events, others as one JSON body.
        String contentType = isStream
                ? "text/event-stream"
                : "application/json";
        ResponseHead head = new ResponseHead(200, contentType);
        String eventId = this.body;
        // The start envelope always carries status 200. In streaming mode it goes out before any
        // chunk.
        JsonObject envelope = GatewayProviderClient.buildEnvelope(
                eventId,
                "response_start",
                "start",
                head
        );
        GatewayProviderClient gateway = this.client;
        gateway.send(envelope);
        Ref.BooleanRef stats = this.stats;
        // Marked finished before any chunk is sent.
        stats.element = true;
        if (isStream) {
            // The first chunk announces the assistant role with a null finish reason and no
            // content.
            LinkedHashMap delta = new LinkedHashMap();
            JsonElement roleValue = (JsonElement) Chains.entry("assistant", "role", delta);
            JsonObject chunkDelta = new JsonObject(delta);
            JsonNull finishReason = JsonNull.INSTANCE;
            long createdAt = this.createdAt;
            String model = this.model;
            // Server-sent events end each event with a blank line, hence the trailing "\n\n".
            String frame = "data: " + GatewayProviderClient.buildStreamChunk(
                    eventId,
                    model,
                    createdAt,
                    chunkDelta,
                    finishReason
            ) + "\n\n";
            Ref.LongRef session = this.usage;
            GatewayProviderClient routingGateway = this.choice;
            String instanceId = this.id;
            String tokenBudget = this.systemFingerprint;
            byte[] sha256 = this.rawBytes;
            // Only streaming replies send chunks; non-streaming replies send just the start
            // envelope.
            GatewayProviderClient.sendResponseChunks(
                    session,
                    routingGateway,
                    eventId,
                    model,
                    instanceId,
                    tokenBudget,
                    sha256,
                    frame
            );
        }
        return Unit.INSTANCE;
    }
}
