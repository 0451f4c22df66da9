package unnamed

import ai.minovel.provider.EmbeddingBenchmarkProgress

/**
 * One step of an embedding benchmark run: the configuration at [index] (in
 * BenchmarkRepository.loadProfiles order), a status line ([detail], e.g. "Releasing engine
 * memory"), and the stage progress when one is being sampled.
 */
data class BenchmarkPhase(
    val index: Int,
    val detail: String,
    val progress: EmbeddingBenchmarkProgress?,
)
