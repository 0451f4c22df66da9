package unnamed;

/** CameraX SurfaceSizeDefinition. */
public class SurfaceSizes {
}
