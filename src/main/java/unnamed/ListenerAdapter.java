package unnamed;

/** The image-available listener that SafeCloseImageReaderProxy wraps around the caller's. Library piece: declaration only. */
public class ListenerAdapter implements ImageAvailableListener {
    public final Object owner;
    public final int kind;
    public final ImageAvailableListener listener;

    public ListenerAdapter(Object owner, int kind, ImageAvailableListener listener) {
        this.owner = owner;
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void onImageAvailable(ImageReaderProxy reader) {
        listener.onImageAvailable((ImageReaderProxy) owner);
    }
}
