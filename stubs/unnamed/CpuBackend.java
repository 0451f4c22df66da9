// Stand-in for LiteRT-LM's Backend.CPU (0.18.0), R8-renamed in the app as CpuBackend: the CPU with
// an optional thread count (null lets the native side choose).
package unnamed;

public final class CpuBackend extends ComputeBackend {
    public final Integer threadCount;

    /** The second argument is the Kotlin default-argument mask of the original constructor. */
    public CpuBackend(Integer threadCount, int mask) {
        super("CPU");
        this.threadCount = threadCount;
    }

    public CpuBackend() {
        this(null, 1);
    }
}
