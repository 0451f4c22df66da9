package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.Iterator;
import java.util.Locale;
import kotlin.text.Regex;

/**
 * Whether this device can run a catalog model, judged on its real figures: total and available
 * RAM (ActivityManager.MemoryInfo) and the chipset (Build.SOC_MODEL) for chipset-bound models and
 * excluded SoCs. The issue methods return a reason to show, or null when there is none.
 */
public final class BenchmarkSupport {
    /** Everything but ASCII letters and digits; normalize drops it. */
    public static final Regex pattern = new Regex("[^A-Za-z0-9]");

    private BenchmarkSupport() {
    }

    /** A chipset name in the catalog's form: letters and digits only, upper case ("Tensor G5" -> "TENSORG5"). */
    public static String normalize(String soc) {
        if (soc == null) {
            return "";
        }
        return pattern.replace(soc, "").toUpperCase(Locale.ROOT);
    }

    public static DeviceProfile deviceProfile(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        Object service = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (service instanceof ActivityManager) {
            ((ActivityManager) service).getMemoryInfo(memoryInfo);
        }
        int totalRamGb = (int) Math.ceil(memoryInfo.totalMem / 1073741824.0);
        long availableRamMb = memoryInfo.availMem / 1048576L;
        String soc = Build.VERSION.SDK_INT >= 31 ? Build.SOC_MODEL : null;
        return new DeviceProfile(totalRamGb, availableRamMb, normalize(soc));
    }

    /** The device figures that the main screen's model checks use. */
    public static DeviceProfile deviceProfileFor(Context activity) {
        return deviceProfile(activity);
    }

    /** The model can run on this chipset at all (RAM is judged separately, by supportIssue). */
    public static boolean isSupported(Context context, ProviderModel model) {
        return compatibilityIssue(deviceProfile(context), model) == null;
    }

    /** A chipset-bound model on another chipset, or a chipset the model excludes. */
    public static String compatibilityIssue(DeviceProfile profile, ProviderModel model) {
        String chipset = model.chipset;
        if (chipset != null && !normalize(chipset).equals(profile.socModel)) {
            return "Needs a " + chipset + " chipset";
        }
        Iterator it = model.excludedSocModels.iterator();
        while (it.hasNext()) {
            if (normalize((String) it.next()).equals(profile.socModel)) {
                return "Not available on this chipset";
            }
        }
        return null;
    }

    /** Less memory available now than the model needs to load. */
    public static String resourceIssue(DeviceProfile profile, ProviderModel model) {
        int minimumAvailableRamMb = model.minimumAvailableRamMB;
        if (minimumAvailableRamMb > 0 && profile.availableRamMb < minimumAvailableRamMb) {
            return "Needs " + minimumAvailableRamMb + " MB of free memory (" + profile.availableRamMb + " MB free)";
        }
        return null;
    }

    /**
     * The first reason the model cannot run on this device: chipset, free memory, then total RAM
     * (a minimumRamGB of zero or less is no requirement). Null when it can run.
     */
    public static String supportIssue(DeviceProfile profile, ProviderModel model) {
        String issue = compatibilityIssue(profile, model);
        if (issue == null) {
            issue = resourceIssue(profile, model);
        }
        if (issue == null && model.minimumRamGB > 0 && profile.totalRamGb < model.minimumRamGB) {
            issue = "Needs " + model.minimumRamGB + " GB of RAM";
        }
        return issue;
    }
}
