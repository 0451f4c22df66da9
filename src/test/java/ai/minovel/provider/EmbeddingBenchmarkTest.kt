/*
 * Registers one small embedding engine in the shared catalog lists and writes its installed file.
 * It also binds an in-process inference service, starts a gateway and telemetry receiver and
 * stores the settings, then builds MainActivity to drive its benchmark view. Both tests click the
 * run button and poll with idleUntil, which pumps the main looper while the run, the report save
 * and the upload go on in other threads. ModelCatalog.models and EmbeddingProfiles.profiles are
 * shared by every test in the process, so tearDown removes the added profiles and cancels the
 * activity's coroutines.
 */
package ai.minovel.provider

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.cancel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.GatewayStandIn
import standin.TelemetryStandIn
import unnamed.Backend
import unnamed.BackendKind
import unnamed.Capability
import unnamed.DeviceTelemetry
import unnamed.EmbeddingBenchmarkState
import unnamed.EmbeddingProfiles
import unnamed.EventBus
import unnamed.HostOverride
import unnamed.ModelCatalog
import unnamed.ModelDownloader
import unnamed.ProviderArtifact
import unnamed.ProviderModel

/**
 * The embedding speed test from the main screen's settings: its button runs every EmbeddingGemma
 * engine this phone supports in the embeddings inference process (the LiteRT-LM stand-in), saves
 * the report and DeviceTelemetry uploads it to the gateway stand-in. The catalog's engines need
 * 768 MB or more of free memory, so with 700 MB free only the small test engine added here (its
 * file installed as ModelDownloader leaves it) is measured, on CPU and GPU.
 */
