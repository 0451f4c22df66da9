/*
 * Returns the kotlinx serializer held by the CompletePairingRequest companion object, unchanged.
 */
package ai.minovel.provider;

import kotlinx.serialization.KSerializer;

public final class CompletePairingRequestSerializer {
    public final KSerializer serializer() {
        return CompletePairingRequest.Companion.serializer();
    }
}
