/*
 * Builds a lookup table from Backend ordinals to case numbers: CPU maps to 1, GPU to 2 and NPU to
 * 3.
 */
package unnamed;

public abstract class DeviceTypeMapping {
    public static final int[] $SwitchMap$unnamed$Backend;

    // Switch table for Backend; constants missing at runtime are skipped.
    static {
        // The table is sized to hold every Backend constant, so any constant not set here maps to
        // 0.
        int[] table = new int[Backend.values().length];
        try {
            table[Backend.CPU.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[Backend.GPU.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[Backend.NPU.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$Backend = table;
    }
}
