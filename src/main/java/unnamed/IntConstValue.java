/*
 * A ConstValue subclass that is constructed from an int.
 */
package unnamed;

/** kotlin-reflect IntValue. */
public final class IntConstValue extends ConstValue {
    public IntConstValue(int value) {
    }
}
