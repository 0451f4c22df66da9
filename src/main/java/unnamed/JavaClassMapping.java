/*
 * A static helper that cannot be instantiated; it maps a Kotlin qualified name to a Java class
 * identifier.
 */
package unnamed;

/** kotlin-reflect JavaToKotlinClassMap.mapKotlinToJava. */
public final class JavaClassMapping {
    private JavaClassMapping() {
    }

    public static ClassIdentifier mapToJava(FqNameUnsafe kotlinName) {
        throw new UnsupportedOperationException();
    }
}
