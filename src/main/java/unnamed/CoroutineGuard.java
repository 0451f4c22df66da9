/*
 * Runs a lifecycle-bound coroutine block unless the owner's lifecycle is already destroyed.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CoroutineScopeKt;

public abstract class CoroutineGuard {
    public static final Object runIfActive(LifecycleOwner lifecycleOwner, Function2 function2, SuspendLambda suspendLambda) {
        LifecycleRegistry lifecycleRegistry = lifecycleOwner.getLifecycle();
        Object coroutineState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Unit unit = Unit.INSTANCE;
        // A DESTROYED state returns Unit without starting anything. Otherwise coroutineScope runs
        // a RepeatOnLifecycleLambda over the registry and function2, with suspendLambda as the
        // continuation. The suspended marker is handed back so the caller suspends, and any other
        // result becomes Unit.
        return lifecycleRegistry.state == LifecycleStage.DESTROYED ? unit : CoroutineScopeKt.coroutineScope(new RepeatOnLifecycleLambda(lifecycleRegistry, function2, null, 3), suspendLambda) == coroutineState ? coroutineState : unit;
    }
}
