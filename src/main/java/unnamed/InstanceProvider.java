/*
 * Supplies an object each time get() is called.
 */
package unnamed;

/** javax.inject.Provider. */
public interface InstanceProvider {
    Object get();
}
