/*
 * Abstract factory that builds a StateHandle from a StateSource and a StateOwner.
 */
package unnamed;

public abstract class StateFactory {
    public abstract StateHandle create(StateSource stateSource, StateOwner stateOwner);
}
