// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.Backend (0.18.0), which is not served here
// and which the app carries R8-renamed as ComputeBackend: the compute unit an engine runs on,
// named as the native side expects ("CPU", "GPU", "NPU").
package unnamed;

public abstract class ComputeBackend {
    public final String name;

    protected ComputeBackend(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
