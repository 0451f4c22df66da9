/*
 * Runs one inference request and keeps the shared event-bus status message and active-job count
 * current around it. Cancellation stops the engine and is rethrown. Other failures are logged and
 * reported, then either fail the connection if fatal or send a failure reply, failing the
 * connection if that send fails.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonObject
import unnamed.DeviceTelemetry as Telemetry

internal suspend fun GatewayProviderClient.runInferenceRequest(requestId: String, requestBody: JsonObject, config: LoadRequest, timeoutMillis: Long, gatewayMode: Boolean) {
    EventBus.states.update { it.copy(statusMessage = if (gatewayMode) "Gateway is checking the response…" else "Encrypted request in progress", activeJobs = countActiveRequests()) }
    try {
        runRequest(requestId, requestBody, config, timeoutMillis, gatewayMode)
    } catch (error: CancellationException) {
        engine.stop()
        // Rethrown so the caller's cancellation still propagates after the engine is stopped.
        throw error
    } catch (error: Throwable) {
        Log.e("OmperaProvider", "Request failed before completion", error)
        Telemetry.reportError("inference", "request_inference_failed", error, config)
        if (ExceptionUtils.isFatal(error)) failConnection(error)
        else runCatching { sendRequestFailure(requestId, "local_inference_failed", "local inference failed", true) }.onFailure { inner -> failConnection(inner) }
        EventBus.states.update { it.copy(statusMessage = errorSummary(error)) }
    } finally {
        // Runs on success, failure and cancellation, so the recount below no longer includes this
        // request.
        synchronized(lock) { activeRequests.remove(requestId) }
        EventBus.states.update { it.copy(activeJobs = countActiveRequests()) }
    }
}
