/*
 * Immutable record of one surface already attached to a camera session: how it is configured, its
 * format, size and dynamic range, its capture types and options, its session type and its
 * frame-rate target.
 */
package unnamed;

import android.util.Range;
import android.util.Size;

import java.util.List;

/** CameraX AttachedSurfaceInfo: a surface already in the session. */
public final class AttachedSurface {
    public final SurfaceConfig surfaceConfig;
    public final int imageFormat;
    public final Size size;
    public final DynamicRangeSpec dynamicRange;
    public final List captureTypes;
    public final ConfigOptions implementationOptions;
    public final int sessionType;
    public final Range targetFrameRate;
    public final boolean strictFrameRate;

    /**
     * Stores each argument as given, so the list and the options object are shared with the caller
     * rather than copied.
     */
    public AttachedSurface(SurfaceConfig surfaceConfig, int imageFormat, Size size, DynamicRangeSpec dynamicRange,
            List captureTypes, ConfigOptions implementationOptions, int sessionType, Range targetFrameRate,
            boolean strictFrameRate) {
        this.surfaceConfig = surfaceConfig;
        this.imageFormat = imageFormat;
        this.size = size;
        this.dynamicRange = dynamicRange;
        this.captureTypes = captureTypes;
        this.implementationOptions = implementationOptions;
        this.sessionType = sessionType;
        this.targetFrameRate = targetFrameRate;
        this.strictFrameRate = strictFrameRate;
    }
}
