package unnamed

import java.util.concurrent.atomic.AtomicReference

/** kotlinx.coroutines StateFlowSlot: null (free), StateSymbols.NONE, StateSymbols.PENDING or a suspended continuation. */
class StateSlot {
    @JvmField val ref = AtomicReference<Any?>(null)
}
