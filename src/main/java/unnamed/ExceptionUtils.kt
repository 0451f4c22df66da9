package unnamed

/** Errors that end the gateway session instead of failing one request. */
object ExceptionUtils {
    /** The VM or class loading is broken (out of memory, stack overflow, missing class): nothing after this can be trusted. */
    @JvmStatic
    fun isFatal(error: Throwable): Boolean = error is VirtualMachineError || error is LinkageError
}
