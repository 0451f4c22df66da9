/*
 * Runs the chat path end to end on Robolectric. setUp creates one InferenceService and registers
 * its binder, so every RuntimeHost a test builds connects to that service when it binds. Each test
 * installs a catalog model through installedModel and loads it with testRuntime. It then streams a
 * chat, checks the backend choice, or watches progress messages; when a test points the model host
 * at the GatewayStandIn server, that server serves or refuses the downloads. Models added to the
 * shared ModelCatalog are recorded in added and removed in tearDown, and each test shuts its hosts
 * down before ending.
 */
package ai.minovel.provider

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.GatewayStandIn
import unnamed.Backend
import unnamed.BackendKind
import unnamed.Capability
import unnamed.ChatMessage
import unnamed.EventBus
import unnamed.HostOverride
import unnamed.InferenceException
import unnamed.LoadRequest
import unnamed.ModelCatalog
import unnamed.ModelDownloader
import unnamed.ProgressInfo
import unnamed.ProviderArtifact
import unnamed.ProviderModel
import unnamed.RuntimeHost

/**
 * Chat as sharing runs it: RuntimeHost loads a chat model into the inference process (InferenceClient
 * to InferenceService), where InferenceEngine hands it to LiteRT-LM, llama.cpp or GenieX, which
 * install it, self-test the backends and stream replies; the runtimes are the stand-ins in stubs/.
 * Test models are catalog entries whose file is installed the way ModelDownloader leaves it.
 */
