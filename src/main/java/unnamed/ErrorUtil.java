package unnamed;

/** Builder and throw helpers of a shaded ML Kit encoder (firebase-encoders FieldDescriptor building). */
public final class ErrorUtil {
    private ErrorUtil() {
    }

    public static void fail(Object field) {
    }

    public static <T> T typed(Class<?> annotationType, T property) {
        return property;
    }

    public static <T> T nested(T property, int tag) {
        return property;
    }

    public static RuntimeException toError(Object value) {
        throw new UnsupportedOperationException();
    }
}
