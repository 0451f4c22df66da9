// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.Role (0.18.0), R8-renamed in the app as Role:
// who speaks a message, named as the native side expects.
package unnamed

enum class Role(@JvmField val value: String) {
    SYSTEM("system"),
    USER("user"),
    MODEL("model"),
    TOOL("tool"),
}
