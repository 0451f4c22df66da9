/*
 * A holder with only static members: replaceArguments throws UnsupportedOperationException and
 * never builds a type.
 */
package unnamed;

import java.util.List;

/** kotlin-reflect TypeSubstitutionKt.replace(arguments); declaration only. */
public final class TypeReplacement {
    private TypeReplacement() {
    }

    /**
     * No parameter is read before the throw, so null or empty arguments and any mask end in the
     * same exception.
     */
    public static SimpleTypeImpl replaceArguments(SimpleTypeImpl type, List arguments, Object annotations, int mask) {
        throw new UnsupportedOperationException("type argument replacement is not part of this app");
    }
}
