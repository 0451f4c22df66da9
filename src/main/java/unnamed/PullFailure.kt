package unnamed

/** The GenieX pull failed with result code [rc]. */
class PullFailure(@JvmField val rc: Int, @JvmField val message: String) : PullEvent {
    override val isComplete: Boolean get() = false
}
