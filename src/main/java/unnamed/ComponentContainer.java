package unnamed;

/** Firebase components ComponentContainer: looks a dependency up by its class. */
public interface ComponentContainer {
    Object get(Class<?> type);
}
