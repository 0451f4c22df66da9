/*
 * Returns the kotlinx serializer held by the EmbeddingMeasurement companion object, unchanged.
 */
package ai.minovel.provider;

import kotlinx.serialization.KSerializer;

public final class EmbeddingMeasurementSerializer {
    public final KSerializer serializer() {
        return EmbeddingMeasurement.Companion.serializer();
    }
}
