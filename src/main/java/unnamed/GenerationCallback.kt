package unnamed

/** Receives one piece of generated text. */
typealias ChunkCallback = (String) -> Unit

/**
 * Collects the streamed text of one generation. [onStart] runs once before the first piece, each
 * piece is appended to [text] and passed to [onChunk].
 */
class GenerationCallback(
    private val onChunk: ChunkCallback,
    private val onStart: (Any?) -> Any?,
) {
    val text = StringBuilder()
    private var started = false

    fun accept(piece: String) {
        synchronized(text) {
            if (!started) {
                started = true
                onStart(Unit)
            }
            text.append(piece)
        }
        onChunk(piece)
    }
}
