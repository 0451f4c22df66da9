package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** AndroidX repeatOnLifecycle's outer lambda (R8-merged, kind 3), as CoroutineGuard builds it. Library piece: declaration only. */
public final class PairingCoroutine implements Function2 {
    public final LifecycleRegistry lifecycle;
    public final Function2 block;
    public final int kind;

    public PairingCoroutine(LifecycleRegistry lifecycle, Function2 block, Continuation completion, int kind) {
        this.lifecycle = lifecycle;
        this.block = block;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        throw new UnsupportedOperationException();
    }
}
