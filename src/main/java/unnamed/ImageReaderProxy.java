/*
 * Declares the reader that camera frames are taken from: its size, format and buffer count, the
 * Surface that producers draw into, how to take the next or the latest frame, and how to register
 * for notice when a frame arrives.
 */
package unnamed;

import android.view.Surface;

import androidx.camera.core.ImageProxy;
import java.util.concurrent.Executor;

/** CameraX ImageReaderProxy. Library piece: declaration only. */
public interface ImageReaderProxy {
    int getWidth();

    int getHeight();

    int getImageFormat();

    int getMaxImages();

    Surface getSurface();

    ImageProxy acquireNextImage();

    ImageProxy acquireLatestImage();

    void close();

    /** clearOnImageAvailableListener. */
    void flush();

    /**
     * The listener gets this reader as its argument, together with the executor it is to run on.
     */
    void setOnImageAvailableListener(ImageAvailableListener listener, Executor executor);
}
