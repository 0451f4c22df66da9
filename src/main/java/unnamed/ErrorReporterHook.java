/*
 * A single callback that receives a declaration descriptor to check.
 */
package unnamed;

/** kotlin-reflect ErrorReporter. */
public interface ErrorReporterHook {
    void checkDescriptor(Declaration descriptor);
}
