package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Kotlin's SuspendLambda as the suspend lambdas of this tree extend it. They name
 * create with its arguments swapped, create(completion, value); that form is joined here to
 * Kotlin's create(value, completion), so the lambdas run as real coroutines.
 */
public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda {
    protected SuspendLambda(int arity, Continuation completion) {
        super(arity, completion);
    }

    protected SuspendLambda(int arity) {
        super(arity);
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return create(completion, value);
    }

    public Continuation create(Continuation completion, Object value) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }
}
