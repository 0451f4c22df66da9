/*
 * Value provider that uses its wrapped LazyNode as both scope and root.
 */
package unnamed;

public final class LazyOwner extends OwnedNode implements ValueProvider {
    public final LazyNode $owner;

    @Override
    public final Object getValue() {
        // The node's lazy value must itself be a LazyOwner, or the cast throws ClassCastException;
        // that object resolves the returned value.
        Object cachedValue = $owner.lazyOwner.getValue();
        return ((LazyOwner) cachedValue).resolveValue();
    }

    @Override
    public final NodeScope getScope() {
        return $owner;
    }

    @Override
    public final NodeRoot getRoot() {
        return $owner;
    }

    public LazyOwner(LazyNode owner) {
        $owner = owner;
    }
}
