/*
 * Returns the kotlinx serializer held by the ProviderPairingResult companion object, unchanged.
 */
package ai.minovel.provider;

import kotlinx.serialization.KSerializer;

public final class ProviderPairingResultSerializer {
    public final KSerializer serializer() {
        return ProviderPairingResult.Companion.serializer();
    }
}
