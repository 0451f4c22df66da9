package unnamed

/** The GenieX pull installed the model. */
object PullSuccess : PullEvent {
    override val isComplete: Boolean get() = true
}
