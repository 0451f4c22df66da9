/*
 * A simple type that records why a type failed to resolve: its constructor, member scope, error
 * kind, arguments and nullability, all fixed at construction.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * kotlin-reflect ErrorType: the type that stands in where a type could not be resolved; its kind
 * and arguments describe why.
 */
public class ErrorType extends SimpleTypeImpl {
    public final TypeConstructorImpl constructor;
    public final ErrorScope memberScope;
    public final ErrorTypeKind kind;
    public final List arguments;
    public final boolean isMarkedNullable;
    public final String[] formatParams;

    /**
     * Stores the arguments list and the formatParams array as given, without copying them.
     */
    public ErrorType(TypeConstructorImpl constructor, ErrorScope memberScope, ErrorTypeKind kind, List arguments,
            boolean isMarkedNullable, String[] formatParams) {
        this.constructor = constructor;
        this.memberScope = memberScope;
        this.kind = kind;
        this.arguments = arguments;
        this.isMarkedNullable = isMarkedNullable;
        this.formatParams = formatParams;
    }

    @Override
    public TypeConstructorImpl getConstructor() {
        return constructor;
    }

    @Override
    public List getArguments() {
        return arguments;
    }

    @Override
    public String toString() {
        // For example, kind CYCLIC_SUPERTYPES with formatParams {"Foo"} prints "[Error type:
        // CYCLIC_SUPERTYPES [Foo]]", and a null array prints "null".
        return "[Error type: " + kind + " " + Arrays.toString(formatParams) + "]";
    }
}
