package unnamed;

import kotlin.jvm.functions.Function2;

/** kotlin-reflect type checker context. */
public interface TypeCheckerContext {
    Function2 getSubtypeHook();
}
