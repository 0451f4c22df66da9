/*
 * Holds capture settings as final references, with one shared DEFAULT instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** CameraX CaptureConfig. Library piece: declaration only. */
public class ReaderConfig {
    /**
     * DEFAULT has empty mutable lists, options copied from an empty set, maxImages -1, no close
     * request, empty tags and a null result.
     */
    public static final ReaderConfig DEFAULT = new ReaderConfig(new ArrayList(), ImmutableOptions.copyOf(MutableOptions.empty()), -1, new ArrayList(), false, TagMap.EMPTY, null);

    public final List surfaces;
    public final ImmutableOptions options;
    public final int maxImages;
    public final List listeners;
    public final boolean closeRequested;
    public final TagMap tagOptions;
    public final CaptureResultHolder result;

    /**
     * Stores each argument by reference without copying, so later edits to the given lists show
     * through.
     */
    public ReaderConfig(List surfaces, ImmutableOptions options, int maxImages, List listeners, boolean closeRequested, TagMap tagOptions, CaptureResultHolder result) {
        this.surfaces = surfaces;
        this.options = options;
        this.maxImages = maxImages;
        this.listeners = listeners;
        this.closeRequested = closeRequested;
        this.tagOptions = tagOptions;
        this.result = result;
    }
}
