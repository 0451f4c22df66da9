/*
 * Exposes the int flags field of a FlagsContainer as a readable and writable Kotlin property
 * reference, shared through one INSTANCE.
 */
package unnamed;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

public final class ContainerFlagsProperty extends MutablePropertyReference1Impl {
    public static final ContainerFlagsProperty INSTANCE = new ContainerFlagsProperty(FlagsContainer.class, "flags", "getFlags$org_jetbrains_kotlin_kotlin_metadata()I", 0);

    @Override
    public final Object get(Object obj) {
        // The field value is boxed, and a receiver that is not a FlagsContainer fails the cast.
        return Integer.valueOf(((FlagsContainer) obj).flags);
    }

    /**
     * Any Number is narrowed with intValue, so a Long of 5 is stored as 5.
     */
    @Override
    public final void set(Object obj, Object value) {
        ((FlagsContainer) obj).flags = ((Number) value).intValue();
    }

    public ContainerFlagsProperty(Class cls, String name, String signature, int flags) {
        super(cls, name, signature, flags);
    }
}
