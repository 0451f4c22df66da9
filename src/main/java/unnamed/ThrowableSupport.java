/*
 * Looks up Throwable's public addSuppressed(Throwable) method once, when the class is initialized.
 * It stores the method in addSuppressedMethod so other code can call it reflectively, and the
 * field stays null when no such method exists.
 */
package unnamed;

import java.lang.reflect.Method;
import kotlin.jvm.internal.Intrinsics;

public abstract class ThrowableSupport {
    public static final Method addSuppressedMethod;

    static {
        // getMethods lists only public methods, including inherited ones.
        Method[] methods = Throwable.class.getMethods();
        methods.getClass();
        int length = methods.length;
        int i = 0;
        int index = 0;
        Method method = null;
        while (true) {
            if (index >= length) {
                break;
            }
            Method candidate = methods[index];
            if (Intrinsics.areEqual(candidate.getName(), "addSuppressed")) {
                Class[] parameterTypes = candidate.getParameterTypes();
                parameterTypes.getClass();
                // Matches only an overload with exactly one parameter whose type is Throwable
                // itself.
                if (Intrinsics.areEqual(parameterTypes.length == 1 ? parameterTypes[0] : null, Throwable.class)) {
                    method = candidate;
                    break;
                }
            }
            index++;
        }
        addSuppressedMethod = method;
        int length2 = methods.length;
        while (true) {
            if (i >= length2) {
                break;
            } else if (Intrinsics.areEqual(methods[i].getName(), "getSuppressed")) {
                break;
            } else {
                i++;
            }
        }
    }
}
