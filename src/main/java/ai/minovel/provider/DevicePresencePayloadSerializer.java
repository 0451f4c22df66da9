package ai.minovel.provider;

import unnamed.KSerializer;

/**
 * Holder that hands out the generated serializer for DevicePresencePayload.
 */
public final class DevicePresencePayloadSerializer {
    public final KSerializer serializer() {
        return DevicePresencePayload.$serializer.INSTANCE;
    }
}
