package unnamed

import kotlinx.coroutines.Job

/** The job a FlowHolder (Ref.ObjectRef) holds, as ScopedFlowRunner reads and writes it. */
var FlowHolder.job: Job?
    get() = element as Job?
    set(value) {
        element = value
    }
