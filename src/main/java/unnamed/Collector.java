/*
 * Receives a callback for each conflicting pair of declarations and for each unique declaration.
 */
package unnamed;

/** kotlin-reflect NonReportingOverrideStrategy. */
public abstract class Collector {
    public abstract void onConflict(Declaration first, Declaration second);

    public abstract void onUniqueDeclaration(Declaration declaration);
}
