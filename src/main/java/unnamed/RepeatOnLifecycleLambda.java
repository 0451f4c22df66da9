/*
 * Bundles a lifecycle registry, the suspending block to run against it and a kind code into a
 * two-argument function of scope and continuation, so that a coroutine builder can start it; all
 * three values are fixed once the constructor has run.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** AndroidX repeatOnLifecycle's outer lambda (kind 3), as CoroutineGuard builds it. Library piece: declaration only. */
public final class RepeatOnLifecycleLambda implements Function2 {
    public final LifecycleRegistry lifecycle;
    public final Function2 block;
    public final int kind;

    public RepeatOnLifecycleLambda(LifecycleRegistry lifecycle, Function2 block, Continuation completion, int kind) {
        this.lifecycle = lifecycle;
        this.block = block;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        throw new UnsupportedOperationException();
    }
}
