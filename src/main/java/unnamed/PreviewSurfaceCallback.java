package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/** The release listener of a surface that DualSurfaceProcessor provided. Library piece: declaration only. */
public class PreviewSurfaceCallback {
    public final SurfaceTextureHolder owner;
    public final SurfaceTexture texture;
    public final Surface surface;

    public PreviewSurfaceCallback(SurfaceTextureHolder owner, SurfaceTexture texture, Surface surface) {
        this.owner = owner;
        this.texture = texture;
        this.surface = surface;
    }
}
