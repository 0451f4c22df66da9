/*
 * A static factory: of builds a ValuePair from the name and flag exactly as given.
 */
package unnamed;

/** kotlin-reflect ClassId.fromString(name, isLocal). */
public final class ValuePairs {
    private ValuePairs() {
    }

    public static ValuePair of(String qualifiedName, boolean local) {
        return new ValuePair(qualifiedName, local);
    }
}
