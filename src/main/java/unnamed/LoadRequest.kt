package unnamed

/**
 * One shared service: where it is shared (gateway URL, token, node id), which catalog model runs on
 * which compute backend, how many requests run at once, the context size and the power policy.
 * [backendSummary] describes the backend that actually loaded the model.
 *
 * The tree reads the same values under several names (backend/engine for [compute],
 * contextSize for [contextTokens], spec/descriptor for [model], maxConcurrency/parallelism for
 * [concurrency], limits for [policy], note/summary for [backendSummary]); they are kept as fields
 * so Java and Kotlin readers of either name see the same value, and [copy] accepts either name.
 */
class LoadRequest @JvmOverloads constructor(
    @JvmField val gatewayUrl: String,
    @JvmField val token: String,
    @JvmField val nodeId: String,
    @JvmField val model: ProviderModel,
    @JvmField val compute: Backend,
    @JvmField val concurrency: Int = 1,
    @JvmField val contextTokens: Int = model.contextSize,
    @JvmField val policy: PowerPolicy = PowerPolicy(),
    @JvmField val backendSummary: String = "",
) {
    @JvmField val backend: Backend = compute
    @JvmField val engine: Backend = compute
    @JvmField val contextSize: Int = contextTokens
    @JvmField val spec: ProviderModel = model
    @JvmField val descriptor: ProviderModel = model
    @JvmField val maxConcurrency: Int = concurrency
    @JvmField val parallelism: Int = concurrency
    @JvmField val limits: PowerPolicy = policy
    @JvmField val note: String = backendSummary
    @JvmField val summary: String = backendSummary

    /** The catalog model id and the capability's wire name, as the status names a service. */
    val id: String get() = model.id
    val kind: String get() = model.capability.wireName

    /** Only one name of each field may be given; a second name given as well wins. */
    fun copy(
        gatewayUrl: String = this.gatewayUrl,
        token: String = this.token,
        nodeId: String = this.nodeId,
        model: ProviderModel = this.model,
        compute: Backend = this.compute,
        concurrency: Int = this.concurrency,
        contextTokens: Int = this.contextTokens,
        policy: PowerPolicy = this.policy,
        backendSummary: String = this.backendSummary,
        backend: Backend = compute,
        contextSize: Int = contextTokens,
        spec: ProviderModel = model,
        maxConcurrency: Int = concurrency,
        limits: PowerPolicy = policy,
        summary: String = backendSummary,
    ): LoadRequest =
        LoadRequest(gatewayUrl, token, nodeId, spec, backend, maxConcurrency, contextSize, limits, summary)

    private fun fields(): List<Any?> =
        listOf(gatewayUrl, token, nodeId, model, compute, concurrency, contextTokens, policy, backendSummary)

    override fun equals(other: Any?): Boolean =
        this === other || other is LoadRequest && fields() == other.fields()

    override fun hashCode(): Int = fields().hashCode()

    override fun toString(): String =
        "LoadRequest(gatewayUrl=$gatewayUrl, nodeId=$nodeId, model=${model.id}, compute=$compute, " +
            "concurrency=$concurrency, contextTokens=$contextTokens, policy=$policy, backendSummary=$backendSummary)"
}

