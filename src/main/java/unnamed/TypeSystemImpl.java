/*
 * Gathers static queries and conversions over type references, constructors, arguments, and
 * captured or flexible types in one class that cannot be instantiated. The class holds no state.
 * Each public method ends at the same throw, so it never produces a result and never inspects an
 * argument, including a null one. Callers receive an UnsupportedOperationException that carries
 * the message from unsupported().
 */
package unnamed;

import java.util.Collection;

/**
 * kotlin-reflect ClassicTypeSystemContext default methods, as static calls. Only the declarations
 * are kept: the app never reaches the kotlin-reflect type system, so every query throws.
 */
public final class TypeSystemImpl {
    /**
     * The constructor is private, so the class is used only through its static methods.
     */
    private TypeSystemImpl() {
    }

    /**
     * The method throws before comparing anything, so even two identical references get the
     * exception instead of true.
     */
    public static boolean identicalArguments(SimpleTypeRef a, SimpleTypeRef b) {
        throw unsupported();
    }

    /**
     * The index is never checked, so a negative or too-large index fails in the same way as a
     * valid one.
     */
    public static TypeParameterRef getParameter(TypeConstructorRef constructor, int index) {
        throw unsupported();
    }

    public static boolean isAnyConstructor(TypeConstructorRef constructor) {
        throw unsupported();
    }

    public static boolean areEqualTypeConstructors(TypeConstructorRef first, TypeConstructorRef second) {
        throw unsupported();
    }

    public static boolean isClassTypeConstructor(TypeConstructorRef constructor) {
        throw unsupported();
    }

    /**
     * Nullability has no answer here; the exception replaces both true and false.
     */
    public static boolean isMarkedNullable(SimpleTypeRef type) {
        throw unsupported();
    }

    /**
     * A type of the wrong kind gets no null back; the throw comes before any check of the type.
     */
    public static SimpleTypeImpl asSimpleType(TypeRef type) {
        throw unsupported();
    }

    public static CapturedTypeRef asCapturedType(TypeOperations context, RigidTypeRef type) {
        throw unsupported();
    }

    public static TypeConstructorRef typeConstructor(SimpleTypeRef type) {
        throw unsupported();
    }

    /**
     * No count is computed, so a caller cannot use it to bound a loop over getArgument.
     */
    public static int argumentsCount(TypeRef type) {
        throw unsupported();
    }

    public static TypeArgumentRef getArgument(TypeRef type, int index) {
        throw unsupported();
    }

    public static VarianceKind getParameterVariance(TypeParameterRef parameter) {
        throw unsupported();
    }

    /**
     * This void check still throws, so a call to it never passes silently.
     */
    public static void checkBuilderStubType(SimpleTypeRef type) {
        throw unsupported();
    }

    public static FlexibleTypeImpl asFlexibleType(TypeRef type) {
        throw unsupported();
    }

    public static SimpleTypeImpl lowerBound(FlexibleTypeRef type) {
        throw unsupported();
    }

    public static SimpleTypeImpl upperBound(FlexibleTypeRef type) {
        throw unsupported();
    }

    public static TypeRef lowerType(CapturedTypeRef capturedType) {
        throw unsupported();
    }

    public static Collection supertypes(TypeConstructorRef constructor) {
        throw unsupported();
    }

    public static boolean isIntersectionConstructor(TypeConstructorRef constructor) {
        throw unsupported();
    }

    public static CaptureKind captureStatus(CapturedTypeRef capturedType) {
        throw unsupported();
    }

    public static boolean isNullableType(TypeRef type) {
        throw unsupported();
    }

    public static NotNullTypeImpl asDefinitelyNotNullType(SimpleTypeRef type) {
        throw unsupported();
    }

    public static boolean isDenotable(TypeConstructorRef constructor) {
        throw unsupported();
    }

    public static SimpleTypeRef originalOrSelf(SimpleTypeRef type) {
        throw unsupported();
    }

    public static TypeRef makeDefinitelyNotNullOrNotNull(TypeRef type) {
        throw unsupported();
    }

    public static boolean hasRecursiveBounds(TypeParameterRef parameter, TypeConstructorRef selfConstructor) {
        throw unsupported();
    }

    public static boolean isIntegerLiteralConstructor(TypeConstructorRef constructor) {
        throw unsupported();
    }

    public static boolean isProjectionNotNull(CapturedTypeRef capturedType) {
        throw unsupported();
    }

    /**
     * The nullable flag is ignored, and no copy of the type is built for either value.
     */
    public static SimpleTypeImpl withNullability(SimpleTypeRef type, boolean nullable) {
        throw unsupported();
    }

    public static boolean isCommonFinalClassConstructor(TypeConstructorRef constructor) {
        throw unsupported();
    }

    public static void checkStubType(SimpleTypeRef type) {
        throw unsupported();
    }

    public static int parametersCount(TypeConstructorRef constructor) {
        throw unsupported();
    }

    public static boolean isStarProjection(TypeArgumentRef argument) {
        throw unsupported();
    }

    public static TypeArgumentListRef asArgumentList(SimpleTypeRef type) {
        throw unsupported();
    }

    public static VarianceKind getArgumentVariance(TypeArgumentRef argument) {
        throw unsupported();
    }

    /**
     * The context argument is never used; the throw comes first.
     */
    public static SupertypePolicy supertypePolicy(TypeOperations context, SimpleTypeRef type) {
        throw unsupported();
    }

    /**
     * Neither bound is read, so mismatched or null bounds reach the same exception.
     */
    public static UnwrappedTypeImpl createFlexibleType(TypeOperations context, RigidTypeRef lowerBound, RigidTypeRef upperBound) {
        throw unsupported();
    }

    public static TypeRef prepareType(TypeOperations context, TypeRef type) {
        throw unsupported();
    }

    public static TypeRef getArgumentType(TypeOperations context, TypeArgumentRef argument) {
        throw unsupported();
    }

    public static boolean isNothingConstructor(TypeConstructorRef constructor) {
        throw unsupported();
    }

    public static Collection correspondingSupertypes(TypeOperations context, SimpleTypeRef type) {
        throw unsupported();
    }

    public static CapturedTypeConstructorRef capturedTypeConstructor(CapturedTypeRef capturedType) {
        throw unsupported();
    }

    public static boolean isDynamicType(TypeRef type) {
        throw unsupported();
    }

    public static TypeArgumentRef asTypeArgument(TypeRef type) {
        throw unsupported();
    }

    /**
     * Like every method above, this one throws before touching the captured type constructor.
     */
    public static TypeArgumentRef projection(CapturedTypeConstructorRef constructor) {
        throw unsupported();
    }

    /**
     * This helper returns the exception instead of throwing it, so each caller writes throw
     * unsupported() and the compiler accepts methods with return types that never reach a return
     * statement. Each call builds a new exception with the same message.
     */
    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("kotlin-reflect type system is not part of this app");
    }
}
