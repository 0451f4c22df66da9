/*
 * Runs chat generation on the device through the LiteRT-LM engine and picks between GPU and CPU by
 * running a timed self-test on each. prepare downloads the model's single artifact, then either
 * tests the requested backend or, for AUTO, tests a remembered or already-optimized backend first
 * and falls back to the other, storing the winner in SharedPreferences. prepareEngine loads the
 * engine into per-device optimization directories named by a hash and prunes their siblings.
 * generate checks and budgets the messages, creates a native conversation under the engine lock,
 * streams the reply to onChunk and closes the conversation. The loaded state lives in fields that
 * prepareEngine sets together and unload clears together, and prepare must run first so the
 * artifact file is known.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.google.ai.edge.litertlm.BenchmarkInfo
import com.google.ai.edge.litertlm.Content
import com.google.ai.edge.litertlm.Contents
import com.google.ai.edge.litertlm.Conversation
import com.google.ai.edge.litertlm.ConversationConfig
import com.google.ai.edge.litertlm.Engine
import com.google.ai.edge.litertlm.EngineConfig
import com.google.ai.edge.litertlm.ExperimentalFlags
import com.google.ai.edge.litertlm.LiteRtLmJni
import com.google.ai.edge.litertlm.Message
import com.google.ai.edge.litertlm.Role
import com.google.ai.edge.litertlm.SamplerConfig
import com.google.ai.edge.litertlm.ThinkingConfig
import com.google.ai.edge.litertlm.ToolManager
import com.google.ai.edge.litertlm.toJsonObject
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import com.google.gson.JsonArray
import com.google.gson.JsonElement

class LiteRtLmProvider(private val appContext: Context) : LlmProvider {
    /**
     * Together with modelInfo, backend and contextSize, this describes the loaded engine;
     * prepareEngine compares all four to skip a reload, and unload resets them.
     */
    private var engine: Engine? = null

    /**
     * Holds the conversation that is streaming right now, so stop can cancel it from another call;
     * generate clears it only while it still points at its own conversation.
     */
    private var conversation: Conversation? = null
    private var modelInfo: ProviderModel? = null
    private var backend: Backend? = null
    private var contextSize: Int = 0
    /**
     * Set by prepare and read by prepareEngine; unload leaves it in place, which lets
     * prepareEngine call unload and still find the artifact afterwards.
     */
    private var artifactFile: File? = null
    private var benchmark: BenchmarkResult? = null
    /**
     * Maps a model-and-device key built in prepare to the name of the backend that last passed its
     * self-test.
     */
    private val prefs: SharedPreferences =
        appContext.getSharedPreferences("litertlm_backend_selection", Context.MODE_PRIVATE)
    // Records running self-tests so a backend that crashed natively can be isolated later
    private val crashGuard = CrashGuard(appContext, 7)
    private val optimizationRoot = File(appContext.filesDir, "litertlm-optimization")
    /**
     * Returned by statusLine; it is rewritten only when prepare selects a backend and is not
     * cleared by unload.
     */
    private var backendInfo = ""

    /**
     * Only asks native code to cancel the running conversation; closing it is left to generate's
     * finally block or to unload.
     */
    override suspend fun stop() {
        val current = conversation
        if (current != null) {
            cancelProcess(current)
        }
    }

    /**
     * Returns the selected backend, returns null after reporting an error, or throws when no
     * backend passes its self-test.
     */
    override suspend fun prepare(request: LoadRequest): Backend? {
        if (request.model.runtime != BackendKind.LITERT_LM) {
            Errors.log("not a LiteRT-LM model")
            return null
        }

        val downloader = ModelDownloader(appContext, 4)
        val artifacts = downloader.fetch(request.model)
        // singleOrNull yields null for both zero artifacts and more than one, so both cases are
        // rejected here.
        val file = artifacts.values.singleOrNull()
        if (file == null) {
            Errors.unavailable("LiteRT-LM model must contain exactly one artifact")
            return null
        }
        artifactFile = file
        val requested = request.backend
        val contextTokens = request.contextSize
        val model = request.model

        // An explicit backend choice gets exactly one self-test and no fallback: a failure throws
        // instead of trying the other backend.
        if (requested != Backend.AUTO) {
            val result = runSelfTest(request, requested)
            val selected = result.benchmark
                ?: throw IllegalStateException("${request.backend.displayName} self-test failed: ${result.failure}")
            benchmark = selected
            backendInfo = "LiteRT-LM 0.18.0; ${result.text}"
            return request.backend
        }

        // The key changes with the model revision, the artifact hash, the context size, the SoC,
        // the build fingerprint and a format tag, so a stored choice is dropped after any of these
        // change.
        val key = listOf(
            model.id,
            model.revision,
            model.firstArtifactSha256,
            contextTokens,
            Build.SOC_MODEL,
            Build.FINGERPRINT,
            "litertlm-0.15.0-text-v1"
        ).joinToString(":")
        // A stored value that is not a valid Backend name, or that names something other than GPU
        // or CPU, counts as no stored choice.
        val cached = prefs.getString(key, null)?.let {
            runCatching { Backend.valueOf(it) }.getOrNull()
        }?.takeIf { it == Backend.GPU || it == Backend.CPU }

        // Without a stored choice, prefer a backend whose optimization is already on disk
        val preferred = cached ?: listOf(Backend.GPU, Backend.CPU).firstOrNull {
            isOptimizationReady(optimizationDir(model, it, contextTokens))
        }

        // Collects the text of every self-test result, so the final error or status line shows why
        // each earlier candidate lost.
        val failures = mutableListOf<String>()
        if (preferred != null) {
            val result = runSelfTest(request, preferred)
            failures += result.text
            val selected = result.benchmark
            if (selected != null) {
                // The choice is returned only if commit() writes it to storage; a failed write
                // makes prepare return null even though the self-test passed.
                if (prefs.edit().putString(key, preferred.name).commit()) {
                    benchmark = selected
                    backendInfo = "LiteRT-LM 0.18.0; cached winner; ${result.text}"
                    return preferred
                }
                Errors.unavailable("cannot persist LiteRT-LM backend selection")
                return null
            }
            // A stored backend that now fails is forgotten, so the next AUTO load does not try it
            // first again.
            prefs.edit().remove(key).commit()
        }

        // Tries GPU before CPU and skips the backend that was already tested above, so no backend
        // is tested twice in one call.
        for (candidate in listOf(Backend.GPU, Backend.CPU)) {
            if (candidate == preferred) {
                continue
            }
            val result = runSelfTest(request, candidate)
            failures += result.text
            val selected = result.benchmark
            if (selected != null) {
                if (prefs.edit().putString(key, candidate.name).commit()) {
                    benchmark = selected
                    backendInfo = "LiteRT-LM 0.18.0; ${candidate.displayName} selected; ${failures.joinToString("; ")}"
                    return candidate
                }
                Errors.unavailable("cannot persist LiteRT-LM backend selection")
                return null
            }
        }
        throw IllegalStateException(
            "No LiteRT-LM backend passed a real quality and speed self-test: ${failures.joinToString("; ")}"
        )
    }

    override fun lastBenchmark(): BenchmarkResult? = benchmark

    override fun statusLine(): String = backendInfo

    /**
     * Returns null after reporting an error for any request it rejects, returns the text with its
     * benchmark on success, and rethrows cancellation after cancelling native work.
     */
    override suspend fun generate(
        messages: List<ChatMessage>,
        tools: String?,
        maxOutputTokens: Int,
        onStart: () -> Unit,
        onChunk: (String) -> Unit
    ): ChatResponse? {
        // Accepts only a null, blank or "[]" tool list.
        if (!tools.isNullOrBlank() && tools != "[]") {
            Errors.log("this LiteRT-LM provider variant does not advertise remote tool calling")
            return null
        }
        val loadedEngine = engine ?: run {
            Errors.unavailable("LiteRT-LM engine is not loaded")
            return null
        }
        val model = modelInfo ?: run {
            Errors.unavailable("LiteRT-LM model metadata is missing")
            return null
        }
        // Example: maxOutputTokens 4000 with a model limit of 2048 gives 2048; a request of 0 is
        // raised to 1.
        val outputLimit = maxOutputTokens.coerceIn(1, maxOf(1, model.maxOutputTokens))
        val contextTokens = contextSize
        if (contextTokens <= 0) {
            Errors.log("LiteRT context size is not configured")
            return null
        }
        // Example: a 4096-token context with an output limit of 1024 leaves 4096 - 1024 - 128 =
        // 2944 input tokens; the output share is capped at half the context before it is
        // subtracted.
        val inputBudget = contextTokens - outputLimit.coerceIn(1, contextTokens / 2) - 128
        if (inputBudget <= 0) {
            Errors.log("LiteRT context leaves no room for input")
            return null
        }
        // Counts each message as the larger of its code points and half its UTF-8 bytes, plus 8;
        // "héllo" has 5 code points and 6 bytes, so it counts as max(5, 3) + 8 = 13.
        val estimatedInputTokens = messages.sumOf { message ->
            maxOf(
                message.content.codePointCount(0, message.content.length),
                kotlin.math.ceil(message.content.toByteArray(Charsets.UTF_8).size / 2.0).toInt()
            ) + 8
        }
        if (estimatedInputTokens > inputBudget) {
            Errors.info("request is too large for the $contextTokens-token mobile context; shorten the history")
            return null
        }
        // An empty list sums to 0 and so passes the budget check above; it is rejected here
        // instead.
        if (messages.isEmpty()) {
            Errors.log("messages are empty")
            return null
        }
        // Roles are trimmed and lower-cased before every check below, so " User" is accepted as
        // "user".
        val normalized = messages.map { ChatMessage(it.role.trim().lowercase(), it.content) }
        val last = normalized.last()
        if (last.role != "user") {
            Errors.log("LiteRT chat request must end with a user message")
            return null
        }
        if (last.content.isBlank()) {
            Errors.log("last user message is empty")
            return null
        }
        for (message in normalized) {
            if (message.role in setOf("system", "user", "assistant")) {
                continue
            }
            Errors.info("unsupported LiteRT chat role ${message.role}")
            return null
        }

        // Every system message, wherever it sits, is merged into one system instruction separated
        // by blank lines; if the result is blank, no system instruction is sent.
        val systemText = normalized.filter { it.role == "system" }
            .joinToString("\n\n") { it.content }
            .trim()
            .ifEmpty { null }
        // The last user message is sent separately, so it is not part of the history
        val history = normalized.dropLast(1).filterNot { it.role == "system" }.map { message ->
            when (message.role) {
                "user" -> Message(Role.USER, Contents(listOf(Content.Text(message.content))))
                "assistant" -> Message(Role.MODEL, Contents(listOf(Content.Text(message.content))), emptyList(), emptyMap())
                else -> throw IllegalStateException("unsupported LiteRT history role ${message.role}")
            }
        }

        val systemContent = systemText?.let { text -> Contents(listOf(Content.Text(text))) }

        val config = ConversationConfig(
            systemContent,
            history,
            SamplerConfig(),
            mapOf("enable_thinking" to false)
        )

        // The native conversation is created while holding the engine's lock, so the handle
        // checked here cannot be closed between the check and its use.
        val active = synchronized(loadedEngine.lock) {
            if (loadedEngine.handle == null) {
                throw IllegalStateException("Engine is not initialized.")
            }
            val toolRegistry = ToolManager(config.tools)
            val messagesJson = JsonArray()
            val systemInstruction = config.systemInstruction
            if (systemInstruction != null) {
                messagesJson.add(Message(Role.SYSTEM, systemInstruction).toJson())
            }
            for (message in config.initialMessages) {
                messagesJson.add(message.toJson())
            }
            // Each configured channel throws, so the native call only ever receives a null or
            // empty channel array.
            val channels = config.channels
            val channelsJson: JsonElement? = if (channels != null) {
                JsonArray().also {
                    // Channels cannot be serialized in this build; any configured entry fails
                    val iterator = channels.iterator()
                    if (iterator.hasNext()) {
                        if (iterator.next() == null) {
                            throw NullPointerException()
                        }
                        throw ClassCastException()
                    }
                }
            } else {
                null
            }
            val handle: Long = loadedEngine.handle!!
            // An empty tool array is always sent, matching the rejection of tools at the top of
            // generate.
            val toolsJson: JsonElement = JsonArray()
            val maxOutputToken = config.maxOutputToken
            val nativeConversation = LiteRtLmJni.nativeCreateConversation(
                handle,
                config.samplerConfig,
                messagesJson.toString(),
                toolsJson.toString(),
                channelsJson?.toString(),
                config.extraContext.toJsonObject().toString(),
                false,
                null,
                config.chatTemplate,
                null,
                null,
                config.prefillPrefaceOnInit,
                maxOutputToken ?: -1,
                config.thinkingConfig,
                config.enableResponseFormat,
                config.enableSpeculativeDecoding
            )
            Conversation(
                nativeConversation,
                toolRegistry,
                config.automaticToolCalling,
                config.enableResponseFormat
            )
        }
        // Published before streaming starts, so a concurrent stop can reach this conversation.
        conversation = active

        val builder = StringBuilder()
        try {
            onStart.invoke()

            // Sends the last user message with thinking turned off and the computed output limit;
            // the collector appends each chunk to builder and also forwards it to onChunk.
            Conversation.b(active, last.content, mapOf("enable_thinking" to false), outputLimit, ThinkingConfig())
                .collect(CountedStep(1, builder, onChunk))

            // The benchmark can only be read while the native conversation is still alive, so this
            // check happens before the conversation is closed in finally.
            check(active.U.get()) { "Conversation is not alive." }
            val info: BenchmarkInfo = LiteRtLmJni.nativeConversationGetBenchmarkInfo(active.R)
            // The first value is multiplied by 1000 before it goes into BenchmarkResult.
            val result = BenchmarkResult(1000.0 * info.b, info.c, info.e, info.d, info.f)
            if (info.d <= 0L) {
                throw IllegalArgumentException("LiteRT-LM returned no tokens")
            }
            val text = builder.toString()
            return ChatResponse(text, result)
        } catch (e: CancellationException) {
            cancelProcess(active)
            throw e
        } finally {
            // Compares by identity so that a newer conversation set by another call is not
            // cleared; close failures are ignored, so cleanup never hides the real result or
            // error.
            if (conversation === active) {
                conversation = null
            }
            try {
                active.close()
            } catch (e: Throwable) {
            }
        }
    }

    // Best effort: a conversation that is already closed cannot be cancelled
    private fun cancelProcess(target: Conversation) {
        try {
            check(target.U.get()) { "Conversation is not alive." }
            LiteRtLmJni.nativeConversationCancelProcess(target.R)
        } catch (e: Throwable) {
        }
    }

    /**
     * Runs in a fixed order: cancel, close the conversation, then close the engine only if it
     * still has a native handle; every close error is ignored so the fields below are always
     * reset.
     */
    override suspend fun unload() {
        stop()
        try {
            conversation?.close()
        } catch (e: Throwable) {
        }
        conversation = null
        val loaded = engine
        try {
            if (loaded?.handle != null) {
                loaded.close()
            }
        } catch (e: Throwable) {
        }
        engine = null
        modelInfo = null
        backend = null
        contextSize = 0
        benchmark = null
    }

    /**
     * The directory is deleted only when its ready marker is missing or wrong, and this happens
     * even if unload throws, so a completed optimization on disk survives a failed test.
     */
    suspend fun unloadAndDiscardIncomplete(file: File) {
        try {
            unload()
        } finally {
            if (!isOptimizationReady(file) && file.exists()) {
                file.deleteRecursively()
            }
        }
    }

    /**
     * Example layout: optimizationRoot/<model id>/<64 hex characters>, where the hex string is the
     * SHA-256 of the revision, artifact hash, backend, context size, normalized SoC and
     * fingerprint.
     */
    fun optimizationDir(model: ProviderModel, backend: Backend, contextSize: Int): File {
        val soc = Build.SOC_MODEL.orEmpty()
        val fingerprint = Build.FINGERPRINT.orEmpty()
        // The fields are joined with NUL characters so that values next to each other cannot run
        // together into the same payload.
        val payload = listOf(
            model.revision,
            model.firstArtifactSha256,
            backend.name,
            contextSize.toString(),
            BenchmarkSupport.normalize(soc),
            fingerprint
        ).joinToString("\u0000")
        val sha = MessageDigest.getInstance("SHA-256")
            .digest(payload.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        return File(File(optimizationRoot, model.id), sha)
    }

    suspend fun prepareEngine(model: ProviderModel, backend: Backend, contextSize: Int, file: File) {
        // If the same model, backend and context size are already loaded with a live handle, the
        // engine is reused and nothing on disk is touched.
        if (modelInfo == model && this.backend == backend && this.contextSize == contextSize) {
            val loaded = engine
            if (loaded != null && loaded.handle != null) {
                return
            }
        }
        unload()
        val artifact = artifactFile ?: run {
            Errors.unavailable("LiteRT-LM artifact is unavailable")
            return
        }
        val siblings = file.parentFile?.listFiles()
            ?.filter { it.isDirectory }
            .orEmpty()
        // Incomplete sibling directories are deleted, and of the complete ones only the first
        // three in FileComparator order are kept.
        siblings.filter { it != file && !isOptimizationReady(it) }
            .forEach { it.deleteRecursively() }
        siblings.filter { it != file && isOptimizationReady(it) }
            .sortedWith(FileComparator(15))
            .drop(3)
            .forEach { it.deleteRecursively() }
        // An incomplete directory for this configuration is deleted and rebuilt from scratch; if
        // deletion fails, loading stops.
        if (file.exists() && !isOptimizationReady(file) && !file.deleteRecursively()) {
            Errors.log("cannot clear incomplete LiteRT-LM optimization")
            return
        }
        // mkdirs returns false when the directory already exists, so only a path that is still not
        // a directory counts as a failure.
        if (!file.mkdirs() && !file.isDirectory) {
            Errors.log("cannot create LiteRT-LM optimization directory")
            return
        }
        // Storage is reserved only when an optimization still has to be built and the model gives
        // a positive size estimate, with a fixed margin added to that estimate.
        if (!isOptimizationReady(file) && model.estimatedOptimizationBytes > 0L) {
            StorageUtils.allocateStorage(
                appContext,
                file,
                model.estimatedOptimizationBytes + 268435456L,
                "optimization of ${model.displayName}"
            )
        }
        EventBus.post(loadingStatus(file, model.runtime, backend))
        val computeConfig = when (backend) {
            Backend.GPU -> com.google.ai.edge.litertlm.Backend.GPU()
            Backend.CPU -> com.google.ai.edge.litertlm.Backend.CPU(4, 2)
            else -> {
                Errors.unsupported(backend, "unsupported LiteRT compute ")
                return
            }
        }
        // The global flags are saved here and restored in finally, so the temporary trace and
        // strict settings do not leak to other engine users even when loading throws.
        val previousTrace = ExperimentalFlags.traceEnabled
        val previousStrict = ExperimentalFlags.strict
        try {
            ExperimentalFlags.traceEnabled = true
            ExperimentalFlags.strict = false
            val created = Engine(
                EngineConfig(
                    artifact.absolutePath,
                    computeConfig,
                    contextSize,
                    file.absolutePath
                )
            )
            // The fields are assigned only after load succeeds, so a failed load leaves the
            // provider fully unloaded by the earlier unload call.
            try {
                created.load()
                engine = created
                modelInfo = model
                this.backend = backend
                this.contextSize = contextSize
            } catch (e: Throwable) {
                if (created.handle != null) {
                    try {
                        created.close()
                    } catch (closeError: Throwable) {
                    }
                }
                throw e
            }
        } finally {
            ExperimentalFlags.traceEnabled = previousTrace
            ExperimentalFlags.strict = previousStrict
        }
    }

    /**
     * Never throws except on coroutine cancellation: unsupported backends, isolated backends,
     * timeouts and errors all come back as a SelfTestResult with a failure text.
     */
    suspend fun runSelfTest(request: LoadRequest, backend: Backend): SelfTestResult {
        if (backend != Backend.GPU && backend != Backend.CPU) {
            return ComputeChecks.fail(backend, "unsupported LiteRT compute ")
        }
        if (crashGuard.isIsolated(request, backend)) {
            return SelfTestResult(backend, failure = "isolated after a previous native crash on this phone")
        }
        // Marked before the test and cleared in finally; a native crash kills the process before
        // markFinished runs, and this open mark is what lets isIsolated skip the backend later.
        crashGuard.markStarted(request, backend)
        val file = optimizationDir(request.model, backend, request.contextSize)
        val optimizationCached = isOptimizationReady(file)
        EventBus.post(SelfTestStartEvent(optimizationCached, request, backend))
        try {
            return try {
                // The test is cut off after 480 seconds; the measured benchmark returned by the
                // block becomes the result.
                val measured = withTimeout(
                    480000L,
                    LiteRtCacheFinalizer(this, request, backend, file, optimizationCached)
                )
                SelfTestResult(backend, measured, optimizationCached = optimizationCached)
            } catch (e: TimeoutCancellationException) {
                unloadAndDiscardIncomplete(file)
                SelfTestResult(backend, failure = "timeout 480s", optimizationCached = optimizationCached)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                unloadAndDiscardIncomplete(file)
                // The failure text is kept on one line and cut to 220 characters, because it is
                // joined into prepare's status and error messages.
                val message = (e.message ?: e.javaClass.simpleName).replace('\n', ' ').take(220)
                SelfTestResult(backend, failure = message, optimizationCached = optimizationCached)
            }
        } finally {
            crashGuard.markFinished(request, backend)
        }
    }

    companion object {
        // An optimization directory is usable only when its marker names the current runtime contract
        fun isOptimizationReady(file: File): Boolean = file.resolve(".ompera-ready").isFile &&
            runCatching {
                file.resolve(".ompera-ready")
                    .readText(Charsets.UTF_8)
                    .trim() == "litertlm-0.15.0-text-v1"
            }.getOrDefault(false)
    }
}
