package unnamed;

import kotlin.Unit;

/** The tree's name for kotlin.Unit: INSTANCE is the real Unit object. */
public final class UnitValue {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private UnitValue() {
    }
}
