package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

/** Stand-in for CameraX's SurfaceRequest (camera-core is not served here): a preview frame of a resolution, for the preview to show. */
public final class SurfaceRequest {
    private final Size resolution;
    private final Bitmap picture;

    public SurfaceRequest(Size resolution, Bitmap picture) {
        this.resolution = resolution;
        this.picture = picture;
    }

    public Size getResolution() {
        return resolution;
    }

    /** The frame to show (the stand-in camera's picture in place of a Surface to draw into). */
    public Bitmap getPicture() {
        return picture;
    }
}
