// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.Role (0.18.0), which is not served here: who
// speaks a message, named as the native side expects.
package com.google.ai.edge.litertlm

enum class Role(@JvmField val value: String) {
    SYSTEM("system"),
    USER("user"),
    MODEL("model"),
    TOOL("tool"),
}
