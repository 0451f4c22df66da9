package androidx.camera.core;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/** Stand-in for CameraX's ImageProxy (camera-core is not served here): one camera frame, in planes, closed when used. */
public interface ImageProxy extends AutoCloseable {
    interface PlaneProxy {
        int getRowStride();

        int getPixelStride();

        ByteBuffer getBuffer();
    }

    /** An ImageFormat constant; the stand-in camera gives YUV_420_888. */
    int getFormat();

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    /** The frame as an ARGB_8888 bitmap. */
    Bitmap toBitmap();

    @Override
    void close();
}
