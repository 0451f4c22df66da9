/*
 * Builds five int tables, one per enum. Each table turns a constant's ordinal into a fixed case
 * number starting at 1, so switch code can branch on it. Every table is sized from
 * values().length, so every ordinal has a slot. All five are filled once during class
 * initialization, before any switch reads them. A slot that is never assigned keeps 0, which
 * matches none of the case numbers set here.
 */
package ai.minovel.provider;

import unnamed.Capability;
import unnamed.EnergyMode;
import unnamed.OwnershipFilter;

// Ordinal lookup tables used by switch statements over these enums.
public abstract class EnumSwitchMappings {
    public static final int[] $SwitchMap$unnamed$OwnershipFilter;
    public static final int[] $SwitchMap$unnamed$Capability;
    public static final int[] $SwitchMap$unnamed$EnergyMode;
    public static final int[] $SwitchMap$ai$minovel$provider$MainActivity$StatusLevel;
    public static final int[] $SwitchMap$ai$minovel$provider$MainActivity$ThemeMode;

    static {
        // Example: whatever ordinal MINE has, its slot gets 1 and EVERYONE's slot gets 2. A switch
        // on MINE therefore lands on case 1 even if the enum's declaration order changes.
        int[] ownershipFilters = new int[OwnershipFilter.values().length];
        // Each store sits in its own try, so a constant that is missing from the enum at run time
        // raises NoSuchFieldError only for that entry. The error is swallowed, the slot stays 0,
        // and the remaining constants are still mapped.
        try {
            ownershipFilters[OwnershipFilter.MINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ownershipFilters[OwnershipFilter.EVERYONE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$OwnershipFilter = ownershipFilters;
        int[] capabilities = new int[Capability.values().length];
        try {
            capabilities[Capability.CHAT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            capabilities[Capability.TRANSLATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            capabilities[Capability.OCR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            capabilities[Capability.SPEECH_TO_TEXT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            capabilities[Capability.EMBEDDINGS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$Capability = capabilities;
        int[] energyModes = new int[EnergyMode.values().length];
        try {
            energyModes[EnergyMode.ECO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            energyModes[EnergyMode.BALANCED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            energyModes[EnergyMode.PERFORMANCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$EnergyMode = energyModes;
        int[] statusLevels = new int[MainActivity.StatusLevel.values().length];
        try {
            statusLevels[MainActivity.StatusLevel.GREEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusLevels[MainActivity.StatusLevel.AMBER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            statusLevels[MainActivity.StatusLevel.RED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            statusLevels[MainActivity.StatusLevel.MUTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ai$minovel$provider$MainActivity$StatusLevel = statusLevels;
        int[] themeModes = new int[MainActivity.ThemeMode.values().length];
        try {
            themeModes[MainActivity.ThemeMode.SYSTEM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            themeModes[MainActivity.ThemeMode.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            themeModes[MainActivity.ThemeMode.DARK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ai$minovel$provider$MainActivity$ThemeMode = themeModes;
    }
}
