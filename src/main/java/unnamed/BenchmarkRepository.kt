package unnamed

import ai.minovel.provider.EmbeddingBenchmarkReport
import ai.minovel.provider.EmbeddingBenchmarkResult
import ai.minovel.provider.NativeEmbeddingBenchmark
import android.app.ActivityManager
import android.content.Context
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.io.File
import kotlin.jvm.internal.Ref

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

    /**
     * The configurations a run measures, in catalog order: each EmbeddingGemma engine this device
     * supports (its 768d profile stands for all four vector sizes, which share the engine) on each
     * compute backend it lists.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun loadProfiles(context: Context): ArrayList<Pair<ProviderModel, Backend>> {
        val device = BenchmarkSupport.deviceProfile(context)
        val profiles = ArrayList<Pair<ProviderModel, Backend>>()
        for (model in ModelCatalog.models as List<ProviderModel>) {
            if (model.runtime != BackendKind.LITERT_EMBEDDING || model.embeddingDimensions != EmbeddingProfiles.dimensions.first()) continue
            if (BenchmarkSupport.supportIssue(device, model) != null) continue
            for (backend in ModelCatalog.supportedBackends(model) as List<Backend>) profiles.add(model to backend)
        }
        return profiles
    }

    /**
     * Runs every configuration in order in the embeddings inference process, reporting each step to
     * [listener], then saves the report as the latest one and queues it for upload. A failed
     * configuration is recorded and the next one runs; a cancelled run saves the configurations
     * finished so far.
     */
    suspend fun run(context: Context, source: Any?, listener: (BenchmarkPhase) -> Unit) = withContext(Dispatchers.IO) {
        val results = ArrayList<EmbeddingBenchmarkResult>()
        try {
            for ((index, profile) in loadProfiles(context).withIndex()) {
                val (model, backend) = profile
                val sha = model.artifacts.firstOrNull()?.sha256.orEmpty()
                val measured = try {
                    measure(context, index, model, backend, results, listener)
                } catch (cancelled: CancellationException) {
                    throw cancelled
                } catch (failure: Throwable) {
                    NativeEmbeddingBenchmark(status = "failed", reason = describeError(failure))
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

    /**
     * One configuration: the engine is installed and loaded (EngineBenchmarkCleanup.load), the
     * stages run in the inference process, and the engine is released again whatever happened.
     */
    private suspend fun measure(
        context: Context,
        index: Int,
        model: ProviderModel,
        backend: Backend,
        completed: List<EmbeddingBenchmarkResult>,
        listener: (BenchmarkPhase) -> Unit,
    ): NativeEmbeddingBenchmark {
        val engine = EmbeddingBenchmarkEngine(context)
        val loaded = Ref.ObjectRef<Any?>()
        val cleanupFailure = Ref.ObjectRef<Any?>()
        listener(BenchmarkPhase(index, "Preparing ${model.displayName} on ${backend.name}", null))
        val steps = EngineBenchmarkCleanup(engine, completed, { phase, _ -> listener(phase) }, index, model, backend, loaded, cleanupFailure)
        try {
            steps.load()
            val modelId = loaded.element as String
            return engine.benchmark(modelId) { progress -> listener(BenchmarkPhase(index, "", progress)) }
        } finally {
            withContext(NonCancellable) { steps.cleanup() }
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
