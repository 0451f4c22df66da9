package unnamed;

/** javax.inject.Provider as Dagger factories implement it. */
public interface ValueProvider {
    Object get();
}
