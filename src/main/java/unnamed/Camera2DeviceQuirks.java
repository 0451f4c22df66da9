package unnamed;

/** CameraX camera2 DeviceQuirks: the quirks that apply to this device; none are loaded here. */
public final class Camera2DeviceQuirks {
    public static final Camera2DeviceQuirks QUIRKS = new Camera2DeviceQuirks();

    private Camera2DeviceQuirks() {
    }

    /** The loaded quirk of the given class, or null. */
    public Object get(Class type) {
        return null;
    }
}
