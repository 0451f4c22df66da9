// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.SamplerConfig (0.18.0), which is not served
// here: the sampling settings of a conversation (the stand-in engine decodes greedily whatever
// they say).
package com.google.ai.edge.litertlm

class SamplerConfig(
    @JvmField val topK: Int = 40,
    @JvmField val topP: Double = 0.95,
    @JvmField val temperature: Double = 0.8,
)
