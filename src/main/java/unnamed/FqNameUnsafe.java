/*
 * Represents a dotted qualified name as a string and derives its parent and last segment only when
 * asked, caching them in transient fields. The empty string is the root, which has neither a
 * parent nor a short name. child appends a segment to build a longer name, and pathSegments walks
 * parents back to the root to list the segments in order. toKey wraps the name in a Key once and
 * reuses it, and isSafe checks that cache or the absence of '<'.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FqNameUnsafe {
    public static final Name ROOT = Name.of("<root>");
    public final String fqName;
    /**
     * Set by the three-argument constructor or filled later by computeParentAndShortName. Being
     * transient, it is not serialized.
     */
    public transient FqNameUnsafe parent;
    public transient Name shortName;
    /**
     * Cached result of toKey. When it is present, isSafe returns true without scanning the string.
     */
    public transient Key safeName;

    static {
        Pattern.compile("\\.");
    }

    /**
     * Recurses to the root and appends each short name on the way back, so "a.b.c" yields [a, b,
     * c] and the root yields an empty mutable list.
     */
    public static final List<Name> pathSegments(FqNameUnsafe fqNameUnsafe) {
        if (fqNameUnsafe.isRoot()) {
            return new ArrayList();
        }
        List<Name> segments = pathSegments(fqNameUnsafe.getParent());
        segments.add(fqNameUnsafe.getShortName());
        return segments;
    }

    /**
     * Splits at the last dot outside backticks, so "a.`b.c`" gets parent "a" and a short name
     * parsed from "`b.c`". A name with no such dot gets Key.ROOT's name as its parent.
     */
    public final void computeParentAndShortName() {
        String str = this.fqName;
        int inBackticks = 0;
        int dotIndex = -1;
        // Scan backwards for the last dot outside backticks, skipping escaped characters.
        for (int index = str.length() - 1; -1 < index; index--) {
            char ch = str.charAt(index);
            if (ch != '.' || inBackticks != 0) {
                if (ch == '`') {
                    inBackticks = inBackticks == 0 ? 1 : 0;
                } else if (ch == '\\') {
                    // Because the scan runs backwards, this skips the character just left of the
                    // backslash, so that character is never taken as a dot or a backtick.
                    index--;
                }
            } else {
                dotIndex = index;
                break;
            }
        }
        if (dotIndex >= 0) {
            this.shortName = Name.parse(str.substring(dotIndex + 1));
            this.parent = new FqNameUnsafe(str.substring(0, dotIndex));
            return;
        }
        this.shortName = Name.parse(str);
        this.parent = Key.ROOT.fqName;
    }

    public final FqNameUnsafe child(Name query) {
        boolean isRoot = isRoot();
        String str = this.fqName;
        // The root adds no leading dot, so a child x of the root is "x", not ".x". Parent and
        // short name are set right away, so no later split is needed.
        String childName = isRoot ? query.asString() : str + '.' + query.asString();
        return new FqNameUnsafe(childName, this, query);
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof FqNameUnsafe) && Intrinsics.areEqual(this.fqName, ((FqNameUnsafe) obj).fqName));
    }

    public final FqNameUnsafe getParent() {
        FqNameUnsafe fqNameUnsafe = this.parent;
        if (fqNameUnsafe != null) {
            return fqNameUnsafe;
        }
        // The root has nothing to split, so Errors.throwIllegalState is called with "root".
        if (!isRoot()) {
            computeParentAndShortName();
            return this.parent;
        }
        Errors.throwIllegalState("root");
        return null;
    }

    public final Name getShortName() {
        Name query = this.shortName;
        if (query != null) {
            return query;
        }
        if (!isRoot()) {
            computeParentAndShortName();
            return this.shortName;
        }
        Errors.throwIllegalState("root");
        return null;
    }

    @Override
    public final int hashCode() {
        return this.fqName.hashCode();
    }

    public final boolean isRoot() {
        return this.fqName.length() == 0;
    }

    public final boolean isSafe() {
        // A name containing '<' counts as safe only after a Key has been cached for it.
        return this.safeName != null || StringsKt.indexOf(this.fqName, '<', 0, false) < 0;
    }

    /**
     * Matches only the whole first segment: "foo.bar" starts with foo, but "foobar.x" does not
     * because the segment lengths differ.
     */
    public final boolean startsWith(Name query) {
        if (isRoot()) {
            return false;
        }
        String str = this.fqName;
        int firstDot = StringsKt.indexOf(str, '.', 0, false);
        if (firstDot == -1) {
            firstDot = str.length();
        }
        String segment = query.asString();
        return firstDot == segment.length() && StringsKt.regionMatches(this.fqName, 0, segment, 0, firstDot, false);
    }

    public final Key toKey() {
        Key key = this.safeName;
        if (key != null) {
            return key;
        }
        Key created = new Key(this);
        // The Key is cached, so repeated calls return the same Key.
        this.safeName = created;
        return created;
    }

    @Override
    public final String toString() {
        if (isRoot()) {
            return ROOT.asString();
        }
        return this.fqName;
    }

    public FqNameUnsafe(Key safeName, String fqName) {
        this.fqName = fqName;
        this.safeName = safeName;
    }

    public FqNameUnsafe(String fqName) {
        this.fqName = fqName;
    }

    public FqNameUnsafe(String fqName, FqNameUnsafe parent, Name shortName) {
        this.fqName = fqName;
        this.parent = parent;
        this.shortName = shortName;
    }
}
