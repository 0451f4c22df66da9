/*
 * A single callback that receives the session it is run against.
 */
package unnamed;

/** CameraX SessionConfig.ErrorListener. */
public interface SessionTask {
    void execute(Session session);
}
