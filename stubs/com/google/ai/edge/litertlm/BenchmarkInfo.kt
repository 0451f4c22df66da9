// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.BenchmarkInfo (0.18.0), which is not served
// here; the app reads it under the library's minified field names: b time to first token in
// seconds, c prefill tokens, d decode tokens, e prefill and f decode speed in tokens per second.
package com.google.ai.edge.litertlm

class BenchmarkInfo(
    @JvmField val b: Double,
    @JvmField val c: Long,
    @JvmField val d: Long,
    @JvmField val e: Double,
    @JvmField val f: Double,
)
