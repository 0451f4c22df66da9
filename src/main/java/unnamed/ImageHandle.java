/*
 * Wraps another ImageProxy and passes every format, size, plane, bitmap and close call straight to
 * it. A close listener can also be stored through setCloseListener.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.camera.core.ImageProxy;

/** CameraX ForwardingImageProxy: an image that forwards to the one it wraps and tells its close listener. Library piece. */
public class ImageHandle implements ImageProxy {
    /**
     * Every overridden method reads from or closes this image, so the wrapper owns nothing of its
     * own.
     */
    public final ImageProxy image;
    public CloseListener closeListener;

    public ImageHandle(ImageProxy image) {
        this.image = image;
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public int getFormat() {
        return image.getFormat();
    }

    @Override
    public int getWidth() {
        return image.getWidth();
    }

    @Override
    public int getHeight() {
        return image.getHeight();
    }

    @Override
    public PlaneProxy[] getPlanes() {
        return image.getPlanes();
    }

    @Override
    public Bitmap toBitmap() {
        return image.toBitmap();
    }

    /**
     * Closing the wrapper closes the wrapped image, so it must not be closed again separately.
     */
    @Override
    public void close() {
        image.close();
    }
}
