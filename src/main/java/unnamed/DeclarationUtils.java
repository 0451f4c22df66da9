/*
 * Non-instantiable helper whose verify always throws UnsupportedOperationException.
 */
package unnamed;

/** kotlin-reflect OverridingUtil. */
public final class DeclarationUtils {
    private DeclarationUtils() {
    }

    public static void verify(Declaration declaration, Object visibility) {
        throw new UnsupportedOperationException();
    }
}
