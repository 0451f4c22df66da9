package unnamed;

/** CameraX DynamicRange as a surface profile. */
public class DynamicRangeProfile {
}
