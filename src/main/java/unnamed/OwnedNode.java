/*
 * Abstract property accessor: subclasses supply the value, scope and root, get() returns
 * getValue(), and resolveValue() throws.
 */
package unnamed;

/** kotlin-reflect KPropertyImpl.Getter: the accessor of a property. */
public abstract class OwnedNode {
    public abstract Object getValue();

    public abstract NodeScope getScope();

    public abstract NodeRoot getRoot();

    public Object resolveValue() {
        throw new UnsupportedOperationException();
    }

    public Object get() {
        return getValue();
    }
}
