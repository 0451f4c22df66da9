package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;
import kotlin.text.StringsKt;

/**
 * The device data for pairing, read from the device when asked: Build's manufacturer, model,
 * Android version, API level and primary ABI, the installation id (made once and kept in
 * "provider_settings" as "device_instance_id") and the node id of an earlier pairing ("node").
 */
public final class DeviceInfoSource {
    private final Context context;

    public DeviceInfoSource(Context context) {
        this.context = context.getApplicationContext();
    }

    public DeviceInfo get() {
        SharedPreferences preferences = context.getSharedPreferences("provider_settings", Context.MODE_PRIVATE);
        String instanceId = preferences.getString("device_instance_id", null);
        if (instanceId == null) {
            instanceId = UUID.randomUUID().toString();
            preferences.edit().putString("device_instance_id", instanceId).apply();
        }
        // The same name the gateway protocol's hello sends: "Google Pixel 8" from "Google" and "Pixel 8".
        String manufacturer = Build.MANUFACTURER.trim();
        String name = Build.MODEL.trim();
        if (name.isEmpty()) {
            name = manufacturer.isEmpty() ? "Android device" : manufacturer;
        } else if (!manufacturer.isEmpty() && !name.regionMatches(true, 0, manufacturer, 0, manufacturer.length())) {
            name = manufacturer + " " + name;
        }
        String[] abis = Build.SUPPORTED_ABIS;
        return new DeviceInfo(instanceId, preferences.getString("node", "").trim(), StringsKt.take(name, 80),
                manufacturer, Build.MODEL.trim(), Build.VERSION.RELEASE, Build.VERSION.SDK_INT, abis.length > 0 ? abis[0] : "");
    }
}
