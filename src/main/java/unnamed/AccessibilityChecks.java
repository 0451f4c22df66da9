/*
 * Reports whether a Kotlin property reference's Java members have all been made accessible through
 * reflection. It resolves the backing field and the getter through ReflectAccess, and the setter
 * too when the reference is mutable. It returns false as soon as any resolved member is not
 * accessible.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

import kotlin.jvm.internal.MutablePropertyReference;
import kotlin.jvm.internal.PropertyReference;

public abstract class AccessibilityChecks {
    public static final boolean isAccessible(PropertyReference member) {
        if (member instanceof MutablePropertyReference) {
            AccessibleObject memberField = ReflectAccess.javaField(member);
            // A member that resolves to null counts as passing; only a member that resolves and is
            // inaccessible fails the check.
            if (memberField != null ? !memberField.isAccessible() : false) {
                return false;
            }
            AccessibleObject getter = ReflectAccess.javaMethod(member.getGetter());
            if (getter != null ? !getter.isAccessible() : false) {
                return false;
            }
            AccessibleObject setter = ReflectAccess.javaMethod(((MutablePropertyReference) member).getSetter());
            if (setter != null ? !setter.isAccessible() : false) {
                return false;
            }
        } else {
            AccessibleObject memberField = ReflectAccess.javaField(member);
            if (memberField != null ? !memberField.isAccessible() : false) {
                return false;
            }
            AccessibleObject getter = ReflectAccess.javaMethod(member.getGetter());
            if (getter != null ? !getter.isAccessible() : false) {
                return false;
            }
        }
        return true;
    }
}
