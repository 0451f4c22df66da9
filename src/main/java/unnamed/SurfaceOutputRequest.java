package unnamed;

import android.util.Size;
import android.view.Surface;

/** CameraX SurfaceRequest as the surface processors take it. Library piece: declaration only. */
public class SurfaceOutputRequest {
    public Size size;
    public boolean isPreview;

    public void configure(SurfaceConfig config, SurfaceCallback callback) {
        throw new UnsupportedOperationException("surface processing is not part of this app");
    }

    public void provideSurface(Surface surface, SurfaceConfig config, Object onRelease) {
        throw new UnsupportedOperationException("surface processing is not part of this app");
    }
}
