package androidx.camera.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Size;

/**
 * Stand-in for CameraX's Preview use case (camera-core is not served here): each camera frame
 * goes, on the main thread, to the surface provider (a PreviewView's) as a SurfaceRequest that
 * carries the picture.
 */
public class Preview extends UseCase {
    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(SurfaceProvider provider) {
        this.surfaceProvider = provider;
    }

    @Override
    public void onFrame(ImageProxy frame) {
        SurfaceProvider provider = surfaceProvider;
        try {
            if (provider != null) {
                SurfaceRequest request = new SurfaceRequest(new Size(frame.getWidth(), frame.getHeight()), frame.toBitmap());
                main.post(() -> provider.onSurfaceRequested(request));
            }
        } finally {
            frame.close();
        }
    }
}
