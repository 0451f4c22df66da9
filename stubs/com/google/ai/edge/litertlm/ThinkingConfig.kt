// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.ThinkingConfig (0.18.0), which is not served
// here: whether and how much a model may think before it answers.
package com.google.ai.edge.litertlm

class ThinkingConfig(
    @JvmField val enabled: Boolean = false,
    @JvmField val budgetTokens: Int = 0,
)
