package unnamed;

/** A surface request listener of DefaultSurfaceProcessor. Library piece: declaration only. */
public class SurfaceCallback {
    public final Object owner;
    public final int kind;
    public final Object request;

    public SurfaceCallback(Object owner, int kind, Object request) {
        this.owner = owner;
        this.kind = kind;
        this.request = request;
    }
}
