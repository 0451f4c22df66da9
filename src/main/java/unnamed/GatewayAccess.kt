package unnamed

import java.net.URI

/**
 * The access check run before a wss:// gateway is used. It checks what can be checked on the
 * phone (the URL, the token and the node id are present and well formed) and returns the service
 * to use; a malformed connection is not retryable. The gateway itself confirms the token and node
 * when the WebSocket opens.
 */
object GatewayAccess {
    @JvmStatic
    fun check(load: LoadRequest): LoadRequest {
        val uri = runCatching { URI(load.gatewayUrl) }.getOrNull()
            ?: throw GatewayAccessException("Gateway address is not valid", false)
        if (uri.scheme != "wss" && uri.scheme != "ws" || uri.host.isNullOrBlank()) {
            throw GatewayAccessException("Gateway address must start with ws:// or wss://", false)
        }
        if (load.token.isBlank()) {
            throw GatewayAccessException("Provider token is missing", false)
        }
        if (load.nodeId.isBlank()) {
            throw GatewayAccessException("Node ID is missing", false)
        }
        return load
    }
}
