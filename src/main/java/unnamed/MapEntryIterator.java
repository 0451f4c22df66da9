/*
 * An iterator over an IndexedMap that returns itself as every entry, so each result of next is
 * only a view of the current index, not a stored pair. next sets the valid flag and remove clears
 * it. While the flag is false, the entry methods raise an unsupported-operation error. remove
 * deletes the current slot and moves index and last back by one, so the following next reads the
 * same index again.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapEntryIterator implements Iterator, Map.Entry {
    public final IndexedMap map;
    public boolean valid;
    public int last;
    public int index;

    public MapEntryIterator(IndexedMap owner) {
        this.map = owner;
        this.valid = false;
        // last is the highest index, which is the size minus one. index starts at -1 so the first
        // next moves to 0. An empty map gives last = -1, so hasNext is false straight away.
        this.last = owner.getSize() - 1;
        this.index = -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!this.valid) {
            Errors.unsupportedOperation("This container does not support retaining Map.Entry objects");
            return false;
        } else if (!(obj instanceof Map.Entry)) {
            return false;
        } else {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            IndexedMap owner = this.map;
            int i = this.index;
            Object currentKey = owner.entryAt(i, 0);
            // Keys are compared by identity first and then by equals, with null matching only
            // null; values use the same rule below.
            if (key != currentKey && (key == null || !key.equals(currentKey))) {
                return false;
            }
            Object value = entry.getValue();
            Object currentValue = owner.entryAt(this.index, 1);
            if (value == currentValue || (value != null && value.equals(currentValue))) {
                return true;
            }
            return false;
        }
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        if (this.valid) {
            return this.map.entryAt(this.index, 0);
        }
        Errors.unsupportedOperation("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        if (this.valid) {
            return this.map.entryAt(this.index, 1);
        }
        Errors.unsupportedOperation("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.last;
    }

    @Override
    public final int hashCode() {
        if (this.valid) {
            IndexedMap owner = this.map;
            Object currentKey = owner.entryAt(this.index, 0);
            Object currentValue = owner.entryAt(this.index, 1);
            int i = 0;
            // Follows the Map.Entry hash rule, key hash XOR value hash, with null counting as 0.
            // For example, a key hash of 6 and a value hash of 3 give 5.
            int hashCode = currentKey == null ? 0 : currentKey.hashCode();
            if (currentValue != null) {
                i = currentValue.hashCode();
            }
            return hashCode ^ i;
        }
        Errors.unsupportedOperation("This container does not support retaining Map.Entry objects");
        return 0;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (hasNext()) {
            this.index++;
            this.valid = true;
            return this;
        }
        Errors.noSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        if (this.valid) {
            this.map.removeAt(this.index);
            this.index--;
            this.last--;
            this.valid = false;
            return;
        }
        // Calling remove twice in a row, or before any next, fails here because valid is false.
        throw new IllegalStateException();
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        if (this.valid) {
            return this.map.setValueAt(this.index, obj);
        }
        Errors.unsupportedOperation("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final String toString() {
        // Calling toString before next or after remove raises the same error as getKey.
        return getKey() + "=" + getValue();
    }
}
