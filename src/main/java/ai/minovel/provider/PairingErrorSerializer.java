/*
 * Returns the kotlinx serializer held by the PairingError companion object, unchanged.
 */
package ai.minovel.provider;

import kotlinx.serialization.KSerializer;

public final class PairingErrorSerializer {
    public final KSerializer serializer() {
        return PairingError.Companion.serializer();
    }
}
