package unnamed;

import kotlin.jvm.functions.Function0;

/** Kotlin's lazy(initializer) (kotlin.LazyKt) under the name that the tree calls it by. */
public final class LazyFactory {
    private LazyFactory() {
    }

    /** A synchronized lazy value: the initializer runs once, on the first getValue(). */
    public static LazyValue lazy(Function0 initializer) {
        return new LazyValue(initializer);
    }
}
