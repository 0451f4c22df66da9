/*
 * Factory and shared constants for placeholder error types. createErrorClass copies its arguments
 * and builds an ErrorTypeConstructor from them. It then hands the constructor to
 * createErrorClassWithScope, which pairs it with an error scope named after the constructor's text
 * form. Both are wrapped in an ErrorType whose parameter list is empty. The scope factories choose
 * a ThrowingErrorScope when the flag is set and a plain ErrorScope otherwise.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import kotlin.collections.EmptyList;

public final class ErrorTypes {

    public static final ErrorTypes INSTANCE = new ErrorTypes();

    public static final ErrorModule NO_TYPE = ErrorModule.INSTANCE;

    public static final ErrorClass ERROR_CLASS = new ErrorClass(Name.special(String.format("<Error class: %s>",
            Arrays.copyOf(new Object[]{"unknown class"}, 1))));

    public static final ErrorType ERROR_CYCLIC_SUPERTYPES;

    public static final ErrorType ERROR_PROPERTY_TYPE;

    public static final Set ERROR_SET;

    static {
        String[] copy = new String[0];
        ERROR_CYCLIC_SUPERTYPES = createErrorClass(ErrorTypeKind.CYCLIC_SUPERTYPES, copy);
        ERROR_PROPERTY_TYPE = createErrorClass(ErrorTypeKind.ERROR_PROPERTY_TYPE);
        ERROR_SET = TensorSets.setOf(new UnresolvedConstructor());
    }

    /**
     * z selects the throwing scope. The string array is copied with Arrays.copyOf before it is
     * passed on, so later changes to the caller's array do not reach the scope.
     */
    public static final ErrorScope createErrorTypeWithFlag(ErrorScopeKind kind, boolean z, String... strArr) {
        if (z) {
            String[] copy;
            return new ThrowingErrorScope(kind, Arrays.copyOf(copy = Arrays.copyOf(strArr, strArr.length), copy.length));
        }
        return new ErrorScope(kind, Arrays.copyOf(strArr, strArr.length));
    }

    public static final ErrorScope createErrorTypeSimple(ErrorScopeKind kind, String... strArr) {
        return createErrorTypeWithFlag(kind, false, Arrays.copyOf(strArr, strArr.length));
    }

    public static final ErrorType createErrorClass(ErrorTypeKind kind, String... arguments) {
        String[] copy = Arrays.copyOf(arguments, arguments.length);
        ErrorTypeConstructor createErrorConstructor = createErrorConstructor(kind, Arrays.copyOf(copy, copy.length));
        String[] copy2 = Arrays.copyOf(copy, copy.length);
        return createErrorClassWithScope(kind, EmptyList.INSTANCE, createErrorConstructor, copy2);
    }

    public static ErrorTypeConstructor createErrorConstructor(ErrorTypeKind kind, String... arguments) {
        return new ErrorTypeConstructor(kind, Arrays.copyOf(arguments, arguments.length));
    }

    public static ErrorType createErrorClassWithScope(ErrorTypeKind kind, List parameters, TypeConstructorImpl constructor, String... strArr) {
        // The scope's only argument is the constructor's toString, so the scope is labelled by the
        // constructor it belongs to.
        String[] scopeArguments = {constructor.toString()};
        ErrorScope createErrorTypeSimple = createErrorTypeSimple(ErrorScopeKind.ERROR_TYPE_SCOPE, scopeArguments);
        String[] copy = Arrays.copyOf(strArr, strArr.length);
        return new ErrorType(constructor, createErrorTypeSimple, kind, parameters, false, copy);
    }

    /**
     * A null type returns false. Otherwise the type counts as an error if it is an ErrorClass, if
     * its container is one, or if it is the NO_TYPE instance itself.
     */
    public static final boolean isErrorType(DeclarationNode type) {
        return type != null && (type instanceof ErrorClass || type.getContainer() instanceof ErrorClass || type == NO_TYPE);
    }
}
