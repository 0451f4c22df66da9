package unnamed

/**
 * The sharing status shown on the main screen, reported in presence and error reports and sent in
 * heartbeats. [title] is the phase ("Stopped", "Preparing", "Checking access", "Connecting",
 * "Checking", "Online", "Paused", "Reconnecting", "Error"), [detail] the line under it, [online]
 * whether the gateway admitted the provider, [retryInSeconds] the wait before the next attempt.
 *
 * The tree reads several fields under second names (state/status/phase
 * for [title], stateMessage/statusMessage/message for [detail], active/activeRequests for
 * [activeJobs], failedServices for [unavailableServices], lastBenchmark/benchmark/lastMetrics for
 * [chatMetrics], lastDetails for [serviceMetrics], lastKind for [capability]); they are kept as
 * fields so Java and Kotlin readers see the same value, and [copy] accepts either name. In copy,
 * `active` is the online flag.
 */
class ProgressInfo @JvmOverloads constructor(
    @JvmField val title: String = "Stopped",
    @JvmField val detail: String = "",
    @JvmField val online: Boolean = false,
    @JvmField val retryInSeconds: Int = 0,
    @JvmField val activeJobs: Int = 0,
    @JvmField val max: Int = 1,
    @JvmField val capability: Capability = Capability.CHAT,
    @JvmField val encryption: String = "",
    @JvmField val handledRequests: Int = 0,
    @JvmField val totalRequests: Int = 0,
    @JvmField val sharedServices: List<String> = emptyList(),
    errorMessage: String = "",
    @JvmField val unavailableServices: List<String> = emptyList(),
    @JvmField val chatMetrics: BenchmarkResult? = null,
    @JvmField val serviceMetrics: TaskMetrics? = null,
    @JvmField val unverifiedModels: List<LoadRequest> = emptyList(),
    @JvmField val logLines: List<String> = emptyList(),
    @JvmField val eventLines: List<String> = emptyList(),
    @JvmField val model: LoadRequest? = null,
    @JvmField val failed: Boolean = false,
) {
    /** The error banner text; in the "Error" state without an own message it is the detail. */
    @JvmField val errorMessage: String =
        if (errorMessage.isBlank() && title == "Error") detail else errorMessage

    @JvmField val state: String = title
    @JvmField val status: String = title
    @JvmField val phase: String = title
    @JvmField val stateMessage: String = detail
    @JvmField val statusMessage: String = detail
    @JvmField val message: String = detail
    @JvmField val active: Int = activeJobs
    @JvmField val activeRequests: Int = activeJobs
    @JvmField val failedServices: List<String> = unavailableServices
    @JvmField val lastBenchmark: BenchmarkResult? = chatMetrics
    @JvmField val benchmark: BenchmarkResult? = chatMetrics
    @JvmField val lastMetrics: BenchmarkResult? = chatMetrics
    @JvmField val lastDetails: TaskMetrics? = serviceMetrics
    @JvmField val lastKind: Capability = capability

    /**
     * Positional form: copy(title, detail, online, retryInSeconds). Only one name of each field
     * may be given; a later name given as well wins.
     */
    fun copy(
        title: String = this.title,
        detail: String = this.detail,
        online: Boolean = this.online,
        retryInSeconds: Int = this.retryInSeconds,
        status: String = title,
        phase: String = status,
        state: String = phase,
        message: String = detail,
        statusMessage: String = message,
        stateMessage: String = statusMessage,
        active: Boolean = online,
        activeJobs: Int = this.activeJobs,
        activeRequests: Int = activeJobs,
        max: Int = this.max,
        capability: Capability = this.capability,
        lastKind: Capability = capability,
        encryption: String = this.encryption,
        handledRequests: Int = this.handledRequests,
        totalRequests: Int = this.totalRequests,
        sharedServices: List<String> = this.sharedServices,
        errorMessage: String = this.errorMessage,
        unavailableServices: List<String> = this.unavailableServices,
        failedServices: List<String> = unavailableServices,
        chatMetrics: BenchmarkResult? = this.chatMetrics,
        lastMetrics: BenchmarkResult? = chatMetrics,
        benchmark: BenchmarkResult? = lastMetrics,
        lastBenchmark: BenchmarkResult? = benchmark,
        serviceMetrics: TaskMetrics? = this.serviceMetrics,
        lastDetails: TaskMetrics? = serviceMetrics,
        unverifiedModels: List<LoadRequest> = this.unverifiedModels,
        logLines: List<String> = this.logLines,
        eventLines: List<String> = this.eventLines,
        model: LoadRequest? = this.model,
        failed: Boolean = this.failed,
    ): ProgressInfo = ProgressInfo(
        state, stateMessage, active, retryInSeconds, activeRequests, max, lastKind, encryption,
        handledRequests, totalRequests, sharedServices,
        // A new title or detail drops an error message that only mirrored the old detail.
        if (errorMessage == this.errorMessage && this.title == "Error" && this.errorMessage == this.detail) "" else errorMessage,
        failedServices, lastBenchmark, lastDetails, unverifiedModels, logLines, eventLines, model, failed,
    )

    private fun fields(): List<Any?> = listOf(
        title, detail, online, retryInSeconds, activeJobs, max, capability, encryption,
        handledRequests, totalRequests, sharedServices, errorMessage, unavailableServices,
        chatMetrics, serviceMetrics, unverifiedModels, logLines, eventLines, model, failed,
    )

    override fun equals(other: Any?): Boolean =
        this === other || other is ProgressInfo && fields() == other.fields()

    override fun hashCode(): Int = fields().hashCode()

    override fun toString(): String =
        "ProgressInfo(title=$title, detail=$detail, online=$online, retryInSeconds=$retryInSeconds, " +
            "activeJobs=$activeJobs, capability=$capability, errorMessage=$errorMessage, " +
            "unavailableServices=$unavailableServices)"
}
