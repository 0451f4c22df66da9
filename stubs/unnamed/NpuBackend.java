// Stand-in for LiteRT-LM's Backend.NPU (0.18.0), R8-renamed in the app as NpuBackend: the NPU,
// reached through the dispatch libraries in the app's native library directory.
package unnamed;

public final class NpuBackend extends ComputeBackend {
    public final String libraryDir;

    public NpuBackend(String libraryDir) {
        super("NPU");
        this.libraryDir = libraryDir;
    }
}
