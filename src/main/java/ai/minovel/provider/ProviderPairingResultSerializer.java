package ai.minovel.provider;

import unnamed.KSerializer;

/**
 * Holder that hands out the generated serializer for ProviderPairingResult.
 */
public final class ProviderPairingResultSerializer {
    public final KSerializer serializer() {
        return ProviderPairingResult.$serializer.INSTANCE;
    }
}
