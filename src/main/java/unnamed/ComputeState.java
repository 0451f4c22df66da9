/*
 * Three states for a computation: not yet run, running, or recursion detected.
 */
package unnamed;

public enum ComputeState {
    NOT_COMPUTED,
    COMPUTING,
    RECURSION_WAS_DETECTED
}
