package unnamed

/**
 * Shows a GenieX import's end in the status; a failed pull throws with its message
 * ("geniex_model_pull failed (rc=...)").
 */
fun EventBus.onImportEvent(model: ProviderModel, event: PullEvent) {
    when (event) {
        is PullFailure -> error(event.message)
        PullSuccess -> update { it.copy("Loading model", model.displayName + " imported", false) }
    }
}
