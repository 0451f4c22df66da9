// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.InputData (0.18.0), which is not served
// here: one input of an embedding request, as text, an encoded image or an encoded audio clip.
package com.google.ai.edge.litertlm

sealed class InputData {
    class Text(val text: String) : InputData()

    class Image(val bytes: ByteArray) : InputData()

    class Audio(val bytes: ByteArray) : InputData()
}
