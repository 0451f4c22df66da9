/*
 * Turns a Java Class into its Kotlin KClass through the Kotlin runtime's Reflection.
 */
package unnamed;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/** kotlin.jvm.internal.Reflection.getOrCreateKotlinClass. */
public final class ClassReflection {
    /**
     * Shared instance; the private constructor keeps it the only one.
     */
    public static final ClassReflection INSTANCE = new ClassReflection();

    private ClassReflection() {
    }

    public KClass getKotlinClass(Class type) {
        return Reflection.getOrCreateKotlinClass(type);
    }
}
