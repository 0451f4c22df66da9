package unnamed

import ai.minovel.provider.ProviderService
import com.google.ai.edge.litertlm.Conversation
import com.google.ai.edge.litertlm.LiteRtLmJni
import com.google.ai.edge.litertlm.Message
import com.google.ai.edge.litertlm.ThinkingConfig
import com.google.ai.edge.litertlm.toJsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import java.time.Instant
import kotlin.jvm.internal.Ref

/**
 * Suspend tasks for conversations, error reports and service monitoring.
 */
class ConversationTask {
    /**
     * Sends a message on a live conversation and keeps the producer open until it is closed.
     * @param producer The channel producer scope.
     */
    suspend fun converse(
        producer: ProducerScope<*>,
        conversation: Conversation,
        turn: Message,
        extraContext: Map<*, *>,
        maxTokens: Int?,
        config: ThinkingConfig?
    )
    {
        val sink = CrashGuard(producer)
        // Checked before any native call, so a dead conversation fails fast with
        // IllegalStateException.
        val isAlive = conversation.U.get()
        if (!isAlive) {
            error("Conversation is not alive.")
        }

        val configJson = extraContext.toJsonObject().toString()
        val message = turn.toJson()
        val bridge = com.google.ai.edge.litertlm.a(
            conversation, sink, maxTokens
        )

        LiteRtLmJni.a.nativeSendMessageAsync(
            conversation.R, message.toString(), configJson, bridge, null, null, null, null,
            maxTokens, config, 0, null
        )

        // Keeps the producer open while replies arrive through the bridge; the NoOpCallback
        // block runs when it closes or is cancelled.
        producer.awaitClose(NoOpCallback(8))
    }

    /**
     * Builds a diagnostic payload for the error, reports it when it is queued, then sends presence.
     */
    suspend fun reportError(
        source: String,
        message: String,
        e: Throwable,
        request: LoadRequest,
        stage: String,
        detail: String
    )
    {
        val now = Instant.now()
        val payload = DeviceTelemetry.buildDiagnosticPayload(
            source, message, e, request, stage, detail, now, null
        )

        val ok = DeviceTelemetry.queueDiagnostic(payload, false)
        // The crash report is submitted only when queueing succeeded; presence is sent either way.
        if (ok) {
            DeviceTelemetry.submitCrashReport(payload, e, request, null, null)
        }
        DeviceTelemetry.sendPresence(false)
    }

    /**
     * Every five seconds checks the services; reconnects when one stopped and pauses
     * sharing when the service gives a reason while nothing is running.
     */
    suspend fun watchServices(
        service: ProviderService,
        client: GatewayProviderClient,
        scope: CoroutineScope,
        download: RuntimeHost,
        holder: Ref.ObjectRef<Any?>,
        request: LoadRequest
    ): Unit {
        while (scope.isActive) {
            // The delay comes first, so the first check runs five seconds after start.
            delay(5000L)
            // Any stopped service triggers a reconnect and ends this loop.
            if (download.stoppedServices((holder.element as ProviderConfig).services).isNotEmpty()) {
                client.failConnection("A service stopped; reconnecting the remaining services")
                return Unit
            }

            val pauseReason = service.pauseReason(request)

            // Pausing waits until no job is active, so running work is not cut off here.
            if (pauseReason != null && EventBus.progress.value.activeJobs == 0) {
                val wakeLock = service.wakeLock
                // Releasing a wake lock that is not held throws on Android, hence the isHeld
                // check.
                if (wakeLock != null && wakeLock.isHeld) {
                    wakeLock.release()
                }
                // Cleared even when it was not held, so no later release is attempted on it.
                service.wakeLock = null

                EventBus.mutableProgress.update {
                    it.copy(status = "Paused", detail = pauseReason, active = false, activeJobs = 0)
                }

                client.close()
                return Unit
            }
        }
    }
}
