package unnamed;

import java.util.HashMap;
import java.util.Map;

/** CameraX Camera2DeviceSurfaceManager: the supported surface combinations per camera id. */
public class SurfaceManager {
    public final Map combinationsByCamera = new HashMap<>();
}
