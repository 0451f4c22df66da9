package ai.minovel.provider;

import unnamed.KSerializer;

/**
 * Holder that hands out the generated serializer for PairingError.
 */
public final class PairingErrorSerializer {
    public final KSerializer serializer() {
        return PairingError.$serializer.INSTANCE;
    }
}
