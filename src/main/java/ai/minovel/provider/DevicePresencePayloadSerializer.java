/*
 * Returns the kotlinx serializer held by the DevicePresencePayload companion object, unchanged.
 */
package ai.minovel.provider;

import kotlinx.serialization.KSerializer;

public final class DevicePresencePayloadSerializer {
    public final KSerializer serializer() {
        return DevicePresencePayload.Companion.serializer();
    }
}
