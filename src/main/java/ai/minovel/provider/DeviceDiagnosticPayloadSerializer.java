/*
 * Returns the kotlinx serializer held by the DeviceDiagnosticPayload companion object, unchanged.
 */
package ai.minovel.provider;

import kotlinx.serialization.KSerializer;

public final class DeviceDiagnosticPayloadSerializer {
    public final KSerializer serializer() {
        return DeviceDiagnosticPayload.Companion.serializer();
    }
}
