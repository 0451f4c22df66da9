package unnamed;

import kotlin.jvm.functions.Function1;

/** kotlin-reflect typeParameterUtils lambdas: which containers count and their type parameters. */
public final class SequenceLambdas {
    public static Function1 selector;
    public static Function1 expander;

    private SequenceLambdas() {
    }
}
