/*
 * Maps Mode ordinals to switch case numbers: ordinal 0 gets case 1, and every other ordinal stays
 * 0.
 */
package unnamed;

public abstract class ModeSwitchMap {
    public static final int[] $SwitchMap$unnamed$Mode;

    static {
        int[] map = new int[Mode.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$unnamed$Mode = map;
    }
}
