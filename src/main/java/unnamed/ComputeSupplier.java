package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Function0 lambdas of kotlin-reflect, chosen by kind (11: the error type that
 * TypeParameterUpperBoundEraser falls back to). Declaration only.
 */
public final class ComputeSupplier implements Function0 {
    public final int kind;
    public final Object owner;

    public ComputeSupplier(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        throw new UnsupportedOperationException("kotlin-reflect lambda " + kind + " is not part of this app");
    }
}
