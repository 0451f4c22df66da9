/*
 * Returns the kotlinx serializer held by the BeginPairingRequest companion object, unchanged.
 */
package ai.minovel.provider;

import kotlinx.serialization.KSerializer;

public final class BeginPairingRequestSerializer {
    public final KSerializer serializer() {
        return BeginPairingRequest.Companion.serializer();
    }
}
