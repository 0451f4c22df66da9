/*
 * A ConstValue subclass created from a long value.
 */
package unnamed;

/** kotlin-reflect LongValue. */
public final class LongConstValue extends ConstValue {
    public LongConstValue(long value) {
    }
}
