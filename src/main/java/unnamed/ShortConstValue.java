/*
 * A ConstValue subtype constructed from a short.
 */
package unnamed;

/** kotlin-reflect ShortValue. */
public final class ShortConstValue extends ConstValue {
    public ShortConstValue(short value) {
    }
}
