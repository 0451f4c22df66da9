package unnamed;

import android.util.Size;

/**
 * Two merged CameraX roles: SupportedOutputSizesSorter (camera info and sensor size) and the
 * SurfaceProcessorNode that owns a surface processor.
 */
public class OutputResolver {
    public final CameraDetails cameraInfo;
    public final Size sensorSize;
    public Object processor;

    public OutputResolver(CameraDetails cameraInfo, Size sensorSize) {
        this.cameraInfo = cameraInfo;
        this.sensorSize = sensorSize;
    }

    public Object getSupportedSizes(UseCaseSettings config) {
        throw new UnsupportedOperationException("CameraX output sizes are not part of this app");
    }
}
