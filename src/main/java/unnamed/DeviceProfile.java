package unnamed;

/** The device figures that model support is judged on (BenchmarkSupport.deviceProfile). */
public final class DeviceProfile {
    /** Total RAM rounded up to whole GiB, so an "8 GB" phone reporting 7.4 GiB counts as 8. */
    public final int totalRamGb;
    /** RAM available now, in MiB. */
    public final long availableRamMb;
    /** Build.SOC_MODEL normalized (BenchmarkSupport.normalize), "" when unknown. */
    public final String socModel;

    public DeviceProfile(int totalRamGb, long availableRamMb, String socModel) {
        this.totalRamGb = totalRamGb;
        this.availableRamMb = availableRamMb;
        this.socModel = socModel;
    }

    @Override
    public final String toString() {
        return "DeviceProfile(totalRamGb=" + this.totalRamGb + ", availableRamMb=" + this.availableRamMb + ", socModel=" + this.socModel + ")";
    }
}
