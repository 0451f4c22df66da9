/*
 * Wraps two on-device inference runtimes behind one LlmProvider, picked by the constructor's mode:
 * mode 1 drives a LlamaCppBridge over a single downloaded GGUF file, and other values drive the
 * GenieX engine, with installed variants tracked in shared preferences. Callers run prepare first.
 * It installs or fetches the model, runs crash-guarded self-tests, and leaves a benchmark and
 * status text for lastBenchmark and statusLine. generate then streams tokens through onToken. The
 * fields backend, modelSource and selection hold different types per mode, so methods branch on
 * mode before casting them.
 */
package unnamed

import ai.minovel.provider.LlamaCppBridge
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.geniex.sdk.bean.ModelPaths
import com.geniex.sdk.bean.ModelPullInput
import com.geniex.sdk.bean.ModelSource
import java.io.File
import java.io.Serializable
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import com.geniex.sdk.GenieXEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class LlmClient : LlmProvider {
    /**
     * Fixed at construction; it decides which runtime each method below uses, and so the runtime
     * types held by backend, modelSource and selection.
     */
    val mode: Int
    constructor(context: Context, mode: Int) {
        this.mode = mode
        when (mode) {
            1 -> {
                this.context = context
                // The bridge gets the app's native library directory; the !! throws if the
                // platform reports none.
                this.backend = LlamaCppBridge(context.applicationInfo.nativeLibraryDir!!)
                this.crashGuard = CrashGuard(context, 7)
                // Here selection is the stop flag: stop sets it and generate clears it before each
                // run.
                this.selection = AtomicBoolean(false)
                this.status = ""
            }
            else -> {
                this.context = context
                // In this mode backend is the preference file that caches the auto-selected winner
                // per SoC, model and context size.
                this.backend = context.getSharedPreferences("backend_selection", 0)
                this.modelSource = context.getSharedPreferences("geniex_model_variants", 0)
                this.crashGuard = CrashGuard(context, 7)
                this.status = ""
            }
        }
    }

    val context: Context
    /**
     * A LlamaCppBridge in mode 1, SharedPreferences otherwise; every read casts it to match the
     * mode.
     */
    @JvmField val backend: Any
    val crashGuard: CrashGuard

    // Installed-variant preferences for GenieX, the GGUF file for llama.cpp.
    var modelSource: Any? = null
    /**
     * Benchmark from the last successful prepare, returned by lastBenchmark; GenieX unload resets
     * it to null.
     */
    var runtime: BenchmarkResult? = null
    /**
     * In GenieX mode, the Backend that load used, or null when unloaded; in llama.cpp mode, an
     * AtomicBoolean stop flag.
     */
    var selection: Serializable? = null
    var status: String
    /**
     * Engine handle returned by GenieXEngine.load; 0 means nothing is loaded, which generateGenieX
     * checks.
     */
    var state: Int = 0
    @JvmField var model: ProviderModel? = null

    /** The context size the llama.cpp model is loaded with (TranslationTaskLambda label 4). */
    @JvmField var contextSize: Int = 0

    /**
     * In llama.cpp mode this raises the stop flag before asking the bridge to stop; in GenieX mode
     * it does nothing.
     */
    override suspend fun stop() {
        when (mode) {
            0 -> Unit
            else -> {
                (selection as AtomicBoolean).set(true)
                (backend as LlamaCppBridge).stop()
            }
        }
    }

    /**
     * Turns a LoadRequest into a ready runtime and returns the concrete backend chosen; every
     * successful path sets runtime and status first, and failures throw.
     */
    override suspend fun prepare(config: LoadRequest): Backend {
        when (mode) {
            0 -> {
                val prefs = backend as SharedPreferences
                SdkBootstrap.ensureReady(context)
                // The variant must be installed before any self-test, because load reads the model
                // paths from ModelStore.
                installVariant(config.model)
                val requested = config.backend
                val model = config.model
                // An explicit backend gets exactly one self-test and no fallback; a failure throws
                // with that test's error.
                if (requested != Backend.AUTO) {
                    val result = selfTest(config, requested)
                    val benchmark = result.result
                        ?: throw IllegalStateException(config.backend.displayName + " self-test failed: " + result.error)
                    runtime = benchmark
                    status = "Self-test: " + result.summary()
                    return config.backend
                }
                // QAIRT variants are tried only on the NPU; other runtimes try GPU, then CPU.
                val candidates = if (model.runtime == BackendKind.GENIEX_QAIRT) listOf(Backend.NPU)
                    else listOf(Backend.GPU, Backend.CPU)
                // The key has the shape SOC:modelId:ctx-4096:suffix, so a cached winner is reused
                // only for the same chip, model and context size; changing the fixed suffix
                // orphans all earlier entries.
                val cacheKey = Build.SOC_MODEL + ":" + model.id + ":ctx-" + config.contextSize +
                    ":geniex-0.3.17-compat-v5-quality-gate"
                // Reuse the backend that won on this SoC before, as long as it still passes.
                val stored = prefs.getString(cacheKey, null)
                val cached = if (stored != null) {
                    // A stored name that no longer parses as a Backend, or is not a candidate for
                    // this model, counts as no cache.
                    runCatching { Backend.valueOf(stored) }.getOrNull()?.takeIf { it in candidates }
                } else {
                    null
                }
                if (cached != null) {
                    val result = selfTest(config, cached)
                    val benchmark = result.result
                    if (benchmark != null) {
                        runtime = benchmark
                        status = "Cached winner; " + result.summary()
                        return cached
                    }
                    // A cached winner that now fails is forgotten, and the full search below runs
                    // instead.
                    prefs.edit().remove(cacheKey).apply()
                }
                val notes = ArrayList<String>()
                if (config.model.runtime != BackendKind.GENIEX_QAIRT) {
                    notes.add("NPU \u2014 skipped: portable GGUF runtime disables the experimental Hexagon backend; choose the exact QAIRT variant for a compatible SoC")
                }
                val passed = ArrayList<SelfTestResult>()
                // Every candidate is tested even after one passes so the cheapest can be chosen;
                // each summary goes into notes for the status or the error.
                for (candidate in candidates) {
                    val result = selfTest(config, candidate)
                    notes.add(result.summary())
                    if (result.result != null) {
                        passed.add(result)
                    }
                }
                // cost() ranks the passing results, and the lowest wins; minByOrNull keeps the
                // earliest candidate on a tie, so GPU beats CPU at equal cost.
                val winner = passed.minByOrNull { it.cost() }
                    ?: throw IllegalStateException("No backend passed a real generation self-test: " + notes.joinToString("; "))
                load(config.copy(backend = winner.backend))
                // The cache is written only after load returns, so a load that throws leaves no
                // entry behind.
                prefs.edit().putString(cacheKey, winner.backend.name).apply()
                runtime = winner.result
                status = "Auto winner: " + winner.backend.displayName + "; " + notes.joinToString("; ")
                return winner.backend
            }
            else -> {
                // llama.cpp mode accepts only llama.cpp models with AUTO or CPU, and always runs
                // on CPU.
                require(config.model.runtime == BackendKind.LLAMA_CPP) { "not an upstream llama.cpp model" }
                require(config.backend == Backend.AUTO || config.backend == Backend.CPU) {
                    "this reproducible llama.cpp build currently exposes the compatibility CPU backend"
                }
                // singleOrNull gives null for zero or for several files, so anything but exactly
                // one artifact throws.
                val files = ModelDownloader(context, 4).fetch(config.model)
                val file = checkNotNull(files.values.singleOrNull()) {
                    "llama.cpp model must contain exactly one GGUF artifact"
                }
                // The file is stored before the self-test, which receives only this client and the
                // config.
                modelSource = file
                val outcome = selfTestLlama(config.copy(backend = Backend.CPU))
                val benchmark = outcome.result
                if (benchmark != null) {
                    runtime = benchmark
                    // Locale.US fixes the decimal point. Integer division truncates the context,
                    // so 8192 shows as 8K and 6000 as 5K.
                    status = String.format(
                        Locale.US,
                        "upstream llama.cpp %s \u00b7 CPU runtime dispatch \u00b7 %dK context \u00b7 prefill %.1f, decode %.1f tok/s",
                        "1d971bba36d535c40477e7bd0e001d600f48d8b2".take(7),
                        config.contextSize / 1024,
                        benchmark.prefillTps,
                        benchmark.decodeTps
                    )
                    return Backend.CPU
                }
                // error throws IllegalStateException, so prepare never returns without a passing
                // test.
                error("llama.cpp CPU self-test failed: " + outcome.error)
            }
        }
    }

    override fun lastBenchmark(): BenchmarkResult? {
        return runtime
    }

    override fun statusLine(): String {
        return status
    }

    /**
     * GenieX goes to generateGenieX. llama.cpp runs the bridge on the IO dispatcher after clearing
     * the stop flag, so an earlier stop does not end this run. Both modes call onStart just before
     * generation.
     */
    override suspend fun generate(
        messages: List<ChatMessage>,
        tools: String?,
        maxTokens: Int,
        onStart: () -> Unit,
        onToken: (String) -> Unit
    ): ChatResponse {
        return when (mode) {
            0 -> generateGenieX(messages, tools, maxTokens, onStart, onToken)
            else -> withContext(Dispatchers.IO) {
                (selection as AtomicBoolean).set(false)
                onStart()
                (backend as LlamaCppBridge).generate(messages, tools, maxTokens, onToken)
            }
        }
    }

    /** Generates on the loaded GenieX session ([state]); this runtime offers no tool calling. */
    private suspend fun generateGenieX(
        messages: List<ChatMessage>,
        tools: String?,
        maxTokens: Int,
        onStart: () -> Unit,
        onToken: (String) -> Unit
    ): ChatResponse {
        // Requires a completed load: both a model and a non-zero engine handle.
        check(model != null && state != 0) { "model is not loaded" }
        // Null, blank or an empty JSON array count as no tools; any other value throws.
        require(tools.isNullOrBlank() || tools == "[]") { "the GenieX runtime does not offer tool calling" }
        // Messages become a JSON array of role/content objects, e.g.
        // [{"role":"user","content":"Hi"}].
        val messagesJson = buildJsonArray {
            messages.forEach { message -> add(buildJsonObject { put("role", message.role); put("content", message.content) }) }
        }.toString()
        return withContext(Dispatchers.IO) {
            onStart()
            val text = StringBuilder()
            // Each streamed piece is kept for the final text and also passed to onToken; the
            // returned profile supplies the benchmark.
            val profile = GenieXEngine.generate(state, messagesJson, maxTokens) { piece ->
                text.append(piece)
                onToken(piece)
            }
            // Arguments follow BenchmarkResult's order: time to first token, prompt tokens,
            // prefill rate, generated tokens, decode rate.
            ChatResponse(
                text.toString(),
                BenchmarkResult(profile.timeToFirstTokenMs, profile.promptTokens, profile.prefillTokensPerSecond, profile.generatedTokens, profile.decodeTokensPerSecond)
            )
        }
    }

    /**
     * GenieX unloading resets the fields that mark a loaded model, so generateGenieX refuses until
     * load runs again; llama.cpp runs its unload task on IO.
     */
    override suspend fun unload() {
        when (mode) {
            0 -> {
                model = null
                selection = null
                state = 0
                runtime = null
            }
            else -> withContext(Dispatchers.IO) {
                (BackgroundTask(this@LlmClient, null, 4) as suspend CoroutineScope.() -> Any?).invoke(this)
            }
        }
    }

    /**
     * Never throws: on any failure it still clears model, selection and state, so later checks see
     * nothing loaded; runtime is left as it was.
     */
    suspend fun unloadSafely() {
        try {
            unload()
        } catch (e: Throwable) {
            model = null
            selection = null
            state = 0
        }
    }

    /**
     * Ensures ModelStore holds this exact variant under its install name, recording in preferences
     * which model id each install name holds.
     */
    suspend fun installVariant(model: ProviderModel) {
        val variants = modelSource as SharedPreferences
        val installName = model.installName()
        val key = "variant:" + installName
        val paths: ModelPaths? = withContext(Dispatchers.IO) { ModelStore.pathsOf(installName) }
        val stored = variants.getString(key, null)
        // Already installed and recorded for this exact id: nothing to do.
        if (paths != null && stored == model.id) {
            return
        }
        // Present but unrecorded, or recorded for another id: it is removed first, and a non-zero
        // removal code aborts.
        if (paths != null) {
            val code = withContext(Dispatchers.IO) { ModelStore.remove(installName) }
            check(code == 0) { "cannot replace stale GenieX model variant (code " + code + ")" }
            variants.edit().remove(key).apply()
        }
        // When the install name differs from the base name, a copy under the base name is removed
        // too, without checking its result code.
        if (installName != model.modelName) {
            val basePaths: ModelPaths? = withContext(Dispatchers.IO) { ModelStore.pathsOf(model.modelName) }
            if (basePaths != null) {
                withContext(Dispatchers.IO) { ModelStore.remove(model.modelName) }
            }
        }
        EventBus.state.update { it.copy("Loading model", model.displayName, false) }
        // Only variants with their own install name are downloaded and imported from disk;
        // otherwise the engine pulls the repo itself.
        val files: Map<String, File> = if (installName != model.modelName) {
            ModelDownloader(context, 4).fetch(model)
        } else {
            emptyMap()
        }
        if (files.isNotEmpty()) {
            val first = files.values.first()
            // Room for the larger of both sizes plus 256 MiB headroom.
            val required = maxOf(model.totalArtifactBytes, model.requiredBytes()) + 268435456L
            val sourceDir = requireNotNull(first.parentFile) { "GenieX source directory is unavailable" }
            StorageUtils.allocateStorage(context, sourceDir, required, "import of " + model.displayName)
        }
        val repo = if (files.isEmpty()) model.repoId else null
        val source = if (files.isEmpty()) {
            // With no local files, QAIRT variants use the AUTO source and other variants use the
            // Hugging Face hub; local files use LOCALFS.
            if (model.runtime == BackendKind.GENIEX_QAIRT) ModelSource.AUTO else ModelSource.HUGGINGFACE
        } else {
            ModelSource.LOCALFS
        }
        val localDir = files.values.firstOrNull()?.parentFile?.absolutePath
        val input = ModelPullInput(installName, repo, source, localDir, model.pullExtra, model.id)
        var completed = false
        // Pull events are produced on IO and each is forwarded to EventBus; at least one must
        // report completion.
        channelFlow(ProviderSuspendLambda(input, null, 7) as suspend ProducerScope<PullEvent>.() -> Unit)
            .flowOn(Dispatchers.IO)
            .collect { event ->
                EventBus.onImportEvent(model, event)
                if (event.isComplete) {
                    completed = true
                }
            }
        require(completed) { "model import ended without a completion event" }
        if (files.isNotEmpty()) {
            // Size, hash and cleanup checks apply only to imports from local files.
            finishImport(model, installName, files)
        }
        // The id is recorded last, so a failed install leaves no record and is replaced on the
        // next call.
        variants.edit().putString(key, model.id).apply()
    }

    /**
     * Loads the installed model with a concrete backend after unloading the previous one; state,
     * selection and model are set only after the engine returns a handle.
     */
    suspend fun load(config: LoadRequest) {
        require(config.backend != Backend.AUTO) { "AUTO must be resolved before loading the model" }
        unload()
        EventBus.state.update { it.copy("Loading into memory", config.model.displayName, false) }
        val paths: ModelPaths? = withContext(Dispatchers.IO) { ModelStore.pathsOf(config.model.installName()) }
        checkNotNull(paths) { "downloaded model paths are unavailable" }
        state = withContext(Dispatchers.IO) { GenieXEngine.load(paths.modelPath, config.backend.name, config.contextSize) }
        selection = config.backend
        model = config.model
    }

    /**
     * Follows the same guarded pattern as selfTest but always on CPU, with a 240 s limit and
     * errors cut to 220 characters.
     */
    suspend fun selfTestLlama(config: LoadRequest): SelfTestResult {
        val guard = crashGuard
        val cpu = Backend.CPU
        if (guard.isIsolated(config, cpu)) {
            return SelfTestResult(error = "CPU variant isolated after a previous native crash on this device")
        }
        // markFinished sits in finally, so the test stays marked as started only if the process
        // dies between the two calls; isIsolated can act on that state later.
        guard.markStarted(config, cpu)
        EventBus.update { it.copy("Self-test acceleration", config.model.displayName, false) }
        try {
            val benchmark = withTimeout(240000L) {
                (ProviderSuspendLambda(this@LlmClient, config, null, 5) as suspend CoroutineScope.() -> BenchmarkResult).invoke(this)
            }
            return SelfTestResult(result = benchmark)
        } catch (e: TimeoutCancellationException) {
            try {
                unload()
            } catch (ignored: Throwable) {
            }
            return SelfTestResult(error = "timeout 240s")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            try {
                unload()
            } catch (ignored: Throwable) {
            }
            // Newlines are flattened and the text shortened so it fits the one-line status.
            val message = (e.message ?: e.javaClass.simpleName).replace('\n', ' ')
            return SelfTestResult(error = message.take(220))
        } finally {
            guard.markFinished(config, cpu)
        }
    }

    /**
     * Tests one candidate under CrashGuard with a 120 s limit. The result carries either a
     * benchmark or a one-line error of at most 180 characters, and failures unload through
     * unloadSafely.
     */
    suspend fun selfTest(config: LoadRequest, candidate: Backend): SelfTestResult {
        val guard = crashGuard
        if (guard.isIsolated(config, candidate)) {
            return SelfTestResult(candidate, error = "isolated after a previous native crash on this phone")
        }
        guard.markStarted(config, candidate)
        EventBus.state.update {
            it.copy("Self-test acceleration", candidate.displayName + ": load + real generation", false)
        }
        try {
            val benchmark = withTimeout(120000L) {
                runBenchmark(this@LlmClient, config, candidate)
            }
            return SelfTestResult(candidate, benchmark)
        } catch (e: TimeoutCancellationException) {
            unloadSafely()
            return SelfTestResult(candidate, error = "timeout 120s")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            unloadSafely()
            val message = (e.message ?: e.javaClass.simpleName).replace('\n', ' ')
            return SelfTestResult(candidate, error = message.take(180))
        } finally {
            guard.markFinished(config, candidate)
        }
    }

    /**
     * Checks the imported copy against the single artifact's size and SHA-256, then deletes the
     * downloaded files and up to two levels of their parent folders.
     */
    suspend fun finishImport(model: ProviderModel, installName: String, files: Map<String, File>) {
        val artifact = checkNotNull(model.artifacts.singleOrNull()) { "GenieX GGUF import expects exactly one artifact" }
        val source = checkNotNull(files[artifact.fileName]) { "downloaded GenieX source artifact is missing" }
        val paths: ModelPaths? = withContext(Dispatchers.IO) { ModelStore.pathsOf(installName) }
        checkNotNull(paths) { "imported GenieX model paths are unavailable" }
        val imported = File(paths.modelPath)
        require(imported.isFile && imported.length() == artifact.sizeBytes) {
            "imported GenieX model has an unexpected size"
        }
        // When the import points at the downloaded file itself, the hash check and deletion are
        // skipped, since deleting would remove the model.
        if (imported.canonicalFile != source.canonicalFile) {
            require(StorageUtils.sha256Hex(imported) == artifact.sha256) { "SHA-256 mismatch after GenieX model import" }
            // The import made its own copy, so the downloaded files and their emptied folders go.
            val sources = files.values
            for (file in sources) {
                file.delete()
            }
            for (dir in sources.mapNotNull { it.parentFile }.distinct()) {
                // File.delete removes a directory only when it is empty, so folders that still
                // hold other files stay.
                dir.delete()
            }
            for (dir in sources.mapNotNull { it.parentFile?.parentFile }.distinct()) {
                dir.delete()
            }
        }
    }
}
