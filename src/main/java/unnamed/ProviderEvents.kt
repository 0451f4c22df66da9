package unnamed

/*
 * The status events that the START job (ProviderStarter) publishes on the EventBus: a new status or
 * a status update, as EventBus.post applies them.
 */

/** The status when START begins: [title] and [detail] for the first service, [modelId]. [mask] is the default-argument mask. */
@Suppress("UNUSED_PARAMETER")
fun ProviderStateEvent(title: String, detail: String, modelId: String, mask: Int): ProgressInfo =
    ProgressInfo(title = title, detail = detail)

/** Service [index] of [config] starts loading. */
fun ServiceStartingEvent(index: Int, config: ProviderConfig, service: LoadRequest): (ProgressInfo) -> ProgressInfo = {
    it.copy(
        title = "Loading",
        detail = "Service ${index + 1} of ${config.services.size}: ${service.model.displayName}",
        online = false,
    )
}

/** The services that have started so far. */
fun ServiceRunningEvent(services: List<LoadRequest>): (ProgressInfo) -> ProgressInfo = {
    it.copy(sharedServices = services.map { service -> service.model.id })
}

/** All services were tried; [services] started. */
fun ServicesLoadedEvent(runtimes: RuntimeHost, services: List<LoadRequest>): StatusUpdateCallback =
    StatusUpdateCallback(runtimes, 5, services)

/** Sharing stopped with [error]. */
fun ErrorEvent(error: Throwable): (ProgressInfo) -> ProgressInfo = {
    it.copy(
        title = "Error",
        detail = (error.message ?: error.javaClass.simpleName).replace('\n', ' '),
        online = false,
        activeJobs = 0,
    )
}
