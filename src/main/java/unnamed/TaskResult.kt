package unnamed

import kotlinx.serialization.json.JsonObject

/**
 * The answer of a task runtime (embeddings, OCR, speech, translation): HTTP content type and
 * body, the optional usage object, the speed figures and the HTTP status.
 */
data class TaskResult @JvmOverloads constructor(
    @JvmField val contentType: String,
    @JvmField val body: String,
    @JvmField val usage: JsonObject?,
    @JvmField val metrics: TaskMetrics,
    @JvmField val statusCode: Int = 200,
)
