/*
 * A type constructor for error types that has no type parameters; every instance points at the one
 * shared error class, whatever its kind.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** kotlin-reflect ErrorTypeConstructor: the constructor of an error type, with no parameters. */
public class ErrorTypeConstructor extends TypeConstructorImpl {
    public final ErrorTypeKind kind;
    public final String[] formatParams;

    public ErrorTypeConstructor(ErrorTypeKind kind, String... formatParams) {
        this.kind = kind;
        this.formatParams = formatParams;
    }

    @Override
    public ClassifierRef getDeclarationDescriptor() {
        return ErrorTypes.ERROR_CLASS;
    }

    @Override
    public List getParameters() {
        // Returns an immutable empty list, so callers cannot add parameters.
        return Collections.emptyList();
    }

    @Override
    public String toString() {
        // For example, ERROR_PROPERTY_TYPE with {"x"} gives "ERROR_PROPERTY_TYPE [x]".
        return kind + " " + Arrays.toString(formatParams);
    }
}
