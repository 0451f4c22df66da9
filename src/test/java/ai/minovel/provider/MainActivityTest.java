/*
 * Starts MainActivity fresh under Robolectric and checks its first state. The app object must be
 * ProviderApplication and DeviceTelemetry must be enabled. With no pairing saved, the pill, title
 * and detail texts must show the unpaired, not-sharing status.
 */
package ai.minovel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DeviceTelemetry;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsSharingStatus() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs work posted during startup, so the status texts reflect their first update.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.getApplication() instanceof ProviderApplication);
        assertTrue(DeviceTelemetry.INSTANCE.getEnabled());
        assertEquals("\u25cf  Not sharing", activity.statusPill.getText().toString());
        assertEquals("Not paired", activity.phaseTitleText.getText().toString());
        assertEquals("Scan the gateway's QR code or enter a pairing code.", activity.statusDetailText.getText().toString());
    }
}
