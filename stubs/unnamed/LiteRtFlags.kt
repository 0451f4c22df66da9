// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.ExperimentalFlags (0.18.0), R8-renamed in the
// app as LiteRtFlags: process-wide switches read when an engine is created.
package unnamed

object LiteRtFlags {
    @JvmStatic var traceEnabled: Boolean = false

    @JvmStatic var strict: Boolean = true
}
