/*
 * Holds a frame listener's state: a config, a texture config, an insertion-ordered map of
 * surfaces, a pending count, a handler and two textures.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import java.util.LinkedHashMap;
import java.util.Map;

/** CameraX DualSurfaceProcessor. Library piece: declaration only. */
public class SurfaceTextureHolder implements SurfaceTexture.OnFrameAvailableListener {
    public SurfaceConfig config;
    public final TextureConfig textureConfig = new TextureConfig();
    /**
     * LinkedHashMap returns the surfaces in the order they were added when they are iterated.
     */
    public final Map surfaces = new LinkedHashMap();
    public int pendingCount;
    public Handler handler;
    public SurfaceTexture previewTexture;
    public SurfaceTexture textures;

    /**
     * Frame notifications are accepted and ignored, and no field changes here.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
    }
}
