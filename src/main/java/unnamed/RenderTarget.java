package unnamed;

import android.view.Surface;

/** CameraX SurfaceOutput. Library piece: declaration only. */
public interface RenderTarget {
    Surface createSurface(SurfaceConfig config, TaggedListener onClose);

    void close();
}
