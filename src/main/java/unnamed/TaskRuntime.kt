package unnamed

import kotlinx.serialization.json.JsonObject

/**
 * A task runtime in the inference process (Tesseract OCR, ML Kit translation): prepares its
 * model, then answers one JSON request at a time.
 */
interface TaskRuntime {
    /** The label shown for the runtime, e.g. "Tesseract 5.5.1 · UKR+ENG · CPU". */
    val displayName: String

    suspend fun load()

    /** Answers one request for [model] (the requested model name). */
    suspend fun process(request: JsonObject, model: String): TaskResult
}
