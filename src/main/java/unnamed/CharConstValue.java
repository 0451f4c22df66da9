/*
 * A char-typed kind of ConstValue, built from one char argument.
 */
package unnamed;

/** kotlin-reflect CharValue. */
public final class CharConstValue extends ConstValue {
    public CharConstValue(char value) {
    }
}
