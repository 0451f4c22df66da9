/*
 * Immutable pair of nullable device and app readings with value equality, so two samples match
 * when both readings match, nulls included.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ChartSample {
    public final Float deviceValue;
    public final Float appValue;

    public ChartSample(Float deviceValue, Float appValue) {
        this.deviceValue = deviceValue;
        this.appValue = appValue;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChartSample)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceValue, ((ChartSample) other).deviceValue)) {
            return false;
        }
        return Intrinsics.areEqual(this.appValue, ((ChartSample) other).appValue);
    }

    @Override
    public final int hashCode() {
        int appHash = 0;
        // Nulls hash to 0 and the device hash is weighted by 31; for example, both null gives 0,
        // and a null device with some app value gives just that value's hash.
        int deviceHash = this.deviceValue == null ? 0 : this.deviceValue.hashCode();
        Float appValue = this.appValue;
        if (appValue != null) {
            appHash = appValue.hashCode();
        }
        return deviceHash * 0x1F + appHash;
    }

    @Override
    public final String toString() {
        return "ChartSample(deviceValue=" + this.deviceValue + ", appValue=" + this.appValue + ")";
    }
}
