package unnamed;

/** CameraX ForwardingImageProxy.OnImageCloseListener of SafeCloseImageReaderProxy. Library piece: declaration only. */
public class CloseListener {
    public final int kind;
    public final Object owner;

    public CloseListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
