// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.Contents (0.18.0), which is not served here:
// the parts of one message.
package com.google.ai.edge.litertlm

class Contents(@JvmField val parts: List<Content.Text>) {
    /** The text parts joined. */
    val text: String get() = parts.joinToString("") { it.text }
}
