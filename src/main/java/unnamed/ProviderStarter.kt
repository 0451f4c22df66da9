/*
 * Starts a provider session: it checks access for the primary service, saves a changed node
 * choice, then tries to start each configured service on a shared runtime host. A service that
 * fails is reported and recorded in shared state while the others continue, and the run ends in an
 * error if none started. Progress is posted to the event bus throughout, and the started services
 * are finally handed to the service's serve call.
 */
package unnamed

import ai.minovel.provider.ProviderService
import android.content.Context
import androidx.core.content.edit
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class ProviderStarter(
    val job: Job?,
    val service: ProviderService,
    val config: ProviderConfig,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Waits for the earlier run's job, if there is one, so this run starts only after it has
        // finished.
        job?.join()
        val runtimes = RuntimeHost(
            service.applicationContext!!,
        )
        try {
            val slot = ConfidentialPayloadCrypto()
            EventBus.publish(
                ProviderStateEvent(
                    "Preparing",
                    "Preparing ${config.services.size} services",
                    config.primary().spec.id,
                    1932,
                )
            )
            service.waitForConditions(config.primary())
            val selectedNode = service.checkAccess(config.primary())
            val activeConfig = config.withSelected(selectedNode)
            // The node is saved only when the access check picked a node other than the primary's
            // configured one.
            if (selectedNode.nodeId != config.primary().nodeId) {
                service.getSharedPreferences("provider_settings", Context.MODE_PRIVATE)
                    .edit {
                        putString("node", selectedNode.nodeId)
                    }
            }
            val activeServices = ArrayList<LoadRequest>()
            // Services are tried in turn; a failed service does not stop the loop, but
            // cancellation does.
            activeConfig.services.forEachIndexed { index, service ->
                EventBus.post(ServiceStartingEvent(index, activeConfig, service))
                try {
                    // The lambda's service parameter shadows the class property, so the outer
                    // instance is named explicitly.
                    val result = this@ProviderStarter.service.selectRuntime(service, runtimes)
                    val loadRequest = result.load
                    val backend = result.backend
                    val summary = runtimes.client?.backendSummary.orEmpty()
                    activeServices +=
                        loadRequest.copy(
                            backend = backend,
                            summary = summary,
                        )
                } catch (error: CancellationException) {
                    // Cancellation is rethrown before the general catch, so a stopped run is not
                    // recorded as a failed service.
                    throw error
                } catch (error: Throwable) {
                    DeviceTelemetry.reportError(
                        method = "provider",
                        path = "service_start_failed",
                        throwable = error,
                        config = service,
                    )
                    val serviceId = service.spec.id
                    withContext(Dispatchers.Main) {
                        runtimes.report(serviceId)
                    }
                    // Record the failed service in the shared provider state
                    EventBus.state.update {
                        it.copy(failedServices = it.failedServices + service.spec.id)
                    }
                }
                // These updates run after every service, started or not: with three services where
                // the second fails, the events carry 1, 1 and 2 entries.
                DeviceTelemetry.updateLogs(activeServices)
                EventBus.post(ServiceRunningEvent(activeServices))
            }
            EventBus.post(ServicesLoadedEvent(runtimes, activeServices))
            // The loaded event is posted before this check, so listeners see an empty result
            // before the error reaches the outer catch.
            if (activeServices.isEmpty()) {
                throw IllegalStateException(
                    "None of the selected services could start. Stop and start sharing to retry."
                )
            }
            val readyConfig = config.withActive(activeServices)
            DeviceTelemetry.setActiveSession(readyConfig.primary(), true)
            this.service.updateNotification("Provider active")
            this.service.serve(readyConfig, runtimes, slot)
        } catch (error: CancellationException) {
            // Cancellation skips the error event and notification update, though the finally block
            // still runs.
            throw error
        } catch (error: Throwable) {
            DeviceTelemetry.reportError(
                method = "provider",
                path = "provider_start_failed",
                throwable = error,
                config = config.primary(),
            )
            EventBus.post(ErrorEvent(error))
            this.service.updateNotification("Error provider")
        } finally {
            // Runs on success, failure and cancellation alike, so the gateway is closed and the
            // runtimes hidden every time.
            service.connection?.close()
            service.connection = null
            // NonCancellable lets hide run even when this coroutine is already cancelled, where
            // withContext would otherwise throw before switching.
            withContext(NonCancellable + Dispatchers.Main) {
                runtimes.hide()
            }
        }
    }
}
