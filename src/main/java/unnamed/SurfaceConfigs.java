/*
 * Static create takes an image format, size, size definitions, camera mode, table source and
 * profile, and always throws UnsupportedOperationException.
 */
package unnamed;

import android.util.Size;

/** CameraX SurfaceConfig.transformSurfaceConfig; declaration only. */
public final class SurfaceConfigs {
    private SurfaceConfigs() {
    }

    public static SurfaceConfig create(int imageFormat, Size size, SurfaceSizes sizes, int cameraMode, TableSource tables,
            DynamicRangeProfile profile) {
        throw new UnsupportedOperationException("CameraX surface configs are not part of this app");
    }
}
