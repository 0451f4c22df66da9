/*
 * Checks DeviceTelemetry's uploads to TelemetryStandIn, which accepts the node and token this test
 * saves to provider_settings. DeviceTelemetry is a process-wide object, so startProcess cancels
 * its coroutines, clears its flags and cached state by reflection, seeds device_telemetry
 * preferences with the OCR model and CPU compute, and reruns ProviderApplication.onCreate; @Before
 * calls it once, and a test calls it again to simulate the next start. runPresenceJob runs
 * DevicePresenceJobService by hand and waits until it reports the job finished. pending lists
 * queued JSON files in a no-backup folder, and waitUntil polls every 20 ms for up to 10 s.
 */
package ai.minovel.provider

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import java.io.File
import java.io.IOException
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import unnamed.DeviceTelemetry
import unnamed.EventBus
import unnamed.ProgressInfo

/**
 * Telemetry from the app's start: the presence job, an uncaught exception queued and sent at the
 * next start, and the support report queue, all posted with the node token to the gateway stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class TelemetryTest {
    private val app = RuntimeEnvironment.getApplication() as ProviderApplication
    /**
     * nanoTime makes each test's node and token differ from those of the test before it.
     */
    private val node = "node-" + System.nanoTime()
    private val token = "omp_node_" + System.nanoTime()
    /**
     * Captured at construction, before onCreate installs the app's own handler, so stop can put
     * the original back.
     */
    private val handler = Thread.getDefaultUncaughtExceptionHandler()
    private lateinit var server: GatewayStandIn
    private lateinit var telemetry: TelemetryStandIn

    @Before
    fun pairAndStart() {
        server = GatewayStandIn()
        telemetry = TelemetryStandIn(server) { mapOf(node to token) }
        app.getSharedPreferences("provider_settings", Context.MODE_PRIVATE).edit()
            .putString("gateway", server.webSocketUrl() + "/api/provider/ws")
            .putString("node", node)
            .putString("token", token)
            .commit()
        EventBus.set(ProgressInfo())
        startProcess()
    }

    @After
    fun stop() {
        Thread.setDefaultUncaughtExceptionHandler(handler)
        server.close()
    }

    @Test
    fun presenceJobSendsTheNodesFigures() {
        // The start itself posts the first presence report.
        waitUntil { telemetry.presence.size == 1 } // sent by the start
        val scheduled = app.getSystemService(JobScheduler::class.java)!!.getPendingJob(ProviderSetup.PRESENCE_JOB_ID)!!
        assertEquals(DevicePresenceJobService::class.java.name, scheduled.service.className)

        // The job is run by hand, which posts the second presence report.
        val job = runPresenceJob(scheduled.id)

        assertFalse(shadowOf(job).isRescheduleNeeded)
        assertEquals(2, telemetry.presence.size)
        val presence = telemetry.presence[1]
        assertEquals(node, presence.getString("node_id"))
        assertEquals("0.10.20-pilot", presence.getString("app_version_name"))
        assertEquals(44, presence.getInt("app_version_code"))
        // Background and stopped, because startProcess clears inForeground and sessionActive and
        // no sharing session is started.
        assertEquals("background", presence.getString("app_state"))
        assertEquals("stopped", presence.getString("provider_state"))
        // Model and compute come from the device_telemetry preferences startProcess seeds; the
        // saved "CPU" is posted as "cpu".
        assertEquals(OCR, presence.getString("model_id"))
        assertEquals("tesseract", presence.getString("runtime"))
        assertEquals("cpu", presence.getString("compute"))
    }

    @Test
    fun uncaughtExceptionIsQueuedAndUploadedAtTheNextStart() {
        // With uploads refused, the crash reports have to stay queued on disk.
        telemetry.available = false
        val thread = Thread { throw IllegalStateException("gateway refused $token") }
        thread.start()
        thread.join()
        // Both files exist as soon as join returns, so the app's handler writes them on the dying
        // thread before it ends.
        assertEquals(1, pending("pending-device-diagnostics").size)
        assertEquals(1, pending("pending-error-reports").size)

        telemetry.available = true
        // The next start finds both queued files and uploads them.
        startProcess()
        waitUntil { pending("pending-device-diagnostics").isEmpty() && pending("pending-error-reports").isEmpty() }

        val diagnostic = telemetry.diagnostics.values.single()
        assertEquals(node, diagnostic.getString("node_id"))
        assertEquals("fatal", diagnostic.getString("severity"))
        assertEquals("uncaught_exception", diagnostic.getString("code"))
        assertEquals("IllegalStateException", diagnostic.getString("error_type"))
        val details = telemetry.supportReports.values.single().getString("details")
        // The token inside the exception message is replaced before upload.
        assertTrue(details, details.contains("Message: gateway refused [redacted]"))
        assertFalse(details.contains(token))
    }

    @Test
    fun reportTheHostAlreadyHasIsDropped() {
        waitUntil { telemetry.presence.size == 1 }
        // The host stores the report but then answers 500, so the app cannot tell it was kept.
        telemetry.failAfterStoringReports = true
        DeviceTelemetry.reportError("provider", "model_load_failed", IOException("disk full"))
        waitUntil { pending("pending-error-reports").size == 1 }

        runPresenceJob(ProviderSetup.PRESENCE_JOB_ID) // stored, but answered 500: kept
        assertEquals(listOf(500), telemetry.supportReportAnswers)
        assertEquals(1, pending("pending-error-reports").size)

        telemetry.failAfterStoringReports = false
        // The retry is answered 409, which the app takes as already stored and drops from the
        // queue.
        runPresenceJob(ProviderSetup.PRESENCE_JOB_ID) // 409: the host has it, dropped
        assertEquals(listOf(500, 409), telemetry.supportReportAnswers)
        assertTrue(pending("pending-error-reports").isEmpty())
        // Two uploads of the same report leave only one stored on the host.
        assertEquals(1, telemetry.supportReports.size)
    }

    /**
     * Starts the app's process again: DeviceTelemetry is a process-wide object that outlives each
     * test's application in this sandbox, so the previous process's coroutines and state end first.
     * The figures of the node's last sharing session are what DeviceTelemetry.saveState left.
     */
    private fun startProcess() {
        // Only the children are cancelled, so the scope's own job stays active for the coroutines
        // the new onCreate launches.
        DeviceTelemetry.scope.coroutineContext.job.children.forEach { it.cancel() }
        DeviceTelemetry.enabled = false
        DeviceTelemetry.inForeground = false
        DeviceTelemetry.sessionActive = false
        // The fields are private, so they are cleared by reflection through field().
        for (name in listOf("currentConfig", "lastState")) field(DeviceTelemetry, name).set(DeviceTelemetry, null)
        val presenceCache = field(DeviceTelemetry, "presenceCache").get(DeviceTelemetry)
        field(presenceCache, "sent").set(presenceCache, null)
        app.getSharedPreferences("device_telemetry", Context.MODE_PRIVATE).edit()
            .putString("model_id", OCR).putString("compute", "CPU").commit()
        // Cleared before onCreate, so the handler the app installs does not find the previous
        // start's handler as the default.
        Thread.setDefaultUncaughtExceptionHandler(null)
        app.onCreate()
    }

    private fun runPresenceJob(id: Int): DevicePresenceJobService {
        val service = Robolectric.buildService(DevicePresenceJobService::class.java).create().get()
        // onStartJob must return true, meaning the work goes on in the background; the test then
        // waits for the job to report it has finished.
        assertTrue(service.onStartJob(JobParameters(null, null, id, null, null, null, 0, false, false, false, null, null, null)))
        waitUntil { shadowOf(service).isJobFinished }
        return service
    }

    private fun pending(folder: String): List<File> =
        File(app.noBackupFilesDir, folder).listFiles { file -> file.name.endsWith(".json") }.orEmpty().toList()

    /**
     * Looks the field up on the object's runtime class, and isAccessible lets private fields be
     * read and set.
     */
    private fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }

    private companion object {
        const val OCR = "android-tesseract-ocr-ukr-eng"
    }
}
