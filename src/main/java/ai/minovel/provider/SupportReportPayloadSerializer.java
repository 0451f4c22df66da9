/*
 * Returns the kotlinx serializer held by the SupportReportPayload companion object, unchanged.
 */
package ai.minovel.provider;

import kotlinx.serialization.KSerializer;

public final class SupportReportPayloadSerializer {
    public final KSerializer serializer() {
        return SupportReportPayload.Companion.serializer();
    }
}
