/*
 * Returns the kotlinx serializer held by the PairingHandshake companion object, unchanged.
 */
package ai.minovel.provider;

import kotlinx.serialization.KSerializer;

public final class PairingHandshakeSerializer {
    public final KSerializer serializer() {
        return PairingHandshake.Companion.serializer();
    }
}
