package unnamed;

/** CameraX ForwardingImageProxy. Library piece: declaration only. */
public class ImageHandle implements ImageProxy {
    public final ImageProxy image;
    public CloseListener closeListener;

    public ImageHandle(ImageProxy image) {
        this.image = image;
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void close() {
        image.close();
    }
}
