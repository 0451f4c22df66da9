/*
 * A ConstValue subtype constructed from a String; it keeps no field of its own.
 */
package unnamed;

/** kotlin-reflect StringValue. */
public final class StringConstValue extends ConstValue {
    public StringConstValue(String value) {
    }
}
