package unnamed;

/** CameraX surface combination tables. */
public enum TableSource {
    CAPTURE_SESSION_TABLES
}
