package unnamed;

/** The device data that pairing sends with the second step (CompletePairingRequest). */
public final class DeviceInfo {
    /** Stable id of this installation, kept across pairings. */
    public final String deviceInstanceId;
    /** The node this phone was paired as before, or "" for a first pairing. */
    public final String previousNodeId;
    public final String deviceName;
    public final String manufacturer;
    public final String model;
    public final String osVersion;
    public final int apiLevel;
    /** The primary ABI, e.g. "arm64-v8a". */
    public final String cpuAbi;

    public DeviceInfo(String deviceInstanceId, String previousNodeId, String deviceName, String manufacturer, String model,
            String osVersion, int apiLevel, String cpuAbi) {
        this.deviceInstanceId = deviceInstanceId;
        this.previousNodeId = previousNodeId;
        this.deviceName = deviceName;
        this.manufacturer = manufacturer;
        this.model = model;
        this.osVersion = osVersion;
        this.apiLevel = apiLevel;
        this.cpuAbi = cpuAbi;
    }
}
