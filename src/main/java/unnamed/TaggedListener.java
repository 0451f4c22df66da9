package unnamed;

/** CameraX surface-output close consumer of the surface processors (the same role as ResourceReleaser kinds 1 and 2). Library piece: declaration only. */
public class TaggedListener {
    public final Object owner;
    public final int kind;
    public final Object target;

    public TaggedListener(Object owner, int kind, Object target) {
        this.owner = owner;
        this.kind = kind;
        this.target = target;
    }
}
