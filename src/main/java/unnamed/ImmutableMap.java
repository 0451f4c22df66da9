package unnamed;

/** Guava ImmutableMap (a shaded copy). */
public abstract class ImmutableMap {
    public abstract Object get(Object key);
}
