package unnamed;

/** CameraX SessionConfig (the ErrorListener's argument). Library piece: declaration only. */
public interface Session {
}
