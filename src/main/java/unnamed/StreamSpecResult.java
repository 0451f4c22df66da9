package unnamed;

import java.util.Map;

/** CameraX StreamSpecQueryResult: the stream spec per use case and the session limit. */
public final class StreamSpecResult {
    public final Map specs;
    public final int sessionLimit;

    public StreamSpecResult(Map specs, int sessionLimit) {
        this.specs = specs;
        this.sessionLimit = sessionLimit;
    }
}
