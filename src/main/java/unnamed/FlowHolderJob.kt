package unnamed

import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

/** The job a Ref.ObjectRef<Any?> (Ref.ObjectRef) holds, as ScopedFlowRunner reads and writes it. */
var Ref.ObjectRef<Any?>.job: Job?
    get() = element as Job?
    set(value) {
        element = value
    }
