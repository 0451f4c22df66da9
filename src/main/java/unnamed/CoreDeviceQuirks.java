package unnamed;

/** CameraX core DeviceQuirks: the quirks that apply to this device; none are loaded here. */
public final class CoreDeviceQuirks {
    public static final CoreDeviceQuirks QUIRKS = new CoreDeviceQuirks();

    private CoreDeviceQuirks() {
    }

    /** The loaded quirk of the given class, or null. */
    public Object get(Class type) {
        return null;
    }
}
