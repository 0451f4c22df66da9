package unnamed

/** The current wait between retries in seconds; callers double it up to their cap. */
class Backoff(@JvmField var seconds: Long = 1L)
