/*
 * Builds, once at class load, a fixed table from owner keys (enum name and ordinal, collection and
 * map size, length, map keys, values and entries, and three lengthSized size keys) to replacement
 * names, then derives from it a grouping of key short names by replacement name, the key set, and
 * the set of key short names. Every derived field reads nameMap, so it must be assigned first in
 * the static block.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public abstract class BuiltinPropertyMaps {
  /**
   * Eleven fixed entries; for example the map "keys" key maps to "keySet", and each of the three
   * lengthSized "size" keys maps to "length".
   */
  public static final Map<Key, Name> nameMap;
  public static final LinkedHashMap nameToSignatures;
  public static final Set<Key> signatureKeys;
  public static final Set jvmNames;

  static {
    Key enumNameKey = StandardKeys.enumClass.child(Name.named("name")).toKey();
    Name enumNameValue = CommonNames.nameLabel;

    Key ordinalKey = StandardKeys.enumClass.child(Name.named("ordinal")).toKey();
    Name ordinalValue = Name.named("ordinal");

    Key collectionSizeKey = KeyPaths.child(StandardKeys.collection, "size");
    Name collectionSizeValue = Name.named("size");

    Key mapSizeKey = KeyPaths.child(StandardKeys.map, "size");
    Name mapSizeValue = Name.named("size");

    Key lengthKey = StandardKeys.lengthHolder.child(Name.named("length")).toKey();
    Name lengthValue = Name.named("length");

    Key mapKeysKey = KeyPaths.child(StandardKeys.map, "keys");
    Name keySetValue = Name.named("keySet");

    Key mapValuesKey = KeyPaths.child(StandardKeys.map, "values");
    Name valuesValue = Name.named("values");

    Key mapEntriesKey = KeyPaths.child(StandardKeys.map, "entries");
    Name entrySetValue = Name.named("entrySet");

    Key firstSizeKey = KeyPaths.child(StandardKeys.lengthSizedFirst, "size");
    Name firstLengthValue = Name.named("length");

    Key secondSizeKey = KeyPaths.child(StandardKeys.lengthSizedSecond, "size");
    Name secondLengthValue = Name.named("length");

    Key thirdSizeKey = KeyPaths.child(StandardKeys.lengthSizedThird, "size");
    Name thirdLengthValue = Name.named("length");

    // The order of these pairs sets the iteration order of nameMap and, through it, of
    // nameToSignatures and jvmNames.
    Pair[] pairArr = new Pair[]{new Pair(enumNameKey, enumNameValue),
        new Pair(ordinalKey, ordinalValue), new Pair(collectionSizeKey, collectionSizeValue),
        new Pair(mapSizeKey, mapSizeValue), new Pair(lengthKey, lengthValue),
        new Pair(mapKeysKey, keySetValue), new Pair(mapValuesKey, valuesValue),
        new Pair(mapEntriesKey, entrySetValue), new Pair(firstSizeKey, firstLengthValue),
        new Pair(secondSizeKey, secondLengthValue), new Pair(thirdSizeKey, thirdLengthValue)};
    nameMap = MapsKt.toMap(pairArr);

    Iterable<Map.Entry<Key, Name>> entries = nameMap.entrySet();
    // Pairs each key's short name with its mapped name; the collection "size" key gives (size,
    // size) while the first lengthSized key gives (size, length).
    ArrayList<Pair<Name, Name>> shortNamePairs =
        new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
    Iterator<Map.Entry<Key, Name>> entryIterator = entries.iterator();
    while (entryIterator.hasNext()) {
      Map.Entry<Key, Name> entry = entryIterator.next();
      shortNamePairs.add(new Pair(entry.getKey().fqName.getShortName(), entry.getValue()));
    }

    // Group the short names of the owner keys by the name they map to
    LinkedHashMap<Name, List<Name>> grouped = new LinkedHashMap<>();
    for (Pair<Name, Name> pair : shortNamePairs) {
      Name mappedName = (Name) pair.getSecond();
      Name shortName = (Name) pair.getFirst();

      List<Name> group = grouped.get(mappedName);
      if (group == null) {
        group = new ArrayList<>();
        grouped.put(mappedName, group);
      }
      group.add(shortName);
    }
    // Each group is deduplicated in first-seen order; the "length" group collects [length, size,
    // size, size] and becomes [length, size], and the "size" group [size, size] becomes [size].
    LinkedHashMap distinctGroups =
        new LinkedHashMap<>(MapsKt.mapCapacity(grouped.size()));
    for (Map.Entry<Name, List<Name>> groupEntry : grouped.entrySet()) {
      Name key = groupEntry.getKey();
      Iterable<Name> names = groupEntry.getValue();

      distinctGroups.put(key, CollectionsKt.toList(CollectionsKt.toMutableSet(names)));
    }
    nameToSignatures = distinctGroups;

    // For each entry, the owner key's parent name goes through JavaClassMapping.mapToJava, and
    // that class's package name, extended by the mapped name, is added to this set.
    LinkedHashSet javaKeys = new LinkedHashSet();
    for (Map.Entry<Key, Name> keyEntry : nameMap.entrySet()) {
      ClassIdentifier classRef = JavaClassMapping.mapToJava(keyEntry.getKey().parent().fqName);

      javaKeys.add(classRef.packageName.child(keyEntry.getValue()));
    }
    // The same key set nameMap exposes, so it holds the eleven keys in table order.
    signatureKeys = nameMap.keySet();

    ArrayList<Name> shortNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(signatureKeys, 10));
    Iterator<Key> keyIterator = signatureKeys.iterator();
    while (keyIterator.hasNext()) {
      shortNames.add(keyIterator.next().fqName.getShortName());
    }
    // Converting to a set collapses repeats: the eleven short names contain "size" five times and
    // reduce to seven names (name, ordinal, size, length, keys, values, entries).
    jvmNames = CollectionsKt.toSet(shortNames);
  }
}
