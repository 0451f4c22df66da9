/*
 * An immutable value of a name plus a local flag. Equality and the hash use both fields, while the
 * text form is the name alone.
 */
package unnamed;

/** kotlin-reflect ClassId: a qualified class name and whether the class is local. */
public final class ValuePair {
    public final String qualifiedName;
    public final boolean local;

    public ValuePair(String qualifiedName, boolean local) {
        this.qualifiedName = qualifiedName;
        this.local = local;
    }

    @Override
    public boolean equals(Object other) {
        // Two pairs are equal only when both the flag and the name match. A pair with a null name
        // throws NullPointerException here instead of returning false.
        return other instanceof ValuePair && ((ValuePair) other).local == local
                && ((ValuePair) other).qualifiedName.equals(qualifiedName);
    }

    @Override
    public int hashCode() {
        // Name "a" (hash 97) with local true gives 97*31+1 = 3008, and the non-local twin gives
        // 3007, so the two land in different buckets.
        return qualifiedName.hashCode() * 31 + (local ? 1 : 0);
    }

    @Override
    public String toString() {
        // The flag is dropped, so a local pair and a non-local pair with the same name print the
        // same.
        return qualifiedName;
    }
}
