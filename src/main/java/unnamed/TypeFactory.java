/*
 * Static factories returning the type-model forms: a flexible type from lower and upper bounds,
 * and a simple type from attributes, constructor, argument list and a nullable flag.
 */
package unnamed;

import java.util.List;

/** kotlin-reflect KotlinTypeFactory as the Java type enhancement calls it. */
public final class TypeFactory {
    private TypeFactory() {
    }

    /**
     * Throws UnsupportedOperationException, as simpleType does too.
     */
    public static UnwrappedTypeModel flexibleType(SimpleTypeModel lowerBound, SimpleTypeModel upperBound) {
        throw new UnsupportedOperationException();
    }

    public static SimpleTypeModel simpleType(AttributeSet attributes, TypeConstructorImpl constructor, List arguments, boolean nullable) {
        throw new UnsupportedOperationException();
    }
}
