/*
 * Pairs a mutable name with an enabled flag, which default to null and false.
 */
package unnamed;

public final class NamedFlag {
    public String name;
    public boolean enabled;
}
