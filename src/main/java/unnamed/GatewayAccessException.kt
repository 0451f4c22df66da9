package unnamed

/** The gateway refused or could not check access; [retryable] failures are retried with backoff. */
class GatewayAccessException @JvmOverloads constructor(
    message: String,
    @JvmField val retryable: Boolean,
    cause: Throwable? = null,
) : Exception(message, cause)
