/*
 * Tests the main screen's "Check for updates" flow under Robolectric against a GatewayStandIn
 * server, whose base URL each test writes into the "provider_settings" preferences before tapping
 * the button. Each test registers an UpdateStandIn release, runs the check through checkForUpdate
 * and asserts the final status text. The tests also check the downloaded file in the cache folder
 * and the package installer's sessions. The first test then feeds installer results back to the
 * activity as new intents.
 */
package ai.minovel.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.GatewayStandIn;
import standin.UpdateStandIn;

/** The update check from the main screen's button, against the update server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private GatewayStandIn standIn;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        standIn = new GatewayStandIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // commit() stores the host override synchronously, so it is in place before any test taps
        // the button.
        activity.getSharedPreferences("provider_settings", Context.MODE_PRIVATE).edit()
                .putString("host_override", standIn.baseUrl()).commit();
    }

    @After
    public void stop() throws Exception {
        standIn.close();
    }

    /** Taps "Check for updates" and runs the main looper until the check has ended. */
    private String checkForUpdate() throws InterruptedException {
        activity.updateButton.performClick();
        // Sleeping gives the check's background work time, and idling the main looper runs the
        // screen updates it posted. The loop stops once the status leaves the "Connecting"/"Found"
        // stages, or after 20 seconds; a timeout then fails as a mismatched status.
        long deadline = System.currentTimeMillis() + 20_000;
        String status;
        do {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            status = activity.updateStatusText.getText().toString();
        } while ((status.startsWith("Connecting") || status.startsWith("Found")) && System.currentTimeMillis() < deadline);
        return status;
    }

    @Test
    public void newerVersionDownloadsVerifiesAndReachesInstall() throws Exception {
        // Version code 45 is one above 44, which sameVersionIsUpToDate shows is treated as the
        // installed version.
        UpdateStandIn release = new UpdateStandIn(standIn, 45, "0.10.21-pilot");

        assertEquals("APK verified. Android will ask you to confirm installation.", checkForUpdate());

        File apk = new File(activity.getCacheDir(), "updates/acme-provider-45.apk");
        assertEquals(apk, activity.updateApk);
        assertArrayEquals(release.apk, Files.readAllBytes(apk.toPath()));
        // Only the finished file may remain; the .part download file must be gone.
        assertFalse(new File(apk.getPath() + ".part").exists());
        assertEquals("Downloading 100%", activity.updateButton.getText().toString());
        assertEquals(1, activity.getPackageManager().getPackageInstaller().getAllSessions().size());

        // The installer's answers reach the screen as its new intent.
        controller.newIntent(new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, new Intent("android.content.pm.action.CONFIRM_INSTALL")));
        // STATUS_PENDING_USER_ACTION makes the activity start the Intent carried in EXTRA_INTENT.
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", shadowOf(activity).getNextStartedActivity().getAction());
        controller.newIntent(new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
                .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "INSTALL_FAILED_UPDATE_INCOMPATIBLE"));
        // A failure shows the installer's status message after the prefix "Update failed: ".
        assertEquals("Update failed: INSTALL_FAILED_UPDATE_INCOMPATIBLE", activity.updateStatusText.getText().toString());
    }

    @Test
    public void sameVersionIsUpToDate() throws Exception {
        new UpdateStandIn(standIn, 44, "0.10.20-pilot");

        assertEquals("You have the latest version: 0.10.20-pilot.", checkForUpdate());
        assertTrue(activity.updateButton.isEnabled());
        assertTrue(activity.getPackageManager().getPackageInstaller().getAllSessions().isEmpty());
    }

    @Test
    public void wrongChecksumIsRefused() throws Exception {
        new UpdateStandIn(standIn, 45, "0.10.21-pilot").tamperApk();

        assertEquals("Update failed: APK checksum does not match.", checkForUpdate());
        assertEquals(null, activity.updateApk);
        // list() returns null for a missing directory, so this requires the updates folder to
        // still exist with the refused file removed.
        assertEquals(0, new File(activity.getCacheDir(), "updates").list().length);
        assertTrue(activity.getPackageManager().getPackageInstaller().getAllSessions().isEmpty());
    }
}
