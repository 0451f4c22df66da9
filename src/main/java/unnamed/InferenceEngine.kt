package unnamed

import ai.minovel.provider.EmbeddingBenchmarkProgress
import ai.minovel.provider.NativeEmbeddingBenchmark
import android.content.Context
import java.io.File
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.JsonObject

/**
 * One loaded model in the inference process. [load] hands the model to the runtime of its kind
 * (LiteRT embeddings, Tesseract OCR, ML Kit translation, whisper.cpp speech, chat on LiteRT-LM, llama.cpp or
 * GenieX); [infer], [chat] and [benchmark] then go to that runtime until [close].
 */
class InferenceEngine(private val context: Context) {
    /** The runtime's own label for what it loaded, e.g. "Tesseract 5.5.1 · UKR+ENG · CPU". */
    var backendSummary: String = ""
        private set

    /** Chat speed figures of the load self-test, when the runtime ran one. */
    var loadStats: BenchmarkResult? = null
        private set

    /** Speed of the load warm-up, when the runtime ran one. */
    var loadTimings: TaskMetrics? = null
        private set

    private var config: LoadRequest? = null
    private var embeddings: EmbeddingModel? = null
    private var tasks: TaskRuntime? = null
    private var chatRuntime: LlmProvider? = null

    /** Loads [config]'s model on its runtime and returns the compute it runs on. */
    suspend fun load(config: LoadRequest): Backend {
        close()
        val model = config.model
        when (model.runtime) {
            BackendKind.LITERT_EMBEDDING -> {
                val runtime = LiteRtEmbeddingModel(context, config, install(model))
                // Kept before loading, so close() also frees a half-created engine.
                embeddings = runtime
                runtime.load()
                loadTimings = runtime.state
                backendSummary = runtime.modelName
            }
            BackendKind.ONNX_EMBEDDING -> {
                val runtime = MiniLmEmbedder(install(model))
                embeddings = runtime
                runtime.load()
                loadTimings = runtime.state
                backendSummary = runtime.modelName
            }
            BackendKind.TESSERACT -> {
                val runtime = Dispatcher(install(model), 20)
                runtime.load()
                tasks = runtime
                backendSummary = runtime.displayName
            }
            BackendKind.MLKIT_TRANSLATE -> {
                val runtime = Dispatcher(context)
                runtime.load()
                tasks = runtime
                backendSummary = runtime.displayName
            }
            BackendKind.WHISPER_CPP -> {
                val runtime = WhisperRuntime(context, install(model).values.first())
                runtime.load()
                tasks = runtime
                backendSummary = runtime.displayName
            }
            BackendKind.LITERT_LM, BackendKind.LLAMA_CPP, BackendKind.GENIEX_QAIRT, BackendKind.GENIEX_GGUF -> {
                val runtime = when (model.runtime) {
                    BackendKind.LITERT_LM -> LiteRtLmProvider(context)
                    BackendKind.LLAMA_CPP -> LlmClient(context, 1)
                    else -> LlmClient(context, 0)
                }
                // Kept before preparing, so close() also frees a half-loaded model.
                chatRuntime = runtime
                val selected = runtime.prepare(config) ?: throw InferenceException("no backend was selected for ${model.displayName}")
                loadStats = runtime.lastBenchmark()
                backendSummary = runtime.statusLine()
                this.config = config
                return selected
            }
            else -> throw InferenceException("${model.runtime.label} runtime is not available in this build")
        }
        this.config = config
        return config.compute
    }

    /** Answers one task request (embeddings, OCR, speech, translation) for [modelId]. */
    suspend fun infer(request: JsonObject, modelId: String): TaskResult {
        embeddings?.let { return it.embedJson(request, modelId) }
        tasks?.let { return it.process(request, modelId) }
        throw InferenceException("inference runtime is not loaded")
    }

    /** Generates a chat reply; pieces of text and thinking go to [onText] and [onThinking]. */
    suspend fun chat(
        modelId: String,
        messages: List<ChatMessage>,
        tools: String?,
        maxTokens: Int,
        onText: (String) -> Unit,
        onThinking: (String) -> Unit,
    ): ChatResponse {
        chatRuntime?.let { runtime ->
            return runtime.generate(messages, tools, maxTokens, {}, onText)
                ?: throw InferenceException("the chat runtime returned no reply for $modelId")
        }
        throw InferenceException("no chat runtime is loaded for $modelId")
    }

    /** Runs the embedding benchmark on the loaded embedding model, reporting progress to [progress]. */
    suspend fun benchmark(progress: (EmbeddingBenchmarkProgress) -> Unit): NativeEmbeddingBenchmark {
        val model = embeddings as? LiteRtEmbeddingModel ?: throw InferenceException("Embedding engine is not prepared")
        val heat = HeatMonitor(context)
        val thermalStart = heat.current().heatLevel
        val measurements = coroutineScope { EmbeddingBenchmarkRunner(model, progress)(this) }
        // The configuration counts as measured when at least one stage ran; failed stages keep
        // their reasons in the measurements.
        val failed = measurements.none { it.status == "ok" }
        return NativeEmbeddingBenchmark(
            status = if (failed) "failed" else "ok",
            reason = if (failed) measurements.firstOrNull()?.reason.orEmpty() else "",
            coldLoadMs = model.weight,
            thermalStart = thermalStart,
            thermalEnd = heat.current().heatLevel,
            measurements = measurements,
        )
    }

    /** Releases the runtime; calling it again does nothing. */
    suspend fun close() {
        val embedding = embeddings
        embeddings = null
        val chat = chatRuntime
        chatRuntime = null
        (tasks as? WhisperRuntime)?.close()
        tasks = null
        config = null
        embedding?.unload()
        chat?.unload()
    }

    /** Installs [model]'s files as the chat runtimes do (downloading what is missing) and returns them by file name. */
    private suspend fun install(model: ProviderModel): Map<String, File> = ModelDownloader(context, 4).fetch(model)
}
