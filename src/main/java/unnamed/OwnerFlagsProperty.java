/*
 * Exposes the int flags field of a FlagsOwner as a mutable Kotlin property reference through one
 * shared INSTANCE.
 */
package unnamed;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

public final class OwnerFlagsProperty extends MutablePropertyReference1Impl {
    public static final OwnerFlagsProperty INSTANCE = new OwnerFlagsProperty(FlagsOwner.class, "flags", "getFlags$org_jetbrains_kotlin_kotlin_metadata()I", 0);

    /**
     * get boxes the field value. set narrows any Number with intValue, and a receiver of another
     * type fails the cast.
     */
    @Override
    public final Object get(Object obj) {
        return Integer.valueOf(((FlagsOwner) obj).flags);
    }

    @Override
    public final void set(Object obj, Object value) {
        ((FlagsOwner) obj).flags = ((Number) value).intValue();
    }

    public OwnerFlagsProperty(Class cls, String name, String signature, int flags) {
        super(cls, name, signature, flags);
    }
}
