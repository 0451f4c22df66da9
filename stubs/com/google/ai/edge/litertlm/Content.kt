// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.Content (0.18.0), which is not served here:
// one part of a message; the app uses only Content.Text, one piece of text.
package com.google.ai.edge.litertlm

sealed class Content {
    class Text(@JvmField val text: String) : Content()
}
