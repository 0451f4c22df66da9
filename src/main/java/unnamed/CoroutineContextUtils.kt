/*
 * Installs each ThreadContextElement of a context on the current thread and later puts back the
 * states they replaced; the result of enter must go unchanged to exit with the same context.
 */
package unnamed

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/** kotlinx.coroutines updateThreadContext/restoreThreadContext: installs a context's ThreadContextElements and puts back their old states. */
object CoroutineContextUtils {
    /**
     * countOrElement is ignored; with no thread elements the list is empty and exit does nothing.
     */
    @Suppress("UNCHECKED_CAST")
    fun enter(context: CoroutineContext, countOrElement: Any?): Any? =
        context.fold(ArrayList<Pair<ThreadContextElement<Any?>, Any?>>()) { states, element ->
            if (element is ThreadContextElement<*>) {
                val threadElement = element as ThreadContextElement<Any?>
                states.add(threadElement to threadElement.updateThreadContext(context))
            }
            states
        }

    @Suppress("UNCHECKED_CAST")
    fun exit(context: CoroutineContext, oldState: Any?) {
        // Reversed, so states unwind last-in first-out and the first element installed is restored
        // last.
        for ((element, state) in (oldState as List<Pair<ThreadContextElement<Any?>, Any?>>).asReversed()) {
            element.restoreThreadContext(context, state)
        }
    }
}
