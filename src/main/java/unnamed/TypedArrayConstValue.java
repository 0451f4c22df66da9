package unnamed;

import java.util.List;

/** kotlin-reflect TypedArrayValue: constant values of a known array type. */
public final class TypedArrayConstValue extends ArrayConstValue {
    public TypedArrayConstValue(List value, PlainType type) {
        super(value, null);
    }
}
