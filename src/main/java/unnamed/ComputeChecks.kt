package unnamed

/** Self-test results that need no test. */
object ComputeChecks {
    /** A failed self-test of [backend]; the backend's name follows [message]. */
    @JvmStatic
    fun fail(backend: Backend, message: String): SelfTestResult =
        SelfTestResult(backend, failure = message + backend.displayName)
}
