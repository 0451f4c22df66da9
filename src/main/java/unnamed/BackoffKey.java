/*
 * Three priority levels; their declaration order fixes the ordinals 0 to 2.
 */
package unnamed;

/** datatransport Priority. */
public enum BackoffKey {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
