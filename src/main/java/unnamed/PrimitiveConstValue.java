package unnamed;

/** kotlin-reflect FloatValue, DoubleValue and BooleanValue, merged. */
public final class PrimitiveConstValue extends ConstValue {
    public PrimitiveConstValue(float value) {
    }

    public PrimitiveConstValue(double value) {
    }

    public PrimitiveConstValue(boolean value) {
    }
}
