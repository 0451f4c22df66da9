/*
 * Overrides the memory figures that Robolectric's ActivityManager shadow returns, so the code
 * under test sees the given total and free RAM.
 */
package ai.minovel.provider;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;

import org.robolectric.RuntimeEnvironment;

/** Test helper: the RAM that ActivityManager reports (Robolectric reports 0 by default). */
final class DeviceMemory {
    private DeviceMemory() {
    }

    /**
     * Call this before the code under test reads memory. Both values are in bytes.
     */
    static void set(long totalBytes, long availableBytes) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = totalBytes;
        memory.availMem = availableBytes;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
    }
}
