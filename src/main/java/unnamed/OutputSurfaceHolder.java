/*
 * Frame listener that holds a surface config, a texture holder, an insertion-ordered map of
 * surfaces, a pending count and a handler; onFrameAvailable does nothing with incoming frames.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import java.util.LinkedHashMap;
import java.util.Map;

/** CameraX DefaultSurfaceProcessor. Library piece: declaration only. */
public class OutputSurfaceHolder implements SurfaceTexture.OnFrameAvailableListener {
    public SurfaceConfig config;
    public final TextureHolder textureHolder = new TextureHolder();
    public final Map surfaces = new LinkedHashMap();
    public int pendingCount;
    public Handler handler;

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
    }
}
