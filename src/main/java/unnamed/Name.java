package unnamed;

/**
 * kotlin-reflect Name: an identifier, or a special name written in angle brackets such as
 * "<Error class: x>".
 */
public final class Name implements Comparable<Name> {
    public final String name;
    public final boolean special;

    private Name(String name, boolean special) {
        this.name = name;
        this.special = special;
    }

    public static Name special(String name) {
        if (!name.startsWith("<")) {
            throw new IllegalArgumentException("special name must start with '<': " + name);
        }
        return new Name(name, true);
    }

    /** Names starting with '<' are special, all others are identifiers. */
    public static Name parse(String name) {
        return name.startsWith("<") ? special(name) : new Name(name, false);
    }

    public String asString() {
        return name;
    }

    @Override
    public int compareTo(Name other) {
        return name.compareTo(other.name);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Name && ((Name) other).special == special && ((Name) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + (special ? 1 : 0);
    }

    @Override
    public String toString() {
        return name;
    }

    /** kotlin-reflect Name.identifier. */
    public static Name of(String name) {
        return new Name(name, false);
    }

    public static Name named(String name) {
        return of(name);
    }
}
