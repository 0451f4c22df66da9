/*
 * Runs OCR, translation and speech requests straight against the inference services through
 * InferenceServiceConnection, with no ProviderService or gateway. Each test builds a connection
 * for one service class, calls load to get the model's details, then sends request(...) and reads
 * the reply Bundle's JSON with body. setUp fakes device memory and points HostOverride at a new
 * GatewayStandIn; the OCR test adds TessdataStandIn so traineddata can be fetched, and the speech
 * test installs a pinned whisper file instead. tearDown removes that pinned model from
 * ModelCatalog and closes the host. errorBody checks the shape of a translation error reply and
 * returns its message.
 */
package ai.minovel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ai.minovel.provider.InferenceServiceConnection.body;
import static ai.minovel.provider.InferenceServiceConnection.request;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GatewayProtocolStandIn;
import standin.GatewayStandIn;
import standin.TessdataStandIn;
import unnamed.HostOverride;
import unnamed.ModelCatalog;
import unnamed.ProviderModel;

/**
 * OCR, translation and speech requests in the inference process (OcrInferenceService,
 * TranslationInferenceService and SpeechInferenceService, as InferenceClient sends them): Tesseract
 * over Debian's libtesseract with the traineddata the model host serves, and the ML Kit and
 * whisper.cpp stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRuntimesTest {
    private static final String OCR = "android-tesseract-ocr-ukr-eng";
    private static final String TRANSLATION = "android-mlkit-translation";
    private static final String SPEECH = "android-whisper-base-multilingual";

    private Application app;
    private GatewayStandIn host;
    private InferenceServiceConnection service;
    private ProviderModel pinned;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DeviceMemory.set(12_000_000_000L, 8_000_000_000L);
        host = new GatewayStandIn();
        // Must be saved before a connection loads a model, so any download goes to this host.
        app.getSharedPreferences("provider_settings", Context.MODE_PRIVATE).edit()
                .putString(HostOverride.KEY, host.baseUrl()).commit();
    }

    @After
    public void tearDown() throws Exception {
        // pinned stays null in tests that install no pinned model.
        ModelCatalog.models.remove(pinned);
        host.close();
    }

    @Test
    public void ocrReadsTheTextOfADrawnImage() throws Exception {
        // Constructed only for its effect of serving the traineddata files on host.
        new TessdataStandIn(host);
        // Loading installs both traineddata files from the host, checking the catalog's size and SHA-256.
        service = new InferenceServiceConnection(app, OcrInferenceService.class);
        assertEquals("Tesseract 5.5.1 · UKR+ENG · CPU", service.load(OCR).getString("backend_summary"));

        // Drawn with java.awt, which needs no native graphics of Robolectric (none on Arm); the app
        // decodes the PNG with BitmapFactory.
        BufferedImage image = new BufferedImage(640, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D canvas = image.createGraphics();
        canvas.setColor(java.awt.Color.WHITE);
        canvas.fillRect(0, 0, 640, 120);
        canvas.setColor(java.awt.Color.BLACK);
        canvas.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 48));
        canvas.drawString("Hello world 2026", 20, 80);
        canvas.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // NO_WRAP keeps the Base64 on one line so it can sit inside the JSON string unescaped.
        String base64 = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        Bundle reply = service.send(4, request(OCR, "{\"image_base64\":\"" + base64 + "\"}"));
        JSONObject body = body(reply);
        assertEquals("ocr.result", body.getString("object"));
        assertEquals(OCR, body.getString("model"));
        assertEquals("Hello world 2026", body.getString("text"));
        // Confidence above 0.5 shows Tesseract recognized the text rather than matching it by
        // chance.
        assertTrue(body.getDouble("confidence") > 0.5);
        assertEquals("MP/s", reply.getString("task_unit"));

        // The key is image instead of image_base64, so the request fails with a message naming the
        // missing field.
        assertEquals("image_base64 is missing", service.failure(OCR, "{\"image\":\"" + base64 + "\"}"));
    }

    @Test
    public void translationDetectsTheSourceAndTranslatesOnTheMlKitStandIn() throws Exception {
        service = new InferenceServiceConnection(app, TranslationInferenceService.class);
        assertEquals("ML Kit Translation · 59 languages · on the phone", service.load(TRANSLATION).getString("backend_summary"));

        Bundle reply = service.send(4, request(TRANSLATION, "{\"input\":\"Good morning, my friend!\",\"target_language\":\"uk\"}"));
        JSONObject body = body(reply);
        assertEquals("translation", body.getString("object"));
        assertEquals("Добрий ранок, мій друг!", body.getString("text"));
        assertEquals("en", body.getString("source_language"));
        assertEquals("uk", body.getString("target_language"));
        assertEquals(200, reply.getInt("status_code"));
    }

    @Test
    public void translationAnswersBadRequestsWithAnErrorBody() throws Exception {
        service = new InferenceServiceConnection(app, TranslationInferenceService.class);
        service.load(TRANSLATION);
        assertEquals("target_language  is not a language this translator supports",
                errorBody("{\"input\":\"Good morning\"}"));
        assertEquals("source_language xx is not a language this translator supports",
                errorBody("{\"input\":\"Good morning\",\"source_language\":\"xx\",\"target_language\":\"uk\"}"));
        // A nonsense word with no source_language gives a detection failure that asks the caller
        // to name the source.
        assertEquals("the source language could not be detected; send source_language",
                errorBody("{\"input\":\"xyzzy\",\"target_language\":\"uk\"}"));
        // Input of a single space counts as missing and is reported through failure rather than an
        // error body.
        assertEquals("input is missing", service.failure(TRANSLATION, "{\"input\":\" \",\"target_language\":\"uk\"}"));
    }

    @Test
    public void speechIsTranscribedIntoItsVoicedStretches() throws Exception {
        // installPinned writes a three-byte ggml-base.bin, so loading needs no download from the
        // host.
        pinned = InferenceServiceConnection.installPinned(app, SPEECH, Collections.singletonMap("ggml-base.bin", new byte[]{1, 2, 3}));
        service = new InferenceServiceConnection(app, SpeechInferenceService.class);
        assertEquals("whisper.cpp · ggml-base.bin · CPU", service.load(SPEECH).getString("backend_summary"));

        // 16 kHz mono: 0.5 s silence, 1 s tone, 0.5 s silence, 0.5 s tone.
        short[] samples = new short[48000];
        for (int i = 0; i < samples.length; i++) {
            boolean voiced = (i >= 8000 && i < 24000) || i >= 32000 && i < 40000;
            samples[i] = voiced ? (short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 16000)) : 0;
        }
        String audio = Base64.encodeToString(GatewayProtocolStandIn.wav(samples, 16000), Base64.NO_WRAP);
        JSONObject body = body(service.send(4, request(SPEECH, "{\"audio_base64\":\"" + audio + "\"}")));
        assertEquals("transcription", body.getString("object"));
        assertEquals(3.0, body.getDouble("duration"), 1e-9);
        JSONArray segments = body.getJSONArray("segments");
        assertEquals(2, segments.length());
        // A 0.04 s tolerance lets segment edges land near the tone boundaries rather than on them;
        // the end of the second segment is not checked.
        assertEquals(0.5, segments.getJSONObject(0).getDouble("start"), 0.04);
        assertEquals(1.5, segments.getJSONObject(0).getDouble("end"), 0.04);
        assertEquals(2.0, segments.getJSONObject(1).getDouble("start"), 0.04);
        assertEquals("[speech] [speech]", body.getString("text"));
    }

    /** The message of a translation request's error body (HTTP 400, invalid_request_error). */
    private String errorBody(String payload) throws Exception {
        // Translation failures come back as a normal reply with status 400, not as a failure
        // message.
        Bundle reply = service.send(4, request(TRANSLATION, payload));
        assertEquals(400, reply.getInt("status_code"));
        JSONObject error = body(reply).getJSONObject("error");
        assertEquals("invalid_request_error", error.getString("type"));
        return error.getString("message");
    }
}
