/*
 * Packs five progress callbacks into one class: kind chooses the branch, and that branch casts
 * first, second and the argument to the types it expects. Kinds 0 and 2 run side effects and
 * return Unit, while the other kinds return an updated ProgressInfo copy. Any kind above 4 or
 * below 0 runs the last branch.
 */
package unnamed

import ai.minovel.provider.EmbeddingBenchmarkProgress

/**
 * Single-argument callbacks; [kind] selects which one runs.
 */
class StatusUpdateCallback(
    val first: Any,
    val kind: Int,
    val second: Any
) : Callback {
    /**
     * A value whose type does not match its kind's cast throws ClassCastException.
     */
    override fun invoke(arg: Any?): Any = when (kind) {
        // Removes the pending task from the worker's handler
        0 -> {
            val worker = first as CoroutineContextValue
            val task = second as Runnable
            worker.handler.removeCallbacks(task)
            Unit
        }
        // Shows which module is loading
        1 -> {
            val model = first as ProviderModel
            val artifact = second as ProviderArtifact
            val progress = arg as ProgressInfo
            progress.copy(status = "Loading module", detail = model.displayName + ": " + artifact.fileName, active = false)
        }
        // Forwards benchmark progress with the highest PSS seen so far
        2 -> {
            val forward = first as Callback
            val inference = second as InferenceClient
            val progress = arg as EmbeddingBenchmarkProgress
            // With a reported peak of 120 and a client peak of 150, 150 is forwarded.
            forward.invoke(progress.copy(peakPssMb = maxOf(progress.peakPssMb, inference.peakPssMb)))
            Unit
        }
        // Summarises the gateway check of the services
        3 -> {
            val client = first as GatewayProviderClient
            val failures = second as ArrayList<LoadRequest>
            val progress = arg as ProgressInfo
            val detail = StringBuilder()
            detail.append("Test response confirmed by gateway\n")
            val profile = client.config
            // For example, 4 configured services and 1 failure give "3 services ready".
            detail.append("${(profile.services.size - failures.size)} services ready")
            if (failures.isNotEmpty()) {
                // Each failure is named by its id, then its kind, then "service".
                detail.append(" · failed the check: " + failures.joinToString { it.id ?: (it.kind ?: "service") })
            }
            detail.append(" · 1 shared slot")
            progress.copy(status = "Online", detail = detail.toString(), active = true)
        }
        // Updates both id lists from the given requests
        4 -> {
            val ready = first as List<LoadRequest>
            val loading = second as List<LoadRequest>
            val progress = arg as ProgressInfo
            // Ready ids are appended to the existing log lines, and distinct keeps only the first
            // copy of each; event lines are replaced by the loading ids.
            val cleanedLogs = (progress.logLines + ready.map { it.spec.id }).distinct()
            progress.copy(
                logLines = cleanedLogs,
                eventLines = loading.map { it.spec.id }
            )
        }
        // Shows how many services were checked
        else -> {
            val ctx = first as RuntimeHost
            val loading = second as List<InferenceClient>
            val progress = arg as ProgressInfo
            // When the host has no client, benchmark and model are set to null.
            val activeLlm = ctx.client as InferenceClient?
            progress.copy(
                detail = "Services checked: ${loading.size}",
                benchmark = activeLlm?.inferenceMetrics,
                model = activeLlm?.currentModel
            )
        }
    }
}
