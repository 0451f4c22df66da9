package unnamed;

/** CameraX DynamicRange of a stream. */
public class DynamicRangeSpec {
}
