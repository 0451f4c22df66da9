/*
 * Drives pairing through MainActivity's UI against a GatewayStandIn server, with PairingStandIn
 * issuing codes and recording the credentials it issues. Each test gets a fresh server, camera
 * permission and activity from start. stop clears the camera image property and closes the server,
 * so no state carries into the next test. Pairing runs asynchronously, so waitFor idles the main
 * looper until a saved token or a re-enabled button shows the exchange has ended.
 * assertPairedAsIssued then compares the stored preferences with what the server issued. The last
 * two tests call the QR parser and the error describer directly.
 */
package ai.minovel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Base64;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GatewayStandIn;
import standin.PairingStandIn;
import unnamed.CameraInfoImpl;
import unnamed.ProviderPairingParser;

/**
 * Pairing from the main screen with the gateway stand-in: a QR code scanned through
 * QrScannerActivity (camera stand-in fed with a QR image made here) or a pairing code typed in the
 * dialog runs the two-step exchange and saves the gateway, node id and node token; failures show
 * PairingClient's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    /**
     * Robolectric's application; prefs() reads the same provider_settings file that the activity
     * writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private GatewayStandIn server;
    private PairingStandIn pairing;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = new GatewayStandIn();
        pairing = new PairingStandIn(server);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        // The image property is process-wide, so clearing it keeps one test's QR image from being
        // read in the next test.
        System.clearProperty(androidx.camera.lifecycle.ProcessCameraProvider.IMAGE_PROPERTY);
        server.close();
    }

    @Test
    public void scannedQrCodePairsThePhone() throws Exception {
        // showQrCode sets the process-wide image property, so it runs before the scan button is
        // pressed and QrScannerActivity is built.
        showQrCode(pairing.newQrPayload());
        button(activity, "Scan QR code").performClick();
        // The click starts the scanner for a result; the test then builds that activity itself
        // from the captured intent.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QrScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        ActivityController<QrScannerActivity> scanner = Robolectric.buildActivity(QrScannerActivity.class, scan.intent).setup();
        // The scanner finishes on its own once it has read a pairing payload; waitFor fails after
        // 10 seconds if it never does.
        waitFor(() -> scanner.get().isFinishing());
        ShadowActivity result = shadowOf(scanner.get());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The two activities were built separately, so the scanner's result code and intent are
        // passed back to MainActivity by hand.
        shadowOf(activity).receiveResult(scan.intent, result.getResultCode(), result.getResultIntent());
        scanner.destroy();

        // The empty default means the wait ends only once a non-empty token has been saved.
        waitFor(() -> !prefs().getString("token", "").isEmpty());
        assertPairedAsIssued();
        assertEquals(View.GONE, activity.setupCard.getVisibility());
    }

    @Test
    public void typedPairingCodePairsThePhone() throws Exception {
        // Starting before pairing shows the error banner; the successful pairing afterwards must
        // hide it again.
        activity.startButton.performClick();
        assertEquals(View.VISIBLE, activity.errorBanner.getVisibility());
        typePairingCode(pairing.newPairingCode());
        waitFor(() -> !prefs().getString("token", "").isEmpty());
        assertPairedAsIssued();
        assertEquals(View.GONE, activity.errorBanner.getVisibility());
        assertEquals("This phone is linked. Choose what to share and start.", activity.pairingStatusText.getText().toString());
        assertTrue(button(activity, "Enter pairing code").isEnabled());
    }

    @Test
    public void usedCodeShowsItsMessage() throws Exception {
        String code = pairing.newPairingCode();
        // Posts the code to the pair endpoint once, outside the app, so the app's attempt below
        // uses a code that is already spent.
        try (Response used = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/api/provider/pair")
                .post(RequestBody.create("{\"pairing_token\":\"" + code + "\"}", MediaType.get("application/json"))).build()).execute()) {
            assertTrue(used.isSuccessful());
        }
        typePairingCode(code);
        // A re-enabled button marks the end of the failed attempt; only then does the status text
        // hold the message.
        waitFor(() -> button(activity, "Enter pairing code").isEnabled());
        assertEquals("This QR code was already used or has expired. If the phone is already paired, no new code is needed.",
                activity.pairingStatusText.getText().toString());
        assertEquals("", prefs().getString("token", ""));
        // No token saved and no credentials issued: the failed attempt leaves nothing behind.
        assertTrue(pairing.issuedCredentials().isEmpty());
    }

    @Test
    public void expiredHandshakeShowsItsMessage() throws Exception {
        // A negative lifetime is set on the handshake so that the exchange ends in the
        // expired-handshake message.
        pairing.handshakeLifetimeMillis = -1;
        typePairingCode(pairing.newPairingCode());
        waitFor(() -> button(activity, "Enter pairing code").isEnabled());
        assertEquals("Server confirmation timed out. Create a new QR code in Workspace and try again.",
                activity.pairingStatusText.getText().toString());
        assertTrue(pairing.issuedCredentials().isEmpty());
    }

    @Test
    public void scannerSkipsForeignCodesAndHasTorchAndClose() throws Exception {
        // A QR code that is not a pairing payload must leave the scanner open with a hint rather
        // than finishing it.
        showQrCode("https://example.com/not-a-pairing-code");
        ActivityController<QrScannerActivity> controller = Robolectric.buildActivity(QrScannerActivity.class).setup();
        QrScannerActivity scanner = controller.get();
        waitFor(() -> scanner.hintView.getText().toString().startsWith("This is not an Sampleware pairing QR code"));
        assertFalse(scanner.isFinishing());

        assertEquals(View.VISIBLE, scanner.flashButton.getVisibility());
        scanner.flashButton.performClick();
        // One tap on the flash button changes both the camera's torch state and the button label.
        assertEquals(1, ((CameraInfoImpl) scanner.camera.getCameraInfo()).flashInfo.getTorchState());
        assertEquals("Turn off", scanner.flashButton.getText().toString());

        button(scanner, "Close").performClick();
        assertTrue(scanner.isFinishing());
        // Close finishes the scanner with RESULT_CANCELED, so MainActivity gets no pairing result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        controller.destroy();
    }

    @Test
    public void pairingQrCodesMustNameASafeGateway() {
        // Accepted: an https origin with no path, and plain http on 127.0.0.1. Refused: plain http
        // on gateway.example, any path, and token ABCDEFGH2341, which differs from the accepted
        // token only in its last character.
        assertEquals("https://gateway.example", ProviderPairingParser.parseCredential(qrText("https://gateway.example", "ABCDEFGH2345")).getGateway());
        assertNotNull(ProviderPairingParser.parseCredential(qrText("http://127.0.0.1:8080", "ABCDEFGH2345")));
        assertNull(ProviderPairingParser.parseCredential(qrText("http://gateway.example", "ABCDEFGH2345")));
        assertNull(ProviderPairingParser.parseCredential(qrText("https://gateway.example/path", "ABCDEFGH2345")));
        assertNull(ProviderPairingParser.parseCredential(qrText("https://gateway.example", "ABCDEFGH2341")));
    }

    @Test
    public void pairingErrorsAreDescribed() {
        PairingError limit = new PairingError("device_limit_reached", "too many");
        // Message choice, as asserted: device_limit_reached with 409 gets its own text, an empty
        // code with an invalid-or-expired handshake message and 410 gets the timeout text, an
        // unknown code falls back to the server's message, and with no error the status code alone
        // is shown.
        assertEquals("This account already has the maximum number of devices.", PairingClient.describePairingError(null, limit, 409));
        assertEquals("Server confirmation timed out. Create a new QR code in Workspace and try again.",
                PairingClient.describePairingError(null, new PairingError("", "pairing handshake is invalid or expired"), 410));
        assertEquals("gateway busy", PairingClient.describePairingError(null, new PairingError("other", "gateway busy"), 503));
        assertEquals("Gateway rejected the connection (502)", PairingClient.describePairingError(null, null, 502));
    }

    private void assertPairedAsIssued() {
        // Exactly one node must have been issued; its id and token, and the server's WebSocket URL
        // with the provider path, must all match what was saved.
        Map<String, String> issued = pairing.issuedCredentials();
        assertEquals(1, issued.size());
        String node = issued.keySet().iterator().next();
        assertEquals(server.webSocketUrl() + "/api/provider/ws", prefs().getString("gateway", ""));
        assertEquals(node, prefs().getString("node", ""));
        assertEquals(issued.get(node), prefs().getString("token", ""));
        assertTrue(activity.isPaired());
    }

    private void typePairingCode(String code) {
        // The gateway field is filled first so the code is redeemed against this test's server.
        activity.gatewayInput.setText(server.baseUrl());
        button(activity, "Enter pairing code").performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code.toLowerCase());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One idle runs the click's posted work; the exchange finishes later, so callers still
        // wait with waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts a QR code of [text] in front of the camera stand-in. */
    private static void showQrCode(String text) throws Exception {
        // Encodes text into a 360 by 360 BitMatrix; each set bit becomes a black pixel and each
        // clear bit a white one.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        // The file is temporary and is deleted when the JVM exits; only its path is passed on.
        File file = File.createTempFile("pairing-qr", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        System.setProperty(androidx.camera.lifecycle.ProcessCameraProvider.IMAGE_PROPERTY, file.getPath());
    }

    private static String qrText(String gateway, String token) {
        // The JSON is built by plain concatenation, so gateway and token must not contain quotes;
        // it is then URL-safe Base64 without padding, after a fixed prefix.
        String json = "{\"gateway\":\"" + gateway + "\",\"pairing_token\":\"" + token + "\"}";
        return "ompera-provider:v2:" + Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes());
    }

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return app.getSharedPreferences("provider_settings", 0);
    }

    private static Button button(Activity activity, String text) {
        Button found = findButton(activity.getWindow().getDecorView(), text);
        assertNotNull(text, found);
        return found;
    }

    private static Button findButton(View view, String text) {
        // Same depth-first search as in LicensesActivityTest: first matching Button, or null when
        // none matches.
        if (view instanceof Button && text.contentEquals(((TextView) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each idle, so one that already holds returns at once;
        // the deadline is checked only while waiting, failing with "timed out".
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
