package unnamed

/** One event of a GenieX model pull: [PullSuccess] or [PullFailure]. */
sealed interface PullEvent {
    /** Whether the pull ended with the model installed. */
    val isComplete: Boolean
}
