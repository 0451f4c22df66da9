package unnamed;

/**
 * kotlin-reflect Name: an identifier, or a special name written in angle brackets such as
 * "<Error class: x>".
 */
public final class Query implements Comparable<Query> {
    public final String name;
    public final boolean special;

    private Query(String name, boolean special) {
        this.name = name;
        this.special = special;
    }

    public static Query special(String name) {
        if (!name.startsWith("<")) {
            throw new IllegalArgumentException("special name must start with '<': " + name);
        }
        return new Query(name, true);
    }

    /** Names starting with '<' are special, all others are identifiers. */
    public static Query parse(String name) {
        return name.startsWith("<") ? special(name) : new Query(name, false);
    }

    public String asString() {
        return name;
    }

    @Override
    public int compareTo(Query other) {
        return name.compareTo(other.name);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Query && ((Query) other).special == special && ((Query) other).name.equals(name);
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
    public static Query of(String name) {
        return new Query(name, false);
    }

    public static Query named(String name) {
        return of(name);
    }
}
