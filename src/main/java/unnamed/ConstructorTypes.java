/*
 * Produces a constructor's parameter types with reflection, handling the hidden enclosing-instance
 * parameter of inner (non-static nested) classes consistently. getDeclaredParameterTypes removes
 * that parameter from the generic types when it is present. getParameterTypesWithOuter then adds
 * the enclosing class back as the first entry. For Outer.Inner(String), both paths end as [Outer,
 * String].
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;

public abstract class ConstructorTypes {

    public static final Type[] getParameterTypesWithOuter(Constructor constructor) {
        Class outerClass;
        Class declaringClass = constructor.getDeclaringClass();
        Class<?> enclosingClass = declaringClass.getDeclaringClass();
        // Only non-static member classes carry an enclosing instance; top-level and static nested
        // classes return their declared types unchanged.
        if (enclosingClass == null || Modifier.isStatic(declaringClass.getModifiers())) {
            outerClass = null;
        } else {
            outerClass = enclosingClass;
        }
        if (outerClass != null) {
            // Collects the enclosing class followed by the declared types, then copies the
            // collected list into an array.
            HeadersBuilder spreadList = new HeadersBuilder();
            spreadList.add(outerClass);
            spreadList.addAll(getDeclaredParameterTypes(constructor));
            ArrayList arrayList = spreadList.namesAndValues;
            return (Type[]) arrayList.toArray(new Type[arrayList.size()]);
        }
        return getDeclaredParameterTypes(constructor);
    }

    public static final Type[] getDeclaredParameterTypes(Constructor constructor) {
        Class<?> declaringClass;
        boolean nonNegative;
        Collection collection;
        Type[] genericParameterTypes = constructor.getGenericParameterTypes();
        Class<?>[] parameterTypes = constructor.getParameterTypes();
        // When the generic and raw arrays have the same length for an inner class, the generic
        // array still starts with the enclosing instance. For Inner(String), both are [Outer,
        // String], and only the last length-1 entries are kept, which gives [String].
        if (genericParameterTypes.length == parameterTypes.length && !Modifier.isStatic((declaringClass = constructor.getDeclaringClass()).getModifiers()) && declaringClass.getDeclaringClass() != null) {
            int length = genericParameterTypes.length - 1;
            // A zero-length array clamps to 0 and yields an empty result.
            if (length < 0) {
                length = 0;
            }
            if (length >= 0) {
                nonNegative = true;
            } else {
                nonNegative = false;
            }
            if (nonNegative) {
                int count = length >= 0 ? length : 0;
                if (count == 0) {
                    collection = EmptyList.INSTANCE;
                } else {
                    int total = genericParameterTypes.length;
                    if (count >= total) {
                        collection = ArraysKt.toList(genericParameterTypes);
                    } else if (count == 1) {
                        // With a single kept entry, that entry is the last generic type.
                        collection = CollectionsKt.listOf(genericParameterTypes[total - 1]);
                    } else {
                        collection = Arrays.asList(ArraysKt.copyOfRange(genericParameterTypes, total - count, total));
                        collection.getClass();
                    }
                }
                return (Type[]) collection.toArray(new Type[0]);
            }
            Errors.fail(StringUtils.format("Requested element count ", length, " is less than zero."));
            return null;
        }
        // Otherwise the generic types are returned as reported, for example [String] when they
        // already omit the enclosing instance.
        return genericParameterTypes;
    }
}
