package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** Kotlin's COROUTINE_SUSPENDED marker (kotlin.coroutines.intrinsics) under the name that the tree reads it by. */
public final class CoroutineState {
    /** Returned by a suspending call that suspended instead of producing its result. */
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();

    private CoroutineState() {
    }
}
