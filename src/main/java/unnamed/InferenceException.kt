package unnamed

/** A failure of the isolated inference process or of a request sent to it. */
class InferenceException(message: String, cause: Throwable? = null) : Exception(message, cause)
