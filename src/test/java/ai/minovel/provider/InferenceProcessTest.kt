package ai.minovel.provider

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.io.File
import java.awt.image.BufferedImage
import java.util.Base64
import javax.imageio.ImageIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import unnamed.Backend
import unnamed.DeviceTelemetry
import unnamed.InferenceException
import unnamed.LoadRequest
import unnamed.ModelCatalog
import unnamed.ModelDownloader
import unnamed.PeakMemoryStore
import unnamed.RuntimeHost

/**
 * The inference process as sharing uses it: RuntimeHost loads a service's model through
 * InferenceClient into the capability's InferenceService over its Messenger, runs requests there
 * and closes it. Robolectric runs the service in this process and hands its binder to bindService.
 */
@RunWith(RobolectricTestRunner::class)
class InferenceProcessTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun loadThatStoredPeakMemorySaysWontFitIsRefused() {
        DeviceMemory.set(12_000_000_000L, 3_000_000_000L)
        bind(InferenceService::class.java)
        val model = ModelCatalog.findModelById(QWEN)!!
        // A load at 2048 tokens peaked at 2600 MB; 4096 tokens add the KV cache of 2048 more.
        app.getSharedPreferences(PeakMemoryStore.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
            .putInt("$QWEN:2048:success", 1).putInt("$QWEN:2048:peak_pss_mb", 2600).commit()
        val load = LoadRequest("", "", "", model, Backend.CPU, 1, 4096)

        val refusal = runCatching { await { RuntimeHost(app).testRuntime(load) } }.exceptionOrNull()

        assertTrue(refusal is InferenceException)
        assertEquals(
            "Selected context 4K needs about 3219 MB of free RAM; Android provides about 3000 MB now. " +
                "Context was not reduced \u2014 startup was cancelled before model loading.",
            refusal!!.message,
        )
    }

    @Test
    fun loadRequestAndCloseRunInTheInferenceProcess() {
        DeviceMemory.set(12_000_000_000L, 8_000_000_000L)
        ShadowProcess.setPid(4242)
        val service = bind(OcrInferenceService::class.java)
        installTessdata()
        val runtimes = RuntimeHost(app)
        val load = LoadRequest("", "", "", ModelCatalog.findModelById(OCR)!!, Backend.CPU)

        assertEquals(Backend.CPU, await { runtimes.testRuntime(load) })
        // The crash context of the process that loaded the model is kept under its pid.
        val crashContext = DeviceTelemetry.appContext.getSharedPreferences("runtime_crash_context", Context.MODE_PRIVATE)
            .getString("pid_4242", null)
        assertEquals(OCR, Json.parseToJsonElement(crashContext!!).jsonObject["model"]!!.jsonPrimitive.content)
        val image = buildJsonObject { put("image_base64", png()) }
        val response = await { runtimes.execute(image, OCR) }
        assertEquals(200, response.status)
        assertEquals("application/json", response.contentType)
        val body = Json.parseToJsonElement(response.body).jsonObject
        assertEquals("ocr.result", body["object"]!!.jsonPrimitive.content)
        assertEquals(OCR, body["model"]!!.jsonPrimitive.content)
        assertEquals("MP/s", response.details!!.throughputUnit)

        // A request the runtime refuses comes back as the caller's error.
        val failure = runCatching { await { runtimes.execute(buildJsonObject { put("image", "x") }, OCR) } }
            .exceptionOrNull()
        assertTrue(failure is InferenceException)
        assertEquals("image_base64 is missing", failure!!.message)

        await { runtimes.shutdown() }
        idleUntil { service.engines.isEmpty() }
    }

    /** Creates the service and lets bindService hand its Messenger binder to the client. */
    private fun <T : InferenceService> bind(type: Class<T>): T {
        val service = Robolectric.buildService(type).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, type),
            service.onBind(Intent(app, type)),
        )
        return service
    }

    /** Debian's traineddata files, which the catalog pins, where the model installer puts them. */
    private fun installTessdata() {
        val source = File("/usr/share/tesseract-ocr").walk().first { it.name == "eng.traineddata" }.parentFile
        val target = File(ModelDownloader(app, 4).modelsDir, "$OCR/tessdata").apply { mkdirs() }
        for (name in listOf("ukr.traineddata", "eng.traineddata")) File(source, name).copyTo(File(target, name))
    }

    private fun png(): String {
        val image = BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB)
        val bytes = ByteArrayOutputStream()
        ImageIO.write(image, "png", bytes)
        return Base64.getEncoder().encodeToString(bytes.toByteArray())
    }

    private companion object {
        const val QWEN = "android-qwen3-1.7b-q4_0-gguf-v1"
        const val OCR = "android-tesseract-ocr-ukr-eng"
    }
}

/** Runs [block] on a worker thread while the main looper delivers the Messenger traffic. */
internal fun <T> await(block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.IO).async { block() }
    idleUntil { result.isCompleted }
    return runBlocking { result.await() }
}

/** Runs the main looper until [done] holds; the work goes on in other threads meanwhile. */
internal fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 60_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(5)
    }
}
