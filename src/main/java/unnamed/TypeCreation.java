/*
 * Static factories for a flexible type from lower and upper plain types, or a simple type from
 * attributes, constructor, arguments and nullability.
 */
package unnamed;

import java.util.List;

/** kotlin-reflect KotlinTypeFactory. */
public final class TypeCreation {
    private TypeCreation() {
    }

    /**
     * Both factories throw UnsupportedOperationException for every input.
     */
    public static BaseType flexible(PlainType lowerBound, PlainType upperBound) {
        throw new UnsupportedOperationException();
    }

    public static PlainType simple(AttributeSet attributes, TypeConstructorImpl constructor, List arguments, boolean nullable) {
        throw new UnsupportedOperationException();
    }
}
