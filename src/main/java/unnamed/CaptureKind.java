/*
 * Lists the three capture statuses a captured type can carry.
 */
package unnamed;

/** kotlin-reflect CaptureStatus. */
public enum CaptureKind {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION
}
