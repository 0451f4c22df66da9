/*
 * Collects session configs into a list in the order add is called; duplicates are kept.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** CameraX SessionConfig.ValidatingBuilder: collects session configs. */
public class SessionConfigBuilder {
    public final List configs = new ArrayList<>();

    public void add(SessionConfig config) {
        configs.add(config);
    }
}
