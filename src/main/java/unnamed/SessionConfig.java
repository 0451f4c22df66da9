package unnamed;

/** CameraX SessionConfig. */
public class SessionConfig {
}
