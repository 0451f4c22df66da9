package unnamed;

import kotlin.jvm.functions.Function1;

/** joinToString transforms; AS_STRING renders each element with String.valueOf. */
public final class JoinTransforms implements Function1 {
    public static final JoinTransforms AS_STRING = new JoinTransforms();

    private JoinTransforms() {
    }

    @Override
    public Object invoke(Object element) {
        return String.valueOf(element);
    }
}
