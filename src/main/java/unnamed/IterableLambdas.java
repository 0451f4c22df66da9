package unnamed;

import kotlin.jvm.functions.Function1;

/** kotlin.sequences lambda: an Iterable's iterator. */
public final class IterableLambdas {
    public static Function1 iteratorOf;

    private IterableLambdas() {
    }
}
