/*
 * Gathers shared singletons: the Defaults instance, a default Dispatcher built from DefaultOption,
 * and an empty collection.
 */
package unnamed;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
    public static final Dispatcher DEFAULT_CONFIG = new Dispatcher(DefaultOption.INSTANCE, 6);

    /** kotlin-reflect Annotations.EMPTY. */
    public static final EmptyCollection EMPTY = new EmptyCollection();
}
