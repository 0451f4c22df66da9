// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.Contents (0.18.0), R8-renamed in the app as
// Content: the parts of one message.
package unnamed

class Content(@JvmField val parts: List<TextPart>) {
    /** The text parts joined. */
    val text: String get() = parts.joinToString("") { it.text }
}
