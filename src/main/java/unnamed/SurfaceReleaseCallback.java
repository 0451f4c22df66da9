package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/** The release listener of a surface that DefaultSurfaceProcessor provided. Library piece: declaration only. */
public class SurfaceReleaseCallback {
    public final OutputSurfaceHolder owner;
    public final SurfaceOutputRequest request;
    public final SurfaceTexture texture;
    public final Surface surface;

    public SurfaceReleaseCallback(OutputSurfaceHolder owner, SurfaceOutputRequest request, SurfaceTexture texture, Surface surface) {
        this.owner = owner;
        this.request = request;
        this.texture = texture;
        this.surface = surface;
    }
}
