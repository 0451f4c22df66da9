package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * Throw helpers that the tree calls instead of Kotlin's error()/require()/check(), and the pids of
 * the app's own processes. Each function throws; none returns.
 */
object Errors {
    /** Pids of the app's running processes by process name. DeviceTelemetry keeps their crash contexts. */
    @JvmField
    val processPids: MutableMap<String, Int> = ConcurrentHashMap()

    /** Kotlin's error(): IllegalStateException with the message. */
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)

    /** Rethrows a failure that was recorded earlier. */
    @JvmStatic
    fun fail(cause: Throwable): Nothing = throw cause

    @JvmStatic
    fun error(message: String): Nothing = throw IllegalStateException(message)

    /** A value the runtime cannot work with (require()): IllegalArgumentException. */
    @JvmStatic
    fun log(message: String): Nothing = throw IllegalArgumentException(message)

    /** A request the runtime refuses (require()): IllegalArgumentException. */
    @JvmStatic
    fun info(message: String): Nothing = throw IllegalArgumentException(message)

    /** Something needed is missing (checkNotNull()/check()): IllegalStateException. */
    @JvmStatic
    fun unavailable(message: String): Nothing = throw IllegalStateException(message)

    /** A value with no supported branch: IllegalStateException naming the value after the message. */
    @JvmStatic
    fun unsupported(value: Any?, message: String): Nothing = throw IllegalStateException(message + value)

    @JvmStatic
    fun stateError(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun throwIllegalState(message: String): Nothing = throw IllegalStateException(message)

    /** check() failing. */
    @JvmStatic
    fun checkFailed(message: String): Nothing = throw IllegalStateException(message)

    /** checkNotNull() failing ("Required value was null."). */
    @JvmStatic
    fun report(message: String): Nothing = throw IllegalStateException(message)

    /** A value of the wrong form: IllegalStateException naming the value after the message. */
    @JvmStatic
    fun failWith(value: Any?, message: String): Nothing = throw IllegalStateException(message + value)

    /** require() failing: IllegalArgumentException. */
    @JvmStatic
    fun requireFailed(message: String): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun failArgument(message: String): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun badInput(message: String): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun warn(message: String): Nothing = throw IllegalArgumentException(message)

    /** IllegalArgumentException whose message is the parts joined. */
    @JvmStatic
    fun invalidArgument(vararg parts: Any?): Nothing = throw IllegalArgumentException(parts.joinToString(""))

    /** IllegalArgumentException with the value after the message, e.g. "newSize < 0: -1". */
    @JvmStatic
    fun failWithValue(message: String, value: Any?): Nothing = throw IllegalArgumentException(message + value)

    @JvmStatic
    fun unsupportedOperation(message: String): Nothing = throw UnsupportedOperationException(message)

    /** A `when` without a matching branch. */
    @JvmStatic
    fun unreachable(): Nothing = throw NoWhenBranchMatchedException()

    @JvmStatic
    fun unexpectedValue(): Nothing = throw NoWhenBranchMatchedException()

    @JvmStatic
    fun throwUnexpected(): Nothing = throw NoWhenBranchMatchedException()

    @JvmStatic
    fun noSuchElement(): Nothing = throw NoSuchElementException()

    @JvmStatic
    fun throwNoSuchElement(): Nothing = throw NoSuchElementException()

    @JvmStatic
    fun noMoreElements(): Nothing = throw NoSuchElementException()

    /** first()/last() on an empty list. */
    @JvmStatic
    fun throwEmpty(): Nothing = throw NoSuchElementException("List is empty.")

    @JvmStatic
    fun indexOutOfBounds(message: String): Nothing = throw IndexOutOfBoundsException(message)

    @JvmStatic
    fun throwIndexOutOfBounds(message: String): Nothing = throw IndexOutOfBoundsException(message)
}
