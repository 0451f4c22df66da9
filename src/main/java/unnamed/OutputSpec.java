package unnamed;

/** CameraX SurfaceProcessorNode.OutSpec: the target use cases of one output. */
public class OutputSpec {
    public final int targets;

    public OutputSpec(int targets) {
        this.targets = targets;
    }
}
