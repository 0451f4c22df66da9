/*
 * Exercises MainActivity's settings under Robolectric: capability rows and the chat sheet's
 * pickers, the power rules, the error-report switch during a failed update, the address-for-apps
 * dialog, the memory warning and the CPU and RAM monitor. Most tests save pairing values into the
 * activity's preferences, change a control, then press start and read the intent MainActivity
 * hands to the service. Saved choices are therefore checked by what the service would receive.
 * setMemory and EventBus.set put static values in place before the screen reads them, and
 * idleUntil polls for results produced off the main thread.
 */
package ai.minovel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.GatewayStandIn;
import standin.TelemetryStandIn;
import standin.UpdateStandIn;
import unnamed.Backend;
import unnamed.Capability;
import unnamed.DeviceTelemetry;
import unnamed.EventBus;
import unnamed.ProgressInfo;

/** The main screen's settings, address for apps, memory check and CPU/RAM monitor. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Model id of the chat model the test picks; its position in modelOptions is searched for, not
     * assumed.
     */
    private static final String GEMMA = "android-gemma-4-e2b-it-litertlm-v1";

    private static void setMemory(long totalMb, long availableMb) {
        // Megabytes are shifted into bytes: 8192 << 20 is 8,589,934,592.
        DeviceMemory.set(totalMb << 20, availableMb << 20);
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static View capabilityRow(MainActivity activity, Capability capability) {
        // A capability's row is taken to be the direct parent of its switch, the view whose click
        // the tests simulate.
        return (View) activity.capabilitySwitches.get(capability).getParent();
    }

    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        // The listener is called directly, with the position also passed as the id, so the choice
        // takes effect at once.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    private static View findText(View view, String text) {
        // Exact String match on the text, unlike the contentEquals button search in the other
        // tests; returns the first match in depth-first order, or null.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void choicesPersistAndReachTheStartIntent() {
        MainActivity activity = start();
        // commit writes synchronously, so the values are stored before the second start reads
        // them.
        activity.getPreferences().edit().putString("gateway", "wss://gateway.test").putString("node", "node-1")
                .putString("token", "token-1").putString("chat_address", "chat_2").putBoolean("wifi_only", false).commit();

        // Tapping a service that is off turns its switch on (ClickHandler kind 1).
        capabilityRow(activity, Capability.OCR).performClick();
        assertTrue(activity.capabilitySwitches.get(Capability.OCR).isChecked());
        // Tapping chat opens its sheet with the model, engine and context pickers.
        capabilityRow(activity, Capability.CHAT).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        int gemma = 0;
        // The loop has no bound: GEMMA must be among the options, or get throws
        // IndexOutOfBoundsException.
        while (!activity.modelOptions.get(gemma).getModel().id.equals(GEMMA)) {
            gemma++;
        }
        choose(activity.modelSpinner, gemma);
        choose(activity.computeSpinner, activity.computeOptions.indexOf(Backend.GPU));
        // Context position 1 is what later appears as 8192 in the first contexts entry.
        choose(activity.contextSpinner, 1);
        sheet.dismiss();
        ShadowLooper.idleMainLooper();
        // Once the sheet closes, the setup editor card must be back inside the settings panel.
        assertEquals(activity.settingsPanel, activity.setupEditorCard.getParent());

        // A new start of the screen shows the saved choices and shares them.
        MainActivity again = start();
        // A second activity reads the same preferences, so it shows what the first one saved.
        assertEquals(GEMMA, again.shownModel.id);
        assertTrue(again.capabilitySwitches.get(Capability.OCR).isChecked());
        again.startButton.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("ai.minovel.provider.START", intent.getAction());
        // Model ids arrive chat first, then OCR; computes follow the same order, GPU for chat and
        // CPU for OCR, and max_requests has one entry per model.
        assertEquals(Arrays.asList(GEMMA, "android-tesseract-ocr-ukr-eng"), intent.getStringArrayListExtra("model_ids"));
        assertEquals(Arrays.asList("GPU", "CPU"), intent.getStringArrayListExtra("computes"));
        assertEquals(8192, intent.getIntArrayExtra("contexts")[0]);
        assertEquals(2, intent.getIntArrayExtra("max_requests").length);
        // The saved chat_2 is shared with the my/ prefix added.
        assertEquals("my/chat_2", intent.getStringExtra("chat_address"));
        assertFalse(intent.getBooleanExtra("wifi_only", true));
    }

    /** The spinner below a settings label. */
    private static Spinner spinner(MainActivity activity, String label) {
        return (Spinner) activity.settingsPanel.getChildAt(activity.settingsPanel.indexOfChild(findText(activity.settingsPanel, label)) + 1);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void powerRulesFromSettingsPauseSharingOnLowBattery() throws InterruptedException {
        // EventBus keeps its value across tests, so a fresh ProgressInfo is set first.
        EventBus.set(new ProgressInfo());
        // A sticky battery broadcast at level 35 of scale 100 gives the 35% that the status text
        // reports below.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 35).putExtra(BatteryManager.EXTRA_SCALE, 100));
        MainActivity activity = start();
        activity.getPreferences().edit().putString("gateway", "ws://gateway.test/api/provider/ws").putString("node", "node-1")
                .putString("token", "token-1").commit();
        ((Switch) findText(activity.settingsPanel, "Only on Wi\u2011Fi")).setChecked(false);
        // Position 7 of the Minimum battery spinner becomes 40, as the minimum_battery extra below
        // shows.
        choose(spinner(activity, "Minimum battery"), 7);

        activity.startButton.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertFalse(intent.getBooleanExtra("wifi_only", true));
        assertEquals(40, intent.getIntExtra("minimum_battery", 0));
        // Robolectric's network is mobile data.
        ServiceController<ProviderService> service = Robolectric.buildService(ProviderService.class, intent).create().startCommand(0, 1);
        idleUntil(() -> activity.statusDetailText.getText().toString().equals("Battery 35% \u2014 starts at 40%"));
        service.destroy();
    }

    @Test
    public void errorReportsOffSendNoSupportReportForAFailedUpdate() throws Exception {
        GatewayStandIn server = new GatewayStandIn();
        TelemetryStandIn telemetry = new TelemetryStandIn(server, () -> Collections.singletonMap("node-1", "token-1"));
        // tamperApk sets the offered update up to fail, so pressing update ends in "Update
        // failed".
        new UpdateStandIn(server, 45, "0.10.21-pilot").tamperApk();
        MainActivity activity = start();
        activity.getPreferences().edit().putString("host_override", server.baseUrl()).putString("node", "node-1")
                .putString("gateway", server.webSocketUrl() + "/api/provider/ws").putString("token", "token-1").commit();
        // DeviceTelemetry lives for the whole process: point it at this test's application, and note its running jobs.
        DeviceTelemetry.INSTANCE.setAppContext(activity.getApplication());
        // Captures the telemetry scope's child jobs before the click; the later wait until every
        // child is one of these shows that any job started for the failure has ended.
        Job jobs = JobKt.getJob(DeviceTelemetry.INSTANCE.getScope().getCoroutineContext());
        List<Job> running = SequencesKt.toList(jobs.getChildren());
        ((Switch) findText(activity.settingsPanel, "Automatic error reports")).setChecked(false);

        activity.updateButton.performClick();
        idleUntil(() -> activity.updateStatusText.getText().toString().startsWith("Update failed"));
        idleUntil(() -> SequencesKt.all(jobs.getChildren(), running::contains)); // the failure's report has been handled
        idleUntil(() -> {
            // restartTelemetry is called on each poll until the server has received the
            // app_update_failed diagnostic.
            DeviceTelemetry.INSTANCE.restartTelemetry();
            return telemetry.diagnostics.values().stream().anyMatch(d -> d.optString("code").equals("app_update_failed"));
        });
        // With reports off nothing is queued: File.list returns null when the directory does not
        // exist.
        assertNull(new File(activity.getNoBackupFilesDir(), "pending-error-reports").list());
        assertTrue(telemetry.supportReports.isEmpty());
        server.close();
    }

    @Test
    public void anInvalidAddressIsRefusedWithTheCodesMessage() {
        MainActivity activity = start();
        findText(activity.getWindow().getDecorView(), "Address for apps").performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = (EditText) shadowOf(dialog).getView();

        // "2chat" starts with a digit, so the field shows the rule, the dialog stays open and
        // nothing is saved.
        field.setText("2chat");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Lowercase letters, digits and underscores, starting with a letter", field.getError().toString());
        assertTrue(dialog.isShowing());
        assertFalse(activity.getPreferences().contains("chat_address"));

        // Surrounding spaces are trimmed before the value is checked and saved.
        field.setText(" chat_2 ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("chat_2", activity.getPreferences().getString("chat_address", null));
        assertFalse(dialog.isShowing());
        assertTrue(activity.profileSummaryText.getText().toString().endsWith("apps reach chat at my/chat_2"));
    }

    @Test
    public void theMemoryCheckWarnsWhenTheChosenModelsDoNotFit() {
        // 8192 MB total with only 1024 MB free is too little for the models chosen at start, so
        // the warning shows the free amount.
        setMemory(8192, 1024);
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.memoryWarningText.getVisibility());
        assertTrue(activity.memoryWarningText.getText().toString(),
                activity.memoryWarningText.getText().toString().endsWith("but only 1024 MB is free. Turn off a service or choose smaller models."));

        // With 16384 MB free, switching OCR on reruns the check, and this time it passes and hides
        // the warning.
        setMemory(32768, 16384);
        activity.capabilitySwitches.get(Capability.OCR).setChecked(true);
        assertEquals(View.GONE, activity.memoryWarningText.getVisibility());
    }

    @Test
    public void theMonitorShowsCpuAndRamEverySecond() throws InterruptedException {
        setMemory(8192, 2048);
        MainActivity activity = start();
        // Each pass advances the main looper clock by 100 ms; up to 500 passes wait for two RAM
        // samples to be recorded.
        for (int i = 0; i < 500 && activity.ramUsageGraph.samples.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // 2048 MB free of 8192 leaves 6144 MB used, which is 75%.
        assertEquals("Phone · 75%", activity.ramUsageText.getText().toString());
        assertTrue(activity.ramAppUsageText.getText().toString().startsWith("Lumio · "));
        assertTrue(activity.cpuUsageText.getText().toString().startsWith("Phone · "));
        assertEquals(75f, activity.ramUsageGraph.samples.last().deviceValue, 0.01f);
        assertEquals(2, activity.cpuUsageGraph.samples.size());
    }
}
