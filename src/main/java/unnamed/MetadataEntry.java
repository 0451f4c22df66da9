/*
 * An immutable name/value pair compared by content, so equal pairs collapse into one inside a
 * HashSet.
 */
package unnamed;

import java.util.Objects;

/** datatransport SQLiteEventStore.Metadata: one name/value pair of an event. */
public final class MetadataEntry {
    public final String name;
    public final String value;

    public MetadataEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Null names or values compare safely through Objects.equals, and hashCode uses the same two
     * fields, keeping sets consistent.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof MetadataEntry && Objects.equals(((MetadataEntry) other).name, name)
                && Objects.equals(((MetadataEntry) other).value, value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }
}
