/*
 * Constant value for null; the constructor discards its argument.
 */
package unnamed;

/** kotlin-reflect NullValue. */
public final class NullConstValue extends ConstValue {
    public NullConstValue(Object value) {
    }
}
