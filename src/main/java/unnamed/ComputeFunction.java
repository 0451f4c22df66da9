package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Function1 lambdas of kotlin-reflect, chosen by kind (21: nullability annotation
 * states; 26: upper bound erasure). Declaration only.
 */
public final class ComputeFunction implements Function1 {
    public final int kind;
    public final Object owner;

    public ComputeFunction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object argument) {
        throw new UnsupportedOperationException("kotlin-reflect lambda " + kind + " is not part of this app");
    }
}
