/*
 * Drives the sharing flow from MainActivity through ProviderService to GatewayProtocolStandIn
 * under Robolectric. pairAndChooseOcr resets the shared EventBus status, registers node-1 on the
 * gateway, fakes memory and battery, and writes the pairing to provider_settings before the
 * activity reads it; OCR is then the only capability chosen. Each test taps Start sharing through
 * start(), which builds a new ProviderService from the intent the tap queued. Outcomes are read
 * from the screen's text views and EventBus, polled by idleUntil, which keeps running the main
 * looper so posted callbacks arrive. call() lets a blocking gateway request run off the main
 * thread while that looper keeps turning.
 */
package ai.minovel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.GatewayProtocolStandIn;
import standin.GatewayStandIn;
import standin.TessdataStandIn;
import unnamed.Capability;
import unnamed.EventBus;
import unnamed.HostOverride;
import unnamed.ModelCatalog;
import unnamed.ProgressInfo;
import unnamed.ProviderArtifact;
import unnamed.ProviderModel;
import unnamed.StorageUtils;

/**
 * Start and stop sharing from the main screen: ProviderService connects to the gateway stand-in
 * (protocol v2, payloads encrypted both ways), is admitted, answers requests with the OCR runtime in
 * the inference process, pauses on its power rules and stops on Stop sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    private static final String OCR = "android-tesseract-ocr-ukr-eng";
    private static final String PATH = "/api/provider/ws";

    private final Application app = RuntimeEnvironment.getApplication();
    private GatewayStandIn server;
    private GatewayProtocolStandIn gateway;
    private MainActivity activity;
    private ServiceController<ProviderService> service;
    /**
     * Set only by tests that install a pinned model; stopAll removes it from ModelCatalog.models
     * so the next test starts from the plain catalog.
     */
    private ProviderModel pinned;

    @Before
    public void pairAndChooseOcr() throws Exception {
        // A fresh ProgressInfo keeps the previous test's status from being read as current by
        // idleUntil and the EventBus assertions.
        EventBus.set(new ProgressInfo());
        server = new GatewayStandIn();
        gateway = new GatewayProtocolStandIn(server, Collections::emptyMap);
        // This node id and token must match the node and token saved in provider_settings below,
        // or the service is not admitted.
        gateway.addNode("node-1", "token-1");
        DeviceMemory.set(12_000_000_000L, 8_000_000_000L);
        // 80% is above the 25% start level that lowBatteryPausesSharing shows, so sharing is not
        // paused; a test that wants a pause calls battery again before start().
        battery(80);
        // commit() writes synchronously, so the settings are in place before MainActivity and
        // later ProviderService read them.
        app.getSharedPreferences("provider_settings", 0).edit()
                .putString("gateway", server.webSocketUrl() + PATH).putString("node", "node-1").putString("token", "token-1")
                .putBoolean("wifi_only", false).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With CHAT off and OCR on, OCR is the only model offered unless a test enables more
        // capabilities.
        activity.setCapabilityEnabled(Capability.CHAT, false);
        activity.setCapabilityEnabled(Capability.OCR, true);
        activity.saveChoice("model", Capability.OCR, OCR);
    }

    @After
    public void stopAll() throws Exception {
        ModelCatalog.models.remove(pinned);
        // service is assigned by start(), so it stays null in a test that never starts sharing.
        if (service != null) {
            service.destroy();
        }
        server.close();
    }

    @Test
    public void sharingIsAdmittedAnswersEncryptedRequestsReconnectsAndStops() throws Exception {
        // Must precede start(): it points model downloads at this server and binds the OCR process
        // the service will use.
        installTesseract();
        start();
        idleUntil(() -> "Online".equals(activity.phaseTitleText.getText().toString()));
        assertEquals(Collections.singletonList(OCR), gateway.verifiedModelIds());
        // The first heartbeat is sent before any request arrives, so it reports zero active
        // requests.
        assertEquals(0, gateway.heartbeats.get(0).getInt("active_requests"));
        // The OCR process installed both traineddata files from the host, as the catalog pins them.
        for (ProviderArtifact artifact : ModelCatalog.findModelById(OCR).artifacts) {
            File file = new File(app.getNoBackupFilesDir(), "models/" + OCR + "/tessdata/" + artifact.fileName);
            assertEquals(artifact.sizeBytes, file.length());
            assertEquals(artifact.sha256, StorageUtils.sha256Hex(file));
        }

        String image = GatewayProtocolStandIn.textImageBase64("Hello world 2026");
        // Two requests, so the requests counter on screen must reach "2 of 2".
        for (int i = 0; i < 2; i++) {
            // send blocks for up to 60 000 ms waiting for the answer, while the service only
            // answers when the main looper runs, so it goes through call().
            GatewayProtocolStandIn.Answer answer = call(() -> gateway.send(OCR, "{\"image_base64\":\"" + image + "\"}", 60_000));
            assertEquals(200, answer.status);
            JSONObject body = new JSONObject(answer.body);
            assertEquals("ocr.result", body.getString("object"));
            assertEquals("Hello world 2026", body.getString("text"));
        }
        // The counter is checked before the refused request below is sent, so only the two
        // successful requests count here.
        idleUntil(() -> "2 of 2".equals(activity.requestsValueText.getText().toString()));
        assertEquals("software", activity.encryptionValueText.getText().toString());

        // A request the runtime refuses is answered with request_failed.
        GatewayProtocolStandIn.Answer failed = call(() -> gateway.send(OCR, "{\"image\":\"x\"}", 60_000));
        assertEquals("local_inference_failed", failed.failureCode);
        assertTrue(failed.retryable);

        // After the gateway demands a newer provider, the service reconnects and shows the
        // gateway's reason as the status detail.
        gateway.requireUpdate();
        idleUntil(() -> "Reconnecting".equals(activity.phaseTitleText.getText().toString()));
        assertEquals("gateway requires a newer Android provider", activity.statusDetailText.getText().toString());

        activity.stopButton.performClick();
        Intent stop;
        // The stop tap queues a started-service intent, but other intents may still be queued
        // ahead of it; they are skipped until the STOP action appears.
        do {
            stop = shadowOf(app).getNextStartedService();
        } while (!"ai.minovel.provider.STOP".equals(stop.getAction()));
        // Robolectric does not deliver the intent on its own, so it is handed to the running
        // service with start id 2, after the START's 1.
        service.get().onStartCommand(stop, 0, 2);
        idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        // The gateway forgets the node only once the socket has closed, so this waits past
        // stopSelf.
        idleUntil(() -> gateway.node() == null);
        assertEquals("Stopped", EventBus.current().title);
        // The ended session shut its OCR process down.
        idleUntil(() -> !shadowOf(app).getUnboundServiceConnections().isEmpty());
        // Destroyed here because start() below replaces service with a new controller, and stopAll
        // only destroys the latest one.
        service.destroy();

        // The recreated screen offers Start sharing again, and sharing connects again.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Ready to share", activity.phaseTitleText.getText().toString());
        assertTrue(activity.startButton.isEnabled());
        assertFalse(activity.stopButton.isEnabled());
        start();
        idleUntil(() -> "Online".equals(activity.phaseTitleText.getText().toString()));
    }

    @Test
    public void aServiceWhoseModelTheHostLacksIsUnavailableWhileOcrGoesOn() throws Exception {
        installTesseract();
        // The speech process is bound like the OCR one, so failure comes only from the missing
        // model on the host, not from a failed binding.
        SpeechInferenceService speech = Robolectric.buildService(SpeechInferenceService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpeechInferenceService.class),
                speech.onBind(new Intent(app, SpeechInferenceService.class)));
        // The host has no whisper model: its download fails (HTTP 404) and only OCR is shared.
        activity.setCapabilityEnabled(Capability.SPEECH_TO_TEXT, true);
        start();
        idleUntil(() -> "Online".equals(activity.phaseTitleText.getText().toString()));
        assertEquals(Collections.singletonList(OCR), gateway.verifiedModelIds());
        assertEquals("Unavailable: android-whisper-base-multilingual. Other services continue. Stop and start sharing to retry.",
                activity.problemMessageText.getText().toString());
    }

    @Test
    public void lowBatteryPausesSharing() {
        // 10% is below the 25% start level, so the service pauses instead of connecting, and the
        // gateway never sees the node.
        battery(10);
        start();
        idleUntil(() -> "Paused".equals(activity.phaseTitleText.getText().toString()));
        assertEquals("Battery 10% \u2014 starts at 25%", activity.statusDetailText.getText().toString());
        assertNull(gateway.node());
    }

    @Test
    public void translationAndSpeechPassTheAdmissionProbes() throws Exception {
        activity.setCapabilityEnabled(Capability.OCR, false);
        activity.setCapabilityEnabled(Capability.TRANSLATION, true);
        activity.setCapabilityEnabled(Capability.SPEECH_TO_TEXT, true);
        // A pinned three-byte ggml-base.bin means the speech model needs no download; stopAll
        // removes it from the catalog afterwards.
        pinned = InferenceServiceConnection.installPinned(app, "android-whisper-base-multilingual",
                Collections.singletonMap("ggml-base.bin", new byte[]{1, 2, 3}));
        // Each service class is bound by building the service and handing its binder to
        // Robolectric for bindService.
        for (Class<? extends InferenceService> type : Arrays.asList(TranslationInferenceService.class, SpeechInferenceService.class)) {
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type),
                    Robolectric.buildService(type).create().get().onBind(new Intent(app, type)));
        }
        start();
        idleUntil(() -> "Online".equals(activity.phaseTitleText.getText().toString()));
        // Two services (translation and speech) pass the admission probes; the detail reports them
        // sharing one slot.
        assertEquals("Test response confirmed by gateway\n2 services ready \u00b7 1 shared slot", activity.statusDetailText.getText().toString());
    }

    @Test
    public void badConfigurationIsRefused() {
        // The gateway is replaced with an https URL lacking the WebSocket path; the service
        // refuses it and stops itself within startCommand, so the first assertion needs no idling.
        app.getSharedPreferences("provider_settings", 0).edit().putString("gateway", "https://gateway.test").commit();
        start();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals("Invalid configuration", EventBus.current().detail);
        idleUntil(() -> "Sharing stopped".equals(activity.phaseTitleText.getText().toString()));
    }

    /** Taps Start sharing and runs the intent it sends in ProviderService. */
    private void start() {
        activity.startButton.performClick();
        // Takes the oldest queued started-service intent, which is the one the Start tap just
        // sent.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals("ai.minovel.provider.START", intent.getAction());
        // startCommand(0, 1) delivers the intent with start id 1, which the STOP intent in the
        // first test follows with 2.
        service = Robolectric.buildService(ProviderService.class, intent).create().startCommand(0, 1);
    }

    private void battery(int percent) {
        // A sticky broadcast is what Android returns to a registerReceiver call with a null
        // receiver; with scale 100 the level is the percentage, and EXTRA_TEMPERATURE is in tenths
        // of a degree Celsius, so 300 is 30.0 °C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
    }

    /** The OCR model host (TessdataStandIn) on the host setting, no model installed, and the OCR process bound. */
    private void installTesseract() throws Exception {
        // Constructed only for its effect of serving the traineddata files on server; HostOverride
        // then sends model downloads to that server.
        new TessdataStandIn(server);
        app.getSharedPreferences("provider_settings", 0).edit().putString(HostOverride.KEY, server.baseUrl()).commit();
        OcrInferenceService process = Robolectric.buildService(OcrInferenceService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OcrInferenceService.class),
                process.onBind(new Intent(app, OcrInferenceService.class)));
    }

    /** Runs [call] on another thread while the main looper delivers the app's messages. */
    private <T> T call(Callable<T> call) throws Exception {
        // supplyAsync takes a Supplier, which cannot throw checked exceptions, so they are
        // wrapped; result.get() rethrows them inside an ExecutionException.
        CompletableFuture<T> result = CompletableFuture.supplyAsync(() -> {
            try {
                return call.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        idleUntil(result::isDone);
        return result.get();
    }

    private static void idleUntil(BooleanSupplier done) {
        // Sixty seconds covers model downloads and OCR; the timeout message carries the current
        // EventBus status to show where sharing got stuck.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out; status " + EventBus.current());
            }
            // Each round delivers pending main-looper messages, then sleeps 5 ms so background
            // threads can make progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle delivers messages posted just as the condition became true, so assertions
        // that follow see the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
