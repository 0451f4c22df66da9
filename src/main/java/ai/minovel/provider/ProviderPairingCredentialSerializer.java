package ai.minovel.provider;

import unnamed.KSerializer;

/**
 * Holder that hands out the generated serializer for ProviderPairingCredential.
 */
public final class ProviderPairingCredentialSerializer {
    public final KSerializer serializer() {
        return ProviderPairingCredential.$serializer.INSTANCE;
    }
}
