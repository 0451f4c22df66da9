// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.ExperimentalFlags (0.18.0), which is not
// served here: process-wide switches read when an engine is created.
package com.google.ai.edge.litertlm

object ExperimentalFlags {
    @JvmStatic var traceEnabled: Boolean = false

    @JvmStatic var strict: Boolean = true
}
