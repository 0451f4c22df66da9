// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.EngineConfig (0.18.0), R8-renamed in the app
// as LiteRtEngineConfig: the model file, the compute unit, the context size in tokens and the folder
// the engine keeps its optimized weights in.
package unnamed

import com.google.ai.edge.litertlm.Backend

class LiteRtEngineConfig(
    @JvmField val modelPath: String,
    @JvmField val backend: Backend,
    @JvmField val maxNumTokens: Int,
    @JvmField val cacheDir: String,
)
