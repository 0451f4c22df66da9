package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** kotlinx.coroutines coroutineScope under the name the tree calls it by. */
public final class CoroutineScopeKt {
    private CoroutineScopeKt() {
    }

    public static Object run(Function2 block, Continuation continuation) {
        return kotlinx.coroutines.CoroutineScopeKt.coroutineScope(block, continuation);
    }
}
