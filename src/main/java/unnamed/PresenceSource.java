package unnamed;

import java.util.List;

/** CameraX camera2 presence source ("Camera2PresenceSrc"). Library piece: declaration only. */
public class PresenceSource {
    public Object source;

    public void publish(List cameras, CameraFailure failure) {
        throw new UnsupportedOperationException("camera2 is not part of this app");
    }
}
