/*
 * Builds a type substitution that maps the type constructor of each type parameter of one owner to
 * a TypeArgument wrapping the default type of the parameter at the same position on another owner.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public abstract class StateMerger {
    public static final TypeSubstitutionMap merge(TypeParameterOwner called, TypeParameterOwner used) {
        called.typeParameters().size();
        used.typeParameters().size();
        Iterable calledParameters = called.typeParameters();
        // Presizes the list from the collection size, or 10 when the iterable is not a collection.
        ArrayList typeConstructors = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(calledParameters, 10));
        for (TypeParameterInfo parameter : (Iterable<TypeParameterInfo>) calledParameters) {
            typeConstructors.add(parameter.typeConstructor());
        }
        Iterable usedParameters = used.typeParameters();
        ArrayList typeArguments = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(usedParameters, 10));
        Iterator<TypeParameterInfo> it = ((Iterable<TypeParameterInfo>) usedParameters).iterator();
        while (it.hasNext()) {
            PlainType defaultType = it.next().defaultType();
            typeArguments.add(new TypeArgument(defaultType));
        }
        // zip stops at the shorter list, so parameters past the shorter owner's count get no
        // entry. If two constructors are equal, toMap keeps the later pairing.
        return new TypeSubstitutionMap(1, MapsKt.toMap(CollectionsKt.zip(typeConstructors, typeArguments)));
    }
}
