package unnamed

/**
 * What START asked to share: one [LoadRequest] per service, all on the same gateway, token and
 * node, at most one per capability, and the optional chat address ("my/handle") that GatewayProviderClient
 * requests as an alias for the chat offer.
 */
class ProviderConfig(
    @JvmField val chatAddress: String?,
    loads: List<LoadRequest>,
) {
    @JvmField val services: List<LoadRequest> = loads.toList()

    init {
        require(services.isNotEmpty()) { "no services to share" }
        require(services.distinctBy { it.model.capability }.size == services.size) {
            "one service per capability"
        }
        val first = services.first()
        require(services.all { it.gatewayUrl == first.gatewayUrl && it.token == first.token && it.nodeId == first.nodeId }) {
            "services must share one gateway connection"
        }
    }

    /** The services under the name the gateway client reads. */
    val models: List<LoadRequest> get() = services

    /** The chat address requested as the chat offer's alias, or null to share with everyone. */
    val requestedAlias: String? get() = chatAddress

    fun primary(): LoadRequest = services.first()

    fun withServices(loads: List<LoadRequest>): ProviderConfig = ProviderConfig(chatAddress, loads)

    fun withActive(loads: List<LoadRequest>): ProviderConfig = withServices(loads)

    /** Moves every service to the gateway, token and node of [node]. */
    fun withSelected(node: LoadRequest): ProviderConfig = withServices(
        services.map { it.copy(gatewayUrl = node.gatewayUrl, token = node.token, nodeId = node.nodeId) },
    )

    fun credentials(): Credentials = primary().let { Credentials(it.gatewayUrl, it.token, it.nodeId) }

    /** The WebSocket URL, bearer token and node id of the gateway connection. */
    data class Credentials(
        @JvmField val url: String,
        @JvmField val token: String,
        @JvmField val nodeId: String,
    ) {
        override fun toString(): String = "Credentials(url=$url, nodeId=$nodeId)"
    }

    override fun toString(): String = "ProviderConfig(chatAddress=$chatAddress, services=$services)"
}
