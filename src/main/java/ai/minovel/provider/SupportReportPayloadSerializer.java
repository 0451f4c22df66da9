package ai.minovel.provider;

import unnamed.KSerializer;

/**
 * Holder that hands out the generated serializer for SupportReportPayload.
 */
public final class SupportReportPayloadSerializer {
    public final KSerializer serializer() {
        return SupportReportPayload.$serializer.INSTANCE;
    }
}
