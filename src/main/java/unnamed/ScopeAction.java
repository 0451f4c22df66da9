package unnamed;

import kotlin.jvm.functions.Function1;

/** A Function1 over a MethodSignatureScope (kotlin-reflect signature DSL block). */
public interface ScopeAction extends Function1 {
}
