/*
 * Immutable holder of a stream's output size, dynamic range and implementation options, all set
 * once in the constructor.
 */
package unnamed;

import android.util.Range;
import android.util.Size;

/** CameraX StreamSpec. */
public class StreamSettings {
    /**
     * One shared 0-to-0 range that stands for no requested frame rate.
     */
    public static final Range FRAME_RATE_UNSPECIFIED = new Range<>(0, 0);

    public final Size resolution;
    public final DynamicRangeSpec dynamicRange;
    public final ConfigOptions implementationOptions;

    public StreamSettings(Size resolution, DynamicRangeSpec dynamicRange, ConfigOptions implementationOptions) {
        this.resolution = resolution;
        this.dynamicRange = dynamicRange;
        this.implementationOptions = implementationOptions;
    }
}
