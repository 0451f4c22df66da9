/*
 * Immutable header list stored as one flat array that alternates names and values, so pair i sits
 * at indexes 2i and 2i+1. getValue scans that array directly. Iteration and toString walk the
 * pairs by index through nameAt and valueAt, and newBuilder copies the array into a mutable
 * builder. Equality and hashing compare the whole array in order.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.internal.ProgressionUtilKt;
import kotlin.collections.CollectionsKt;

public final class Headers implements Iterable, Keyed {
    public final String[] namesAndValues;

    public Headers(String[] strArr) {
        this.namesAndValues = strArr;
    }

    /** Returns the value of the last header with the given name, ignoring case, or null. */
    public final String getValue(String str) {
        str.getClass();
        String[] strArr = this.namesAndValues;
        // Starts at the last name slot. For three pairs the array has 6 entries, so length is 4,
        // and getProgressionLastElement(4, 0, -2) gives 0, the first name slot.
        int length = strArr.length - 2;
        int last = ProgressionUtilKt.getProgressionLastElement(length, 0, -2);
        // An empty array gives length -2 and last 0, so this test fails and null is returned.
        if (last <= length) {
            // Scans backwards two slots at a time, so the last matching name wins. Reaching the
            // first name slot without a match returns null.
            for (; !str.equalsIgnoreCase(strArr[length]); length -= 2) {
                if (length == last) {
                    return null;
                }
            }
            return strArr[length + 1];
        }
        return null;
    }

    public final String nameAt(int i) {
        return this.namesAndValues[i * 2];
    }

    public final HeadersBuilder newBuilder() {
        HeadersBuilder headersBuilder = new HeadersBuilder();
        // The builder receives its own list of the names and values, so later builder edits leave
        // this array unchanged.
        CollectionsKt.addAll(headersBuilder.namesAndValues, this.namesAndValues);
        return headersBuilder;
    }

    public final String valueAt(int i) {
        return this.namesAndValues[(i * 2) + 1];
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Headers) {
            String[] strArr = ((Headers) obj).namesAndValues;
            // Order and name case both matter: the same headers in another order or spelling case
            // are not equal.
            if (Arrays.equals(this.namesAndValues, strArr)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.namesAndValues);
    }

    @Override
    public final Iterator iterator() {
        // Builds all name-value Pairs up front, so the iterator walks the array as it was when
        // iterator was called.
        int size = size();
        Pair[] pairArr = new Pair[size];
        for (int i = 0; i < size; i++) {
            String name = nameAt(i);
            String value = valueAt(i);
            pairArr[i] = new Pair(name, value);
        }
        return new PairIterator(pairArr);
    }

    public final int size() {
        return this.namesAndValues.length / 2;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        int size = size();
        for (int i = 0; i < size; i++) {
            String name = nameAt(i);
            String value = valueAt(i);
            sb.append(name);
            sb.append(": ");
            // Values whose names HeaderRedactor.isSensitive flags are printed as a mask instead of
            // their text.
            if (HeaderRedactor.isSensitive(name)) {
                value = "██";
            }
            sb.append(value);
            sb.append("\n");
        }
        return sb.toString();
    }
}
