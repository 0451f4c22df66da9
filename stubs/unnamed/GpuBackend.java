// Stand-in for LiteRT-LM's Backend.GPU (0.18.0), R8-renamed in the app as GpuBackend.
package unnamed;

public final class GpuBackend extends ComputeBackend {
    public GpuBackend() {
        super("GPU");
    }
}
