/*
 * Holds a copy of a list plus a count; equality, hashing and the text form use only the list, so
 * holders with the same items but different counts are equal.
 */
package unnamed;

import java.util.ArrayList;

public final class ListHolder {
    public final ArrayList items;
    public final int count;

    public ListHolder(ArrayList list, int count) {
        super();
        this.items = new ArrayList(list);
        this.count = count;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ListHolder)) {
            return false;
        }
        return this.items.equals(((ListHolder) obj).items);
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public final String toString() {
        return "{ " + this.items + " }";
    }
}
