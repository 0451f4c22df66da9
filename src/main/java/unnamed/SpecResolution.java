package unnamed;

import java.util.HashMap;

/** CameraX SurfaceStreamSpecQueryResult: specs for new configs and attached surfaces. */
public final class SpecResolution {
    public final HashMap newSpecs;
    public final HashMap attachedSpecs;
    public final int sessionLimit;

    public SpecResolution(HashMap newSpecs, HashMap attachedSpecs, int sessionLimit) {
        this.newSpecs = newSpecs;
        this.attachedSpecs = attachedSpecs;
        this.sessionLimit = sessionLimit;
    }
}