@RunWith(RobolectricTestRunner::class)
class EmbeddingBenchmarkTest {
    private val app = RuntimeEnvironment.getApplication()
    private val node = "node-bench"
    private val token = "omp_node_bench"
    /**
     * Built for each test instance; tearDown removes these same objects from both shared lists.
     */
    private val profiles = testProfiles()
    private lateinit var server: GatewayStandIn
    private lateinit var telemetry: TelemetryStandIn
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // 8 GB total but only 700 MB free, which keeps the catalog's larger engines out of the
        // run.
        DeviceMemory.set(8_000_000_000L, 700_000_000L)
        // The cast works only because the list is mutable at runtime. Adding the profiles here
        // lets the catalog find the test engine.
        @Suppress("UNCHECKED_CAST")
        (ModelCatalog.models as MutableList<ProviderModel>).addAll(profiles)
        @Suppress("UNCHECKED_CAST")
        (EmbeddingProfiles.profiles as MutableList<ProviderModel>).addAll(profiles)
        // This is the same byte pattern that testProfiles hashes, so the written file matches the
        // pinned size of 4096 bytes and its SHA-256.
        val bytes = ByteArray(4096) { (it * 7 % 251).toByte() }
        // All four profiles share one artifact list, so they have the same first SHA-256 and this
        // one directory serves every vector size.
        File(ModelDownloader(app, 4).modelsDir, "eg2-${profiles[0].firstArtifactSha256}/artifacts").apply { mkdirs() }
            .resolve("tiny.litertlm").writeBytes(bytes)
        // From here on, bindService for this component returns this service's binder, so the
        // benchmark reaches it without a separate process.
        val process = Robolectric.buildService(EmbeddingInferenceService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, EmbeddingInferenceService::class.java),
            process.onBind(Intent(app, EmbeddingInferenceService::class.java)),
        )
        server = GatewayStandIn()
        // Given the same node and token that the settings below store.
        telemetry = TelemetryStandIn(server) { mapOf(node to token) }
        // commit() writes synchronously, so the values are in place before MainActivity is built.
        app.getSharedPreferences("provider_settings", Context.MODE_PRIVATE).edit()
            .putString("gateway", server.webSocketUrl() + "/api/provider/ws")
            .putString("node", node).putString("token", token)
            .putString(HostOverride.KEY, server.baseUrl()).commit()
        // DeviceTelemetry is process-wide and may have been started with an earlier test's app.
        DeviceTelemetry.appContext = app
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // Removal is by equality on the same objects that were added, so later tests see no extra
        // configurations.
        ModelCatalog.models.removeAll(profiles)
        EmbeddingProfiles.profiles.removeAll(profiles)
        // Cancels coroutines the activity started, such as a run or an upload that is still going.
        activity.lifecycleScope.cancel()
        server.close()
    }

    @Test
    fun runMeasuresTheSupportedEnginesSavesTheReportAndUploadsIt() {
        val view = activity.benchmarkView
        // There is one configuration per engine and backend. The four vector sizes share one
        // engine, so only the first profile appears.
        assertEquals(listOf(profiles[0] to Backend.CPU, profiles[0] to Backend.GPU), view.configurations.map { it.first to it.second })

        view.runButton.performClick()
        idleUntil { view.activeRun == null }

        // The header text doubles as the failure message.
        assertTrue(view.headerText.text.toString(), view.headerText.text.startsWith("Test finished. Choose a configuration below."))
        val report = JSONObject(File(app.noBackupFilesDir, "embedding-benchmarks/report.json").readText())
        val results = report.getJSONArray("results")
        // There are two results, in configuration order CPU then GPU. Each has five short-text
        // samples and three long-text samples.
        assertEquals(2, results.length())
        for (i in 0 until 2) {
            val result = results.getJSONObject(i)
            assertEquals(profiles[0].id, result.getString("profile_id"))
            assertEquals(listOf("CPU", "GPU")[i], result.getString("backend"))
            assertEquals("ok", result.getString("status"))
            val stages = result.getJSONArray("measurements")
            assertEquals("text_short", stages.getJSONObject(0).getString("kind"))
            assertEquals(5, stages.getJSONObject(0).getJSONArray("samples_ms").length())
            assertEquals("text_long", stages.getJSONObject(1).getString("kind"))
            assertEquals(3, stages.getJSONObject(1).getJSONArray("samples_ms").length())
        }
        // The installer put the licence from the app's assets beside the engine.
        assertTrue(File(ModelDownloader(app, 4).modelsDir, "eg2-${profiles[0].firstArtifactSha256}/artifacts/LICENSE").readText().contains("Apache License"))

        // The upload follows the save asynchronously, so the test waits for it separately.
        idleUntil { telemetry.benchmarks.isNotEmpty() }
        val received = telemetry.benchmarks.values.single()
        // The shared submission_id ties the upload to the saved report.
        assertEquals(report.getString("submission_id"), received.getString("submission_id"))
        assertEquals(node, received.getString("node_id"))
        assertEquals(2, received.getJSONArray("results").length())
        // Waits until no file whose name starts with pending- is left in the benchmark directory.
        idleUntil { File(app.noBackupFilesDir, "embedding-benchmarks").list()!!.none { it.startsWith("pending-") } }

        // A result's size button chooses that profile and engine for embeddings.
        button(view, "Use 256-dimension ${profiles[0].displayName} on GPU").performClick()
        // The 256-dimension button selects profiles[2], so the test expects 256 to be the third
        // entry of EmbeddingProfiles.dimensions.
        assertEquals(profiles[2], activity.chosenModel(Capability.EMBEDDINGS))
        assertEquals(Backend.GPU, activity.chosenBackend(profiles[2]))
    }

    @Test
    fun stopCancelsTheRunAndSharingCannotStartMeanwhile() {
        val view = activity.benchmarkView
        view.runButton.performClick()
        // A non-null progress means a configuration is being measured, so the button now shows the
        // Stop label.
        idleUntil { view.progress != null }
        assertTrue(EmbeddingBenchmarkState.running.get())
        assertEquals("Stop test", view.runButton.text.toString())

        // A sharing setup that would be accepted on its own: only embeddings are enabled, with the
        // test profile chosen.
        activity.setCapabilityEnabled(Capability.CHAT, false)
        activity.setCapabilityEnabled(Capability.EMBEDDINGS, true)
        activity.saveChoice("model", Capability.EMBEDDINGS, profiles[0].id)
        activity.startButton.performClick()
        // Runs the ProviderService start that the button asked for, built from the intent it
        // started.
        val start = Robolectric.buildService(ProviderService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        assertTrue(shadowOf(start.get()).isStoppedBySelf)
        // The stop is not blamed on the settings, so the running benchmark is what kept sharing
        // from starting.
        assertNotEquals("Invalid configuration", EventBus.current().detail)

        // While a run is active, the same button acts as Stop.
        view.runButton.performClick()
        idleUntil { view.activeRun == null }

        assertTrue(view.headerText.text.toString(), view.headerText.text.startsWith("Test stopped. Completed measurements were kept."))
        assertFalse(EmbeddingBenchmarkState.running.get())
        assertEquals("Test all configurations", view.runButton.text.toString())
        // Only a configuration that finished before the stop can have been kept.
        val report = File(app.noBackupFilesDir, "embedding-benchmarks/report.json")
        // If no configuration finished before the stop, no report file is written at all.
        assertTrue(!report.exists() || JSONObject(report.readText()).getJSONArray("results").length() < 2)
        start.destroy()
    }

    /** A small EmbeddingGemma engine (text only) at the four vector sizes, as EmbeddingProfiles lists them. */
    private fun testProfiles(): List<ProviderModel> {
        // Lower-case hex SHA-256 of the same bytes that setUp writes to disk.
        val bytes = ByteArray(4096) { (it * 7 % 251).toByte() }
        val sha = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
        val artifacts = listOf(ProviderArtifact("tiny.litertlm", "https://huggingface.co/test/eg2-tiny/resolve/0123abc/tiny.litertlm", sha, 4096L))
        // Makes one profile per entry of EmbeddingProfiles.dimensions, in that order. The profiles
        // differ only by size in id and name, and all share one artifact.
        return EmbeddingProfiles.dimensions.map { size ->
            ProviderModel(
                "test-eg2-tiny-${size}d", "test-eg2-tiny-${size}d", "EmbeddingGemma 2 \u00b7 Tiny \u00b7 ${size}d", "test/eg2-tiny",
                BackendKind.LITERT_EMBEDDING, Capability.EMBEDDINGS, "INT4", null, null, 0, 0, 0, 0, artifacts, 1, 0, 0,
                0.0, 0L, emptySet(), 0, 0, size, "text", "test engine",
            )
        }
    }

    /**
     * Depth-first, pre-order search by content description. A subtree with no match throws
     * AssertionError, which runCatching absorbs so the loop tries the next child. The first match
     * returns out of the whole search.
     */
    private fun button(view: View, description: String): View {
        if (view.contentDescription?.toString() == description) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                runCatching { return button(view.getChildAt(i), description) }
            }
        }
        throw AssertionError("no button: $description")
    }
}
