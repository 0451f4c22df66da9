// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.EngineConfig (0.18.0), which is not served
// here: the model file, the compute unit, the context size in tokens and the folder the engine keeps
// its optimized weights in.
package com.google.ai.edge.litertlm

class EngineConfig(
    @JvmField val modelPath: String,
    @JvmField val backend: Backend,
    @JvmField val maxNumTokens: Int,
    @JvmField val cacheDir: String,
)
