/*
 * A read-only list view over a fixed array of enum constants, exposed as Kotlin's EnumEntries.
 * Membership and index lookups assume the array is in ordinal order. A constant's ordinal is used
 * directly as its index, and the slot must hold that very constant, so each lookup takes constant
 * time.
 */
package unnamed;

import java.io.Serializable;
import java.util.RandomAccess;

import kotlin.collections.AbstractList;

public final class EnumEntries extends AbstractList implements kotlin.enums.EnumEntries, RandomAccess, Serializable {
    public final Enum[] entries;

    public EnumEntries(Enum[] enumArr) {
        super();
        this.entries = enumArr;
    }

    @Override
    public final int getSize() {
        return this.entries.length;
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Enum) {
            Enum entry = (Enum) obj;
            int ordinal = entry.ordinal();
            Enum[] enumArr = this.entries;
            // A constant of another enum type, or one whose ordinal is out of range, fails this
            // identity test. For example, an entry with ordinal 2 matches only if entries[2] is
            // that same object.
            if ((ordinal >= 0 && ordinal < enumArr.length ? enumArr[ordinal] : null) == entry) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object get(int i) {
        Enum[] enumArr = this.entries;
        int length = enumArr.length;
        if (i >= 0 && i < length) {
            return enumArr[i];
        }
        Errors.indexOutOfBounds(Chains.describeIndex("index: ", i, length, ", size: "));
        return null;
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum entry = (Enum) obj;
        int ordinal = entry.ordinal();
        Enum[] enumArr = this.entries;
        if ((ordinal >= 0 && ordinal < enumArr.length ? enumArr[ordinal] : null) == entry) {
            return ordinal;
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum entry = (Enum) obj;
        int ordinal = entry.ordinal();
        Enum[] enumArr = this.entries;
        // Uses the same lookup as indexOf, because a matching constant can only sit at its own
        // ordinal.
        if ((ordinal >= 0 && ordinal < enumArr.length ? enumArr[ordinal] : null) == entry) {
            return ordinal;
        }
        return -1;
    }
}
