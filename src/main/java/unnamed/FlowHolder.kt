package unnamed

import kotlin.jvm.internal.Ref

/** Kotlin's Ref.ObjectRef (a local variable a lambda captures and may change), under the name FlowHolder. */
typealias FlowHolder = Ref.ObjectRef<Any?>