@RunWith(RobolectricTestRunner::class)
class ChatRuntimesTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Every model that installedModel put into the shared catalog, so tearDown can remove exactly
     * those and leave the other entries for the next test as they were.
     */
    private val added = ArrayList<ProviderModel>()
    /**
     * Assigned in setUp before each test. Both the binding and the direct Messenger in the
     * progress test use this instance.
     */
    private lateinit var service: InferenceService

    @Before
    fun setUp() {
        // Sets DeviceMemory to fixed figures before any host starts, so each test begins from the
        // same values.
        DeviceMemory.set(12_000_000_000L, 8_000_000_000L)
        // Points nativeLibraryDir at a lib folder inside filesDir, which the test can create.
        app.applicationInfo.nativeLibraryDir = File(app.filesDir, "lib").path
        // create() runs the service's onCreate, and get() returns that same instance.
        service = Robolectric.buildService(InferenceService::class.java).create().get()
        // Robolectric answers any bindService for this component with the binder from onBind, so
        // the host's client reaches this service inside the process.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, InferenceService::class.java),
            service.onBind(Intent(app, InferenceService::class.java)),
        )
    }

    @After
    fun tearDown() {
        // This runs even when a test fails, so no test model stays in the catalog.
        ModelCatalog.models.removeAll(added)
    }

    @Test
    fun chatRequestStreamsTheRuntimesReply() {
        for (runtime in listOf(BackendKind.LITERT_LM, BackendKind.LLAMA_CPP, BackendKind.GENIEX_GGUF)) {
            // A minimum decode speed of 1.0 tok/s lets any backend pass the self-test, so only the
            // backend choice is under test.
            val model = installedModel(runtime, minimumDecode = 1.0)
            val host = RuntimeHost(app)
            val backend = await { host.testRuntime(LoadRequest("", "", "", model, Backend.AUTO)) }
            // With AUTO, the expected winner is CPU for llama.cpp and GPU for LiteRT-LM and
            // GenieX. The runtime name labels a failing case.
            assertEquals(runtime.name, if (runtime == BackendKind.LLAMA_CPP) Backend.CPU else Backend.GPU, backend)

            // Appends go through synchronized(pieces), so every piece the callback added is
            // visible when the asserts read the list.
            val pieces = ArrayList<String>()
            var started = false
            val reply = await {
                host.generateChat(model.id, listOf(ChatMessage("user", "Tell me about the quiet blue sea")), null, 64,
                    { started = true }, { synchronized(pieces) { pieces += it } })
            }
            assertTrue(started)
            // More than one piece shows that the reply arrived in parts, not as one block.
            assertTrue(runtime.name, pieces.size > 1)
            assertEquals(pieces.joinToString(""), reply.text)
            // Each completion token gives one piece, so 12 pieces must report completionTokens 12.
            assertEquals(pieces.size.toLong(), reply.metrics.completionTokens)
            assertTrue(reply.metrics.decodeTps > 0.0)
            // The host shuts down here, before the next runtime's host loads its own model.
            await { host.shutdown() }
        }
    }

    @Test
    fun aLoadArrivingDuringAChatWaitsUntilTheChatIsAnswered() {
        val model = installedModel(BackendKind.LITERT_LM, minimumDecode = 1.0)
        val host = RuntimeHost(app)
        // CPU is named outright, so the self-test has only one backend to try.
        val load = LoadRequest("", "", "", model, Backend.CPU)
        // The first load brings the model up, so the chat below starts at once.
        await { host.testRuntime(load) }
        // 200 pieces, each at least a millisecond: the load of the same model arrives mid-reply.
        val prompt = List(200) { "sea" }.joinToString(" ")
        val reply = await {
            coroutineScope {
                // UNDISPATCHED runs generateChat on this thread until its first suspension, so the
                // chat is already under way when the second load is issued.
                val chat = async(start = CoroutineStart.UNDISPATCHED) {
                    host.generateChat(model.id, listOf(ChatMessage("user", prompt)), null, 256, {}, {})
                }
                // The same LoadRequest is sent again and must queue behind the running chat.
                host.testRuntime(load)
                chat.await()
            }
        }
        // The reply equals the whole 200-word prompt, so the load neither cut it short nor mixed
        // into it.
        assertEquals(prompt, reply.text)
        await { host.shutdown() }
    }

    @Test
    fun selfTestRejectsABackendBelowTheMinimumDecodeSpeedAndCachesTheWinner() {
        // The stand-in decodes this 100 kB model at 150,000 tok/s on CPU and 400,000 on GPU.
        val model = installedModel(BackendKind.LITERT_LM, minimumDecode = 200_000.0)
        val host = RuntimeHost(app)

        // runCatching keeps the thrown exception. If the load succeeded, exceptionOrNull is null
        // and the next assert fails.
        val refusal = runCatching { await { host.testRuntime(LoadRequest("", "", "", model, Backend.CPU)) } }.exceptionOrNull()
        assertTrue(refusal is InferenceException)
        // 150,000 is below 200,000, and the message prints both speeds as doubles with one
        // decimal.
        assertEquals("CPU self-test failed: decode 150000.0 tok/s is below useful minimum 200000.0 tok/s", refusal!!.message)

        // AUTO tries each backend: CPU fails as above, while GPU decodes 400,000 tok/s, which is
        // at least 200,000, and wins.
        assertEquals(Backend.GPU, await { host.testRuntime(LoadRequest("", "", "", model, Backend.AUTO)) })
        val cache = app.getSharedPreferences("litertlm_backend_selection", Context.MODE_PRIVATE).all
        // Exactly one entry is stored and its value is GPU; its key is not asserted.
        assertEquals(listOf("GPU"), cache.values.toList())
        await { host.shutdown() }
        // The next start takes the cached winner, whose optimization is now on disk.
        val again = RuntimeHost(app)
        assertEquals(Backend.GPU, await { again.testRuntime(LoadRequest("", "", "", model, Backend.AUTO)) })
        // client is set once testRuntime has loaded. Its summary names the runtime, the cache as
        // the source of the choice, and GPU.
        assertTrue(again.client!!.backendSummary.startsWith("LiteRT-LM 0.18.0; cached winner; GPU"))
        await { again.shutdown() }
    }

    @Test
    fun modelWhosePinnedFileCannotBeFetchedFailsToInstall() {
        // use closes GatewayStandIn when the block ends, even when an assert fails.
        GatewayStandIn().use { standIn ->
            app.getSharedPreferences("provider_settings", Context.MODE_PRIVATE).edit()
                .putString(HostOverride.KEY, standIn.baseUrl()).commit()
            // This is a real catalog entry with no route registered for its file, so its download
            // through the gateway gets HTTP 404.
            val gemma = ModelCatalog.findModelById("android-gemma-4-e2b-it-litertlm-v1")!!
            val failure = runCatching {
                await { RuntimeHost(app).testRuntime(LoadRequest("", "", "", gemma, Backend.AUTO)) }
            }.exceptionOrNull()
            assertTrue(failure is InferenceException)
            // The message names the file, the model's display name and the HTTP status.
            assertEquals("download of gemma-4-E2B-it.litertlm for Gemma 4 E2B \u00b7 LiteRT failed: HTTP 404", failure!!.message)
        }
    }

    @Test
    fun loadStepsReachTheClientOverCode101AsStartSteps() {
        val model = installedModel(BackendKind.LITERT_LM, minimumDecode = 1.0)
        // The installed file is read and then deleted, so the load must download it again. The
        // served bytes still match the pinned SHA-256 and size.
        val file = File(ModelDownloader(app, 4).modelsDir, "${model.id}/artifacts/tiny.litertlm")
        val bytes = file.readBytes().also { file.delete() }
        GatewayStandIn().use { standIn ->
            // The model host fails the first download, so the installer tries it again.
            var downloads = 0
            // The route is the path of the artifact URL from installedModel; with the host
            // override saved below, the download asks the gateway for it.
            standIn.route("GET", "/test/tiny/resolve/0123abc/tiny.litertlm") {
                // downloads++ == 0 holds only on the first request, which gets 503; the second
                // gets 200 with the file's bytes.
                if (downloads++ == 0) GatewayStandIn.Response.json(503, "{}")
                else GatewayStandIn.Response(200, "application/octet-stream", bytes)
            }
            app.getSharedPreferences("provider_settings", Context.MODE_PRIVATE).edit()
                .putString(HostOverride.KEY, standIn.baseUrl()).commit()
            val steps = ArrayList<ProgressInfo>()
            var loaded: Message? = null
            // The handler runs on the main looper. It collects progress messages and keeps any
            // other message as the load result.
            val client = Messenger(Handler(Looper.getMainLooper()) { message ->
                if (message.what == InferenceEvent.Progress.value) {
                    steps += ProgressInfo(message.data.getString("phase")!!, message.data.getString("detail")!!)
                } else {
                    // The message is copied with Message.obtain because the looper recycles the
                    // delivered message after the handler returns.
                    loaded = Message.obtain(message)
                }
                true
            })
            // Sends a message with what 2, the model id and AUTO compute straight to the service
            // binder, with client as the reply target.
            Messenger(service.onBind(Intent(app, InferenceService::class.java))).send(Message.obtain(null, 2).apply {
                data = Bundle().apply { putString("model_id", model.id); putString("compute", "AUTO") }
                replyTo = client
            })
            // Waits until the result message has arrived and the last collected step matches the
            // step EventBus holds now, so no progress message is still in flight.
            idleUntil { loaded != null && steps.lastOrNull()?.detail == EventBus.current().detail }

            assertEquals(InferenceEvent.Loaded.value, loaded!!.what)
            val shown = steps.map { "${it.title}: ${it.detail}" }
            // The 503 forces a retry, which shows as attempt 2 of 3.
            assertTrue(shown.toString(), "Loading: Retrying the download of Tiny LITERT_LM (attempt 2 of 3)" in shown)
            assertTrue(shown.toString(), shown.any { it.startsWith("Loading: Downloading Tiny LITERT_LM: ") })
            // The last step is the GPU optimization, reported after the download.
            assertEquals("Optimizing model: LiteRT-LM \u00b7 GPU; first start may take several minutes", shown.last())
            // The main screen shows each step as a start step, never as "Ready to share".
            val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Each step's title passes through describeStatus unchanged.
            for (step in steps) assertEquals(step.title, screen.describeStatus(step).title)
        }
    }

    /** A catalog chat model of [runtime] whose 100 kB file is installed as ModelDownloader leaves it. */
    private fun installedModel(runtime: BackendKind, minimumDecode: Double): ProviderModel {
        // The id is test-chat- plus runtime.id, so each runtime gets its own model directory.
        val id = "test-chat-" + runtime.id
        val fileName = if (runtime == BackendKind.LITERT_LM) "tiny.litertlm" else "tiny.gguf"
        // The bytes are deterministic: index 10 gives 310 mod 251 = 59, and index 300 gives 9300
        // mod 251 = 13.
        val bytes = ByteArray(100_000) { (it * 31 % 251).toByte() }
        // Lowercase hex SHA-256 with two digits per byte; negative bytes format as their unsigned
        // value. The artifact records this same digest.
        val sha = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
        // Writes the file where ModelDownloader keeps artifacts, at
        // modelsDir/id/artifacts/fileName.
        File(ModelDownloader(app, 4).modelsDir, "$id/artifacts").apply { mkdirs() }.resolve(fileName).writeBytes(bytes)
        // The size of 100_000 equals the written length. The URL path is the one the progress
        // test's route serves.
        val artifact = ProviderArtifact(fileName, "https://huggingface.co/test/tiny/resolve/0123abc/$fileName", sha, 100_000L)
        val model = ProviderModel(
            id, id, "Tiny $runtime", "test/tiny", runtime, Capability.CHAT, "Q4_0", null, null, 4096, 4096, 0, 256,
            listOf(artifact), 1, 0, 0, minimumDecode, 0L, emptySet(), 0, 5, 0, "text", "test model",
        )
        // Adds the model to the shared catalog so the host can find it by id; added tracks it for
        // tearDown.
        ModelCatalog.models.add(model)
        added += model
        return model
    }
}
