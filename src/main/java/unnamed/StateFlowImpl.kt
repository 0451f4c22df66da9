/*
 * Keeps one shared value and lets any number of collectors follow it. Each collector claims a slot
 * in a growable array, emits the current value whenever it differs from the last one it emitted,
 * and then parks its continuation in the slot. An update stores the new value under the instance
 * lock, then walks the slots outside the lock, either resuming parked collectors or marking idle
 * ones PENDING so they read again. The version counter's parity lets one updater do the waking
 * while concurrent updaters only bump the counter and return. The slots, slotCount, nextSlot and
 * version are guarded by the instance monitor; the value itself goes through stateUpdater.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.FlowCollector

class StateFlowImpl(initial: Any?) : Flow, FusibleFlow, SharedStateSource, FlowCollector<Any?> {
    /**
     * The array is created lazily with two entries and doubled when full. A slot whose ref is null
     * is free for reuse.
     */
    @JvmField var slots: Array<StateSlot?>? = null
    @JvmField var slotCount = 0
    @JvmField var nextSlot = 0
    @JvmField var version = 0

    /**
     * null is stored as NullSurrogate.NULL so that null can be told apart from an absent value;
     * the field is read and written only through stateUpdater.
     */
    @Volatile private var `_state$volatile`: Any? = initial

    @OptIn(InternalCoroutinesApi::class)
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val slot = synchronized(this) {
            var table = slots
            if (table == null) { table = arrayOfNulls(2); slots = table }
            else if (slotCount >= table.size) {
                table = table.copyOf(table.size * 2); slots = table
            }
            // The search starts at nextSlot and wraps at the end; after any growth slotCount is
            // below the size, so a free slot always exists.
            var place = nextSlot
            var s: StateSlot
            while (true) {
                s = table[place] ?: StateSlot().also { table[place] = it }
                place++; if (place >= table.size) place = 0
                if (s.ref.get() != null) continue
                // NONE marks the slot as taken and idle, with no update pending.
                s.ref.set(StateSymbols.NONE)
                break
            }
            nextSlot = place
            slotCount++
            s
        }
        return try {
            val job: Job? = coroutineContext[Job]
            var lastEmitted: Any? = null
            while (true) {
                val cur = stateUpdater.get(this)
                // Cancellation is checked on every pass, because emit may return without
                // suspending.
                if (job != null && !job.isActive) throw job.getCancellationException()
                // lastEmitted starts as null, so the first value is always emitted. After that, a
                // value equal to the last emitted one is skipped.
                if (lastEmitted == null || lastEmitted != cur) {
                    lastEmitted = cur
                    collector.emit(if (cur === NullSurrogate.NULL) null else cur)
                }
                // A pending mark means the state changed while emitting; read it again
                if (slot.ref.getAndSet(StateSymbols.NONE) === StateSymbols.PENDING) continue
                // Parking stores the continuation with a CAS from NONE. If an updater set PENDING
                // in between, the CAS fails and the coroutine is resumed at once, so that update
                // is not lost.
                slot.ref.let { sr ->
                    suspendCancellableCoroutine<Unit> { cont ->
                        while (true) {
                            if (sr.compareAndSet(StateSymbols.NONE, cont)) break
                            val v = sr.get()
                            if (v === StateSymbols.NONE) continue
                            cont.resume(Unit)
                            break
                        }
                    }
                }
            }
        } finally {
            synchronized(this) {
                // Setting ref to null frees the slot, and nextSlot restarts at 0 once no collector
                // remains.
                if (--slotCount == 0) nextSlot = 0
                slot.ref.set(null)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        // A null expected value makes the update unconditional.
        compareAndSetValue(null, value ?: NullSurrogate.NULL)
    }

    val value: Any?
        get() { val v = stateUpdater.get(this); return if (v === NullSurrogate.NULL) null else v }

    fun compareAndSetValue(expected: Any?, newValue: Any?): Boolean {
        var curSequence: Int
        var curSlots: Array<StateSlot?>?
        synchronized(this) {
            val cur = stateUpdater.get(this)
            // The comparison uses equals, not identity, so an equal but distinct object counts as
            // a match.
            if (expected != null && cur != expected) return false
            // Setting an equal value succeeds without waking any collector.
            if (cur == newValue) return true
            stateUpdater.set(this, newValue)
            // An odd version means another caller is already waking the collectors
            if (version and 1 != 0) { version += 2; return true }
            version += 1
            curSequence = version
            curSlots = slots
        }
        // Wake collectors until no other update arrived in between
        while (true) {
            // For each slot: null is free and skipped, and PENDING is already marked. NONE becomes
            // PENDING so the collector reads again, and a parked continuation is swapped back to
            // NONE and resumed.
            if (curSlots != null) for (sl in curSlots) if (sl != null) {
                val sr = sl.ref
                while (true) {
                    val p = sr.get() ?: break
                    if (p === StateSymbols.PENDING) break
                    if (p === StateSymbols.NONE) {
                        if (sr.compareAndSet(p, StateSymbols.PENDING)) break
                        continue
                    }
                    if (sr.compareAndSet(p, StateSymbols.NONE)) {
                        (p as CancellableContinuation<Unit>).resume(Unit)
                        break
                    }
                }
            }
            synchronized(this) {
                val curVal = version
                if (curVal == curSequence) { version = curSequence + 1; return true }
                curSequence = curVal; curSlots = slots
            }
        }
    }

    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow
            = StateSymbols.fuse(this, context, capacity, onBufferOverflow)

    companion object {
        // The updater finds the field by its JVM name, so the string must match the volatile
        // reference field declared above.
        @JvmField
        val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(
            StateFlowImpl::class.java,
            Any::class.java,
            "_state\$volatile",
        )
    }
}
