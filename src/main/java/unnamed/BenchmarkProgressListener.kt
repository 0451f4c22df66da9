/*
 * Turns embedding benchmark progress into replies for one request. Each update takes its peak
 * memory from the shared PeakPssSampler, is encoded as JSON and sent under the request's id. A
 * separate helper builds a progress transform that shows the model loading status.
 */
package unnamed

import ai.minovel.provider.EmbeddingBenchmarkProgress
import ai.minovel.provider.InferenceEvent
import ai.minovel.provider.InferenceService
import android.os.Bundle
import java.io.File

internal class BenchmarkProgressListener(
    private val service: InferenceService,
    private val request: Bundle,
    private val state: PeakPssSampler
) : (EmbeddingBenchmarkProgress) -> Unit {
    override fun invoke(progress: EmbeddingBenchmarkProgress) {
            // The id is read from the request bundle on every update, and Bundle.getInt gives 0
            // when the key is absent.
            val requestId = request.getInt("request_id")
            val payload = Bundle().apply {
                // The peak PSS in KB is divided by 1024 and rounded up to MB, so 1500 gives 2,
                // any nonzero count under 1024 gives 1, and 0 gives 0.
                putString(
                    "progress",
                    service.json.encodeToString(
                        EmbeddingBenchmarkProgress.serializer(),
                        progress.copy(
                            peakPssMb = kotlin.math.ceil(
                                state.peakPssKb.get() / 1024.0
                            ).toInt()
                        )
                    )
                )
            }
            service.sendReply(InferenceEvent.BenchmarkProgress.value, requestId, payload)
        }
}

/**
 * Returns a mapper that keeps the other ProgressInfo fields and replaces the first three
 * constructor fields by position. The first text depends on whether ModelStore reports the file as
 * already prepared.
 */
internal fun loadingStatus(
    file: File,
    runtime: BackendKind,
    backend: Backend
): (ProgressInfo) -> ProgressInfo = { state ->
    state.copy(
        if (ModelStore.isPrepared(file)) "Loading into memory" else "Optimizing model",
        "${runtime.label} · ${backend.displayName}; first start may take several minutes",
        false
    )
}

