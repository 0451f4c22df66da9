/*
 * Builds ClassIdentifier values by pairing one of the StandardPackages package names with a short
 * Name made from a string. It also provides a helper that swaps the keys and values of a
 * LinkedHashMap.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

public abstract class ClassIds {
    public static final ClassIdentifier fromNameInHostedPackage(String name) {
        return new ClassIdentifier(StandardPackages.hostedPackage, Name.of(name));
    }

    public static final ClassIdentifier fromNameInDefaultPackage(String name) {
        return new ClassIdentifier(StandardPackages.defaultPackage, Name.of(name));
    }

    public static final ClassIdentifier fromNameInCollectionPackage(String name) {
        return new ClassIdentifier(StandardPackages.collectionPackage, Name.of(name));
    }

    /**
     * Keeps the source iteration order and starts with a capacity of at least 16. When two keys
     * share a value, the later key overwrites the earlier one in the result.
     */
    public static final LinkedHashMap invertMap(LinkedHashMap map) {
        Iterable<Map.Entry> entrySet = map.entrySet();
        int mapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entrySet, 10));
        if (mapCapacity < 16) {
            mapCapacity = 16;
        }
        LinkedHashMap inverted = new LinkedHashMap(mapCapacity);
        for (Map.Entry entry : entrySet) {
            inverted.put(entry.getValue(), entry.getKey());
        }
        return inverted;
    }

    /**
     * Appends the short name of StandardPackages.suffixClass to the given name and places the
     * result in that class's package. For example, "Foo" with a short name of "Bar" gives
     * "FooBar".
     */
    public static final ClassIdentifier fromNameWithSuffix(Name name) {
        ClassIdentifier classId = StandardPackages.suffixClass;
        return new ClassIdentifier(classId.packageName, Name.of(name.asString().concat(classId.shortName().asString())));
    }

    public static final ClassIdentifier fromNameInBuiltinPackage(String name) {
        return new ClassIdentifier(StandardPackages.builtinPackage, Name.of(name));
    }

    /**
     * Prefixes "U" to the given identifier's short name in the default package; for example,
     * "IntArray" becomes "UIntArray".
     */
    public static final ClassIdentifier unsignedArrayId(ClassIdentifier classId) {
        return new ClassIdentifier(StandardPackages.defaultPackage, Name.of("U".concat(classId.shortName().asString())));
    }
}
