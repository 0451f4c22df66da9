/*
 * Holds a single int constant, FLAG_NONE, which a static initialiser sets to zero.
 */
package unnamed;

public abstract class ConstantHolder extends BaseComponent {
    public static final int FLAG_NONE;

    static {
        FLAG_NONE = 0;
    }
}
