package unnamed;

/** kotlin-reflect ConstantValue. */
public abstract class ConstValue {
}
