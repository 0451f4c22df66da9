/*
 * Static holder of PROTECTED, which stays null until some code assigns it.
 */
package unnamed;

/** kotlin-reflect Visibilities. */
public final class NamedVisibilities {
    public static Visibility PROTECTED;

    private NamedVisibilities() {
    }
}
