package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import kotlin.reflect.KFunction;
import kotlin.reflect.KProperty;

/** kotlin-reflect ReflectJvmMapping (javaField, javaMethod); kotlin-reflect is not on the class path here. */
public final class ReflectAccess {
    private ReflectAccess() {
    }

    public static Field javaField(KProperty property) {
        throw new UnsupportedOperationException("kotlin-reflect is not available");
    }

    public static Method javaMethod(KFunction function) {
        throw new UnsupportedOperationException("kotlin-reflect is not available");
    }
}
