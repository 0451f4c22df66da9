/*
 * Abstract lookup of the qualifiers stored at a given index.
 */
package unnamed;

/** kotlin-reflect IndexedJavaTypeQualifiers. */
public abstract class IndexedQualifiers {
    public abstract Object qualifiersAt(int index);
}
