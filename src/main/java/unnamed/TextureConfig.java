package unnamed;

import android.view.Surface;
import java.util.concurrent.atomic.AtomicBoolean;

/** CameraX DualOpenGlRenderer: its EGL state and textures. Library piece: declaration only. */
public class TextureConfig {
    public final AtomicBoolean display = new AtomicBoolean(false);
    public Object eglContext;
    public int textureId;
    public int oesTextureId;

    public void setSurface(Surface surface) {
        throw new UnsupportedOperationException("GL rendering is not part of this app");
    }

    /** The GL thread the renderer runs on. */
    public Thread target;

    /** Removes an output surface; releaseSurface also releases its EGL surface. */
    public void detach(Surface surface, boolean releaseSurface) {
        throw new UnsupportedOperationException("GL rendering is not part of this app");
    }
}
