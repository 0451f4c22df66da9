/*
 * Precomputes a table indexed by StateKind ordinal: ordinal 1 gives 1, ordinal 0 gives 2, ordinal
 * 2 gives 3, and any further ordinal keeps the default of 0.
 */
package unnamed;

public abstract class SwitchMapHolder {
    // Maps StateKind ordinals to switch case labels.
    public static final int[] $SwitchMap$unnamed$StateKind;

    static {
        int[] is = new int[StateKind.values().length];
        try {
            is[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$StateKind = is;
    }
}
