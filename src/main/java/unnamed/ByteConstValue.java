/*
 * A byte-typed kind of ConstValue, built from one byte argument.
 */
package unnamed;

/** kotlin-reflect ByteValue. */
public final class ByteConstValue extends ConstValue {
    public ByteConstValue(byte value) {
    }
}
