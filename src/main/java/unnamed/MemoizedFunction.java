package unnamed;

import kotlin.jvm.functions.Function1;

/** kotlin-reflect MemoizedFunctionToNotNull: a function whose results are cached per argument. */
public interface MemoizedFunction extends Function1 {
}
