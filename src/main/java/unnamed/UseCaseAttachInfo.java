/*
 * Holds one use case's session config, use case config, stream spec and capture types, all fixed
 * at construction, plus two mutable flags.
 */
package unnamed;

import java.util.List;

/** CameraX UseCaseAttachState.UseCaseAttachInfo: one use case's configs and flags. */
public final class UseCaseAttachInfo {
    public final SessionConfig sessionConfig;
    public final UseCaseSettings useCaseConfig;
    public final StreamSettings streamSpec;
    /**
     * The raw list is kept exactly as passed in.
     */
    public final List captureTypes;
    /**
     * Both flags start false because the constructor leaves them alone, so callers set them after
     * creating the entry.
     */
    public boolean attached;
    public boolean active;

    public UseCaseAttachInfo(SessionConfig sessionConfig, UseCaseSettings useCaseConfig, StreamSettings streamSpec,
            List captureTypes) {
        this.sessionConfig = sessionConfig;
        this.useCaseConfig = useCaseConfig;
        this.streamSpec = streamSpec;
        this.captureTypes = captureTypes;
    }
}
