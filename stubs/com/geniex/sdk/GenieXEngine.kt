// Stand-in for the GenieX SDK (com.geniex.sdk, 0.3.17), which is not served here and has no public
// documentation; it offers what the app calls: a model store (pull, paths, remove) under the SDK's
// home folder, and sessions that load an installed model on a compute unit and generate. A pull
// copies the model file from a local folder (LOCALFS); a pull from a remote source fails with
// RC_NO_NETWORK, since this stand-in reaches no model host. Replies and timings come from
// standin.StandInTextModel, computed from the last user message.
package com.geniex.sdk

import com.geniex.sdk.bean.ModelPaths
import com.geniex.sdk.bean.ModelPullInput
import com.geniex.sdk.bean.ModelSource
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import standin.StandInTextModel

object GenieXEngine {
    const val RC_OK = 0
    const val RC_NOT_INITIALIZED = -100001
    const val RC_NO_NETWORK = -100002
    const val RC_BAD_INPUT = -100003
    const val RC_NOT_FOUND = -100004

    /** One generation's figures: tokens and rates, time to first token in ms. */
    class GenerationProfile(
        @JvmField val promptTokens: Long,
        @JvmField val prefillTokensPerSecond: Double,
        @JvmField val generatedTokens: Long,
        @JvmField val decodeTokensPerSecond: Double,
        @JvmField val timeToFirstTokenMs: Double,
    )

    private class Session(val modelFile: File, val backend: String, val contextSize: Int) {
        val stop = AtomicBoolean(false)
    }

    @Volatile private var home: File? = null
    private val nextSession = AtomicInteger(1)
    private val sessions = ConcurrentHashMap<Int, Session>()

    /** Sets the SDK's home folder, where installed models live. */
    @JvmStatic
    fun init(homeDir: String): Int {
        val dir = File(homeDir, "models")
        if (!dir.isDirectory && !dir.mkdirs()) return RC_BAD_INPUT
        home = File(homeDir)
        return RC_OK
    }

    private fun modelDir(name: String): File =
        File(File(home ?: throw IllegalStateException("GenieX SDK is not initialized"), "models"), name.replace('/', '_'))

    /** Where the model installed as [name] is, or null when none is. */
    @JvmStatic
    fun paths(name: String): ModelPaths? {
        val dir = modelDir(name)
        val file = dir.listFiles()?.firstOrNull { it.isFile && !it.name.startsWith(".") } ?: return null
        return ModelPaths(dir.absolutePath, file.absolutePath)
    }

    @JvmStatic
    fun remove(name: String): Int {
        val dir = modelDir(name)
        if (!dir.exists()) return RC_NOT_FOUND
        return if (dir.deleteRecursively()) RC_OK else RC_BAD_INPUT
    }

    /** Installs [input]; [progress] gets bytes copied and total. Returns a result code (RC_OK). */
    @JvmStatic
    fun pull(input: ModelPullInput, progress: (Long, Long) -> Unit): Int {
        if (home == null) return RC_NOT_INITIALIZED
        if (input.source != ModelSource.LOCALFS) return RC_NO_NETWORK
        val source = File(input.localDir ?: return RC_BAD_INPUT)
        val file = source.listFiles()?.filter { it.isFile && !it.name.endsWith(".download") }?.singleOrNull() ?: return RC_BAD_INPUT
        val dir = modelDir(input.name)
        if (!dir.isDirectory && !dir.mkdirs()) return RC_BAD_INPUT
        val target = File(dir, file.name)
        file.inputStream().use { from ->
            target.outputStream().use { to ->
                val buffer = ByteArray(65536)
                var copied = 0L
                while (true) {
                    val read = from.read(buffer)
                    if (read < 0) break
                    to.write(buffer, 0, read)
                    copied += read
                    progress(copied, file.length())
                }
            }
        }
        return RC_OK
    }

    /** Loads the model file at [modelPath] on [backend] ("CPU", "GPU", "NPU"); returns the session. */
    @JvmStatic
    fun load(modelPath: String, backend: String, contextSize: Int): Int {
        val file = File(modelPath)
        check(file.isFile && file.canRead()) { "GenieX cannot open model $modelPath" }
        require(backend in setOf("CPU", "GPU", "NPU")) { "GenieX has no backend $backend" }
        require(contextSize > 0) { "context size must be positive" }
        val id = nextSession.getAndIncrement()
        sessions[id] = Session(file, backend, contextSize)
        return id
    }

    @JvmStatic
    fun unload(session: Int) {
        sessions.remove(session)?.stop?.set(true)
    }

    @JvmStatic
    fun stop(session: Int) {
        sessions[session]?.stop?.set(true)
    }

    /**
     * Answers the chat [messagesJson] (a JSON array of {role, content}) in [session]; each piece of
     * the reply goes to [onToken], at most [maxTokens] of them.
     */
    @JvmStatic
    fun generate(session: Int, messagesJson: String, maxTokens: Int, onToken: (String) -> Unit): GenerationProfile {
        val loaded = sessions[session] ?: throw IllegalStateException("GenieX session $session is not loaded")
        val messages = Json.parseToJsonElement(messagesJson).jsonArray.map { it.jsonObject }
        val prompt = messages.lastOrNull()?.get("content")?.jsonPrimitive?.content
            ?: throw IllegalArgumentException("no messages")
        val contextTokens = messages.sumOf { StandInTextModel.tokens(it["content"]?.jsonPrimitive?.content.orEmpty()).size + 4 }
        require(contextTokens + maxTokens <= loaded.contextSize) { "prompt does not fit the context of ${loaded.contextSize} tokens" }
        loaded.stop.set(false)
        val timing = StandInTextModel.generate(loaded.modelFile.length(), loaded.backend, prompt, maxTokens, { loaded.stop.get() }, onToken)
        return GenerationProfile(
            timing.promptTokens, timing.prefillTokensPerSecond, timing.decodeTokens,
            timing.decodeTokensPerSecond, timing.timeToFirstTokenSeconds * 1000.0,
        )
    }
}
