/*
 * Static starFor takes a type parameter and always throws UnsupportedOperationException; the
 * private constructor prevents instances.
 */
package unnamed;

/** kotlin-reflect TypeUtils.makeStarProjection. */
public final class StarArguments {
    private StarArguments() {
    }

    public static TypeProjectionImpl starFor(TypeParameterInfo parameter) {
        throw new UnsupportedOperationException();
    }
}
