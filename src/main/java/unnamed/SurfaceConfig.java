package unnamed;

/** CameraX SurfaceConfig: a surface type and size class; DEFAULT_PROFILE is the SDR profile. */
public class SurfaceConfig {
    public static final DynamicRangeProfile DEFAULT_PROFILE = new DynamicRangeProfile();
}
