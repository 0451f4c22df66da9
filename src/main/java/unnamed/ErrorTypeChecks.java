/*
 * Tells error types apart from others: true for ErrorType and its subclasses, and false for null.
 */
package unnamed;

/** kotlin-reflect KotlinType.isError(). */
public final class ErrorTypeChecks {
    private ErrorTypeChecks() {
    }

    public static boolean isError(UnwrappedTypeImpl type) {
        return type instanceof ErrorType;
    }
}
