/*
 * Two-value enum telling an IDLE stream apart from one that is STREAMING.
 */
package unnamed;

public enum StreamState {
    IDLE,
    STREAMING
}
