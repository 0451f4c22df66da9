package unnamed;

/** Play services ConnectionTelemetryConfiguration. Library piece: declaration only. */
public abstract class ParcelPayload extends ParcelableBase {
}
