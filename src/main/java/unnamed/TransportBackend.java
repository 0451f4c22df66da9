package unnamed;

/** datatransport TransportBackend. Library piece: declaration only. */
public interface TransportBackend {
}
