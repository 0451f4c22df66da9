package unnamed

import ai.minovel.provider.EmbeddingBenchmarkProgress
import ai.minovel.provider.EmbeddingBenchmarkReport
import ai.minovel.provider.EmbeddingBenchmarkResult
import ai.minovel.provider.NativeEmbeddingBenchmark
import android.app.ActivityManager
import android.content.Context
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import java.io.File

/**
 * Storage of the embedding benchmark: the latest report (report.json) and the reports waiting for
 * upload (pending-<submission>.json, sent by DeviceTelemetry) in one folder, and the list of
 * configurations (embedding model x compute backend) that a run measures.
 */
internal object BenchmarkRepository {
    /** Guards the files of [storageDir]. */
    @JvmField
    val lock = Any()

    @JvmField
    val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /**
     * Measures one configuration in the inference process. Set by the code that owns the
     * inference client; without it a run records each configuration as failed.
     */
    @Volatile
    var measure: (suspend (Context, ProviderModel, Backend, (EmbeddingBenchmarkProgress) -> Unit) -> NativeEmbeddingBenchmark)? = null

    @JvmStatic
    fun storageDir(context: Context): File = File(context.noBackupFilesDir, "embedding-benchmarks")

    private fun reportFile(context: Context) = File(storageDir(context), "report.json")

    /** The last saved report, or null when there is none or it cannot be read. */
    @JvmStatic
    fun loadReport(context: Context): EmbeddingBenchmarkReport? = synchronized(lock) {
        val file = reportFile(context)
        if (!file.isFile) return null
        runCatching { json.decodeFromString(EmbeddingBenchmarkReport.serializer(), file.readText()) }.getOrNull()
    }

    /** Every embedding model of the catalog on each compute backend it supports, in catalog order. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun loadProfiles(context: Context): ArrayList<Pair<ProviderModel, Backend>> {
        val profiles = ArrayList<Pair<ProviderModel, Backend>>()
        for (model in ModelCatalog.models as List<ProviderModel>) {
            if (model.capability != Capability.EMBEDDINGS) continue
            for (backend in ModelCatalog.supportedBackends(model) as List<Backend>) profiles.add(model to backend)
        }
        return profiles
    }

    /**
     * Runs every configuration in order, reporting progress to [listener], then saves the report as
     * the latest one and queues it for upload. A cancelled run saves the configurations finished so
     * far.
     */
    suspend fun run(context: Context, source: Any?, listener: (EmbeddingBenchmarkProgress) -> Unit) {
        val results = ArrayList<EmbeddingBenchmarkResult>()
        try {
            for ((model, backend) in loadProfiles(context)) {
                val sha = model.artifacts.firstOrNull()?.sha256.orEmpty()
                val measured = try {
                    val runner = measure ?: error("inference_process_unavailable")
                    runner(context, model, backend, listener)
                } catch (cancelled: CancellationException) {
                    throw cancelled
                } catch (failure: Throwable) {
                    NativeEmbeddingBenchmark(status = "failed", reason = failure.message ?: failure.javaClass.simpleName)
                }
                results.add(
                    EmbeddingBenchmarkResult(
                        profileId = model.id,
                        backend = backend.name,
                        artifactSha256 = sha,
                        status = measured.status,
                        reason = measured.reason,
                        coldLoadMs = measured.coldLoadMs,
                        peakPssMb = measured.peakPssMb,
                        thermalStart = measured.thermalStart,
                        thermalEnd = measured.thermalEnd,
                        measurements = measured.measurements,
                    ),
                )
            }
        } finally {
            if (results.isNotEmpty()) save(context, results)
        }
    }

    private fun save(context: Context, results: List<EmbeddingBenchmarkResult>) {
        val memory = ActivityManager.MemoryInfo()
        context.getSystemService(ActivityManager::class.java)?.getMemoryInfo(memory)
        val report = EmbeddingBenchmarkReport(
            nodeId = context.getSharedPreferences("provider_settings", Context.MODE_PRIVATE).getString("node", "").orEmpty(),
            ramGb = Math.round(memory.totalMem / 1_000_000_000.0).toInt(),
            results = results,
        )
        val text = json.encodeToString(EmbeddingBenchmarkReport.serializer(), report)
        synchronized(lock) {
            val dir = storageDir(context)
            dir.mkdirs()
            reportFile(context).writeText(text)
            File(dir, "pending-${report.submissionId}.json").writeText(text)
        }
    }
}
