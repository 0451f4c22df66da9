package unnamed;

import android.view.Surface;

/** CameraX SurfaceRequest.Result: a result code (0 used, 1 cancelled, 3 provided twice) and the surface. */
public final class SurfaceResult {
    public final int code;
    public final Surface surface;

    public SurfaceResult(int code, Surface surface) {
        this.code = code;
        this.surface = surface;
    }
}
