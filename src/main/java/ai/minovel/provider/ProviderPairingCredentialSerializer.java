/*
 * Returns the kotlinx serializer held by the ProviderPairingCredential companion object,
 * unchanged.
 */
package ai.minovel.provider;

import kotlinx.serialization.KSerializer;

public final class ProviderPairingCredentialSerializer {
    public final KSerializer serializer() {
        return ProviderPairingCredential.Companion.serializer();
    }
}
