package unnamed;

import java.util.List;
import kotlin.jvm.functions.Function1;

/** kotlin-reflect ArrayValue: constant values and how to compute their type. */
public class ArrayConstValue extends ConstValue {
    public ArrayConstValue(List value, Function1 computeType) {
    }
}
