/*
 * Abstract per-camera queries: surface sizes for an image format, and stream specs resolved from a
 * camera mode, attached surfaces and candidate sizes per config.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** CameraX SupportedSurfaceCombination of one camera. */
public abstract class CameraSurfaceCombinations {
    public abstract SurfaceSizes getSurfaceSizes(int imageFormat);

    public abstract SpecResolution resolveSpecs(int cameraMode, ArrayList attachedSurfaces,
            LinkedHashMap sizesByConfig, boolean hasStreamUsage, boolean streamSharing, boolean featureCombination);
}
