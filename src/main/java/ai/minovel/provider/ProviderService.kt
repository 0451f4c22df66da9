/*
 * Runs a foreground Android service that shares on-device models with a gateway until it is told
 * to stop. A START intent is parsed and checked into a ProviderConfig, and each run is a coroutine
 * job in the service's own scope; a newer START cancels the previous job and hands it to the next.
 * checkAccess, selectRuntime and serve are the suspend steps available to that job: access is
 * retried with capped doubling waits, runtimes are tested candidate by candidate, and serve keeps
 * one gateway client connected and reconnects when it drops. waitForConditions gates each attempt
 * on pauseReason and holds a partial wake lock only while sharing is allowed. The current client,
 * the wake lock and restartSignal are shared between onStartCommand, onDestroy and the running
 * job.
 */
package ai.minovel.provider

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.IBinder
import android.os.PowerManager
import java.time.LocalTime
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.Backend
import unnamed.Backoff
import unnamed.CompatibilityCheck
import unnamed.ConversationTask
import unnamed.ContextOption
import unnamed.EmbeddingBenchmarkState
import unnamed.EnergyMode
import unnamed.Errors
import unnamed.GatewayAccess
import unnamed.GatewayAccessException
import unnamed.GatewayProviderClient
import unnamed.HeatMonitor
import unnamed.LoadRequest
import unnamed.ModelCatalog
import unnamed.PowerPolicy
import unnamed.ProviderConfig
import unnamed.ProviderNetworkCallback
import unnamed.ProviderStarter
import unnamed.ProviderSuspendLambda
import unnamed.ServiceRunnerJob
import unnamed.ProgressInfo
import unnamed.RuntimeHost
import unnamed.RuntimeSelection
import unnamed.DeviceTelemetry as Telemetry
import kotlin.jvm.internal.Ref
import unnamed.BackendKind
import unnamed.ConfidentialPayloadCrypto
import unnamed.EventBus
import unnamed.ProviderModel

class ProviderService : Service() {
    /**
     * The SupervisorJob keeps one failing child, such as a service watcher, from cancelling the
     * other coroutines in this scope; scope.cancel in onDestroy ends them all.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default,
    )
    /**
     * The running provider job; onStartCommand replaces it on START and clears it on STOP.
     */
    private var job: Job? = null

    /**
     * Volatile because onStartCommand and onDestroy close the client from the main thread while
     * serve assigns and clears it on a Default dispatcher thread.
     */
    @Volatile
    internal var connection: GatewayProviderClient? = null
    private val networkCallback = ProviderNetworkCallback(this)
    /**
     * CONFLATED keeps at most one pending signal, so bursts of signals wake a single waiter once.
     * checkAccess, the reconnect wait and waitForConditions all receive from it, and
     * each signal is consumed by one of them only.
     */
    internal val restartSignal: Channel<Unit> =
        Channel<Unit>(Channel.CONFLATED)
    /**
     * Held only while waitForConditions finds no pause reason; it is released when a pause begins
     * and in onDestroy.
     */
    internal var wakeLock: PowerManager.WakeLock? = null
    /**
     * Set in onCreate, so pauseReason must not run before onCreate.
     */
    private lateinit var conditionMonitor: HeatMonitor
    private lateinit var connectivityManager: ConnectivityManager
    /**
     * Records whether registration succeeded, so onDestroy only unregisters a callback that was
     * actually registered.
     */
    private var networkCallbackRegistered = false
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Clears any active session at creation; the session is set again once a valid
        // configuration arrives.
        Telemetry.setActiveSession(null, true)
        conditionMonitor = HeatMonitor(applicationContext, 2)
        connectivityManager = getSystemService(ConnectivityManager::class.java)!!
            .also {
                // A failed registration is swallowed, and the service still starts without the
                // callback.
                networkCallbackRegistered = runCatching {
                    it.registerDefaultNetworkCallback(networkCallback)
                }.isSuccess
            }
        // The channel must exist before startForeground posts its notification on it; creating a
        // channel that already exists has no effect.
        getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
            NotificationChannel(
                "minovel_provider",
                "Examplo Provider",
                NotificationManager.IMPORTANCE_LOW,
            ),
        )
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int = when (intent?.action) {
        "ai.minovel.provider.START" -> {
            // Called before the configuration is validated, so the service enters the foreground
            // even when it stops right away.
            startForeground(
                NOTIFICATION_ID,
                buildNotification("Preparing"),
            )
            val config =
                configuration(intent)
            // An invalid configuration posts an error status and stops the service;
            // START_NOT_STICKY keeps the system from restarting it with no intent.
            if (config == null) {
                EventBus.set(
                    ProgressInfo(
                        title = "Error",
                        detail = "Invalid configuration",
                    ),
                )
                Telemetry.reportError(
                    "provider", "invalid_provider_configuration",
                )
                stopSelf()
                START_NOT_STICKY
            } else {
                Telemetry.setActiveSession(
                    config.primary(),
                    true,
                )
                Telemetry.updateLogs(config.services)
                // While an embedding benchmark is running, sharing is refused. The service stops
                // only if no job is already running, and START_STICKY is still returned.
                if (
                    EmbeddingBenchmarkState
                        .running.get()
                ) {
                    Telemetry.recordBreadcrumb(
                        "Start sharing refused while " +
                            "embedding benchmark is running",
                    )
                    // An existing job keeps running untouched, so a refused START never interrupts
                    // sharing that is already active.
                    if (job == null) {
                        stopSelf()
                    }
                } else {
                    // The old job is cancelled but still handed to ProviderStarter, so the new run
                    // can wait for it to end.
                    val previous = job
                    previous?.cancel()
                    // Closing the live client makes the old job's client.connect return, so the join
                    // below does not wait on an open connection.
                    connection?.close()
                    job =
                        scope.launch {
                            ProviderStarter(previous, this@ProviderService, config)(this)
                        }
                }
                // Sticky, so the system may recreate the service after it is killed.
                START_STICKY
            }
        }

        "ai.minovel.provider.STOP" -> {
            // job is cleared at once, so a START that arrives while the stop is still running does
            // not cancel the stopping job again.
            val previous = job
            job = null
            connection?.close()
            // The status is posted, the notification removed and the service stopped only after
            // the old job has finished, so no later status from it replaces "Stopped".
            scope.launch(block = ProviderSuspendLambda(previous, this, null, 9) as suspend CoroutineScope.() -> Unit)
            START_NOT_STICKY
        }

        else -> {
            // stopSelf(startId) stops the service only if this is the most recent start request,
            // so an unknown action does not cut short a newer START.
            stopSelf(startId)
            START_NOT_STICKY
        }
    }

    /**
     * Closing the client and cancelling the job come first, so no loop acquires a new wake lock
     * after it is released below.
     */
    override fun onDestroy() {
        connection?.close()
        job?.cancel()
        if (networkCallbackRegistered) {
            runCatching {
                connectivityManager
                    .unregisterNetworkCallback(
                        networkCallback,
                    )
            }
            networkCallbackRegistered = false
        }
        // Closing the channel ends any pending receives on restartSignal before the scope is
        // cancelled.
        restartSignal.close()
        // Releasing a reference-counted wake lock that is not held throws, so only a held lock is
        // released.
        wakeLock?.takeIf(
            PowerManager.WakeLock::isHeld,
        )?.release()
        wakeLock = null
        scope.cancel()
        Telemetry.setActiveSession(
            null,
            false,
        )
        super.onDestroy()
    }

    // Retries the gateway access check with backoff while the failure is retryable.
    internal suspend fun checkAccess(load: LoadRequest): LoadRequest {
        if (!load.gatewayUrl.startsWith("wss://")) {
            return load
        }
        val backoff = Backoff()
        var attempts = 0
        while (true) {
            if (!currentCoroutineContext().isActive) {
                throw CancellationException("provider stopped")
            }
            EventBus.status.update {
                it.copy("Checking access", "Checking token and node ID", false)
            }
            try {
                return GatewayAccess.check(load)
            } catch (e: GatewayAccessException) {
                if (!e.retryable) {
                    throw e
                }
                // The warning is reported on the 5th failure and then on the 20th, 40th, 60th and
                // so on, never on 6 through 19.
                attempts++
                if (attempts == 5 || attempts > 5 && attempts % 20 == 0) {
                    Telemetry.reportError("gateway", "gateway_access_repeated", e, load, severity = "warning")
                }
                // The wait used now is the value before doubling, capped at 30 s; starting from 1
                // s the waits run 1, 2, 4, 8, 16, 30, 30.
                val seconds = backoff.seconds
                backoff.seconds = minOf(2L * seconds, 30L)
                EventBus.update {
                    it.copy("Checking access", e.message.orEmpty(), false, seconds.toInt())
                }
                updateNotification("Checking gateway in ${seconds}s")
                // A restart signal ends the wait early; otherwise the timeout returns null after
                // the full delay.
                withTimeoutOrNull(1000L * seconds) {
                    restartSignal.receive()
                }
                // The device may have become paused during the wait, so the loop blocks here until
                // sharing is allowed again.
                waitForConditions(load)
            }
        }
    }

    // Tries each candidate runtime for the model and returns the first one that passes its test.
    internal suspend fun selectRuntime(
        load: LoadRequest,
        runtimes: RuntimeHost,
    ): RuntimeSelection {
        val context = applicationContext
        val model = load.model
        val contextTokens = load.contextTokens
        val compute = load.compute
        // Variants are catalog models of the same family that report themselves supported on this
        // device.
        val variants = ModelCatalog.models.asSequence().filterIsInstance<ProviderModel>()
            .filter { it.familyId == model.familyId }
            .filter { it.isSupported(context) }
            .toList()
        var candidates: List<ProviderModel>
        // A specific requested compute disables fallback, and only the chosen model is tried.
        if (compute != Backend.AUTO) {
            candidates = listOf(model)
        } else {
            // In AUTO mode, only variants whose maximum context covers the request are kept.
            // Reversing the Boolean order puts GENIEX_QAIRT variants first; the stable sort keeps
            // catalog order within each group. For example, catalog [A cpu, B qairt, C qairt]
            // becomes [B, C, A].
            candidates = variants.asSequence()
                .filter { it.maximumContextTokens >= contextTokens }
                .sortedWith(
                    compareBy<ProviderModel> { it.runtime == BackendKind.GENIEX_QAIRT }.reversed(),
                )
                .toList()
            // If no variant fits, the requested model is tried anyway, so the list is never empty.
            if (candidates.isEmpty()) {
                candidates = listOf(model)
            }
        }
        val problems = ArrayList<String>()
        for (candidate in candidates) {
            var candidateCompute = load.compute
            // In AUTO mode, a GENIEX_QAIRT candidate is pinned to the NPU, and every other
            // candidate keeps AUTO.
            if (candidateCompute == Backend.AUTO) {
                candidateCompute = if (candidate.runtime == BackendKind.GENIEX_QAIRT) {
                    Backend.NPU
                } else {
                    Backend.AUTO
                }
            }
            val attempt = load.copy(model = candidate, compute = candidateCompute)
            val problem = CompatibilityCheck.problemFor(applicationContext, attempt)
            // A candidate that fails the static compatibility check is skipped without loading,
            // and its reason is kept for the final error.
            if (problem != null) {
                problems.add("${candidate.displayName}: $problem")
                continue
            }
            updateNotification("Testing ${candidate.displayName}")
            EventBus.status.update {
                it.copy("Checking runtime", candidate.runtime.label, false)
            }
            try {
                val backend = runtimes.testRuntime(attempt)
                return RuntimeSelection(attempt, backend)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Each failure is kept to one line of at most 180 characters, and the combined
                // message below is capped at 700.
                val message = (e.message ?: e.javaClass.simpleName).replace('\n', ' ')
                problems.add("${candidate.displayName}: ${message.take(180)}")
            }
        }
        // Throws; ProviderStarter reports this service as failed and goes on with the next one.
        error(
            "No compatible runtime passed for ${load.model.displayName}: " +
                problems.joinToString("; ").take(700),
        )
    }

    // Keeps a gateway connection running, dropping stopped services and reconnecting with backoff.
    internal suspend fun serve(
        initialConfig: ProviderConfig,
        runtimes: RuntimeHost,
        handler: ConfidentialPayloadCrypto,
    ) {
        var config = initialConfig
        val backoff = Backoff()
        var failures = 0
        while (currentCoroutineContext().isActive) {
            val stopped = runtimes.stoppedServices(config.services)
            if (stopped.isNotEmpty()) {
                // The stopped services' artifacts are released on the IO dispatcher, and the
                // config is narrowed to the services that remain.
                val remaining = config.services - stopped
                for (service in stopped) {
                    withContext(Dispatchers.IO) {
                        runtimes.release(service.model.artifacts)
                    }
                }
                Telemetry.updateLogs(events = remaining)
                EventBus.update { state ->
                    state.copy(state.title, stopped.joinToString { it.model.displayName })
                }
                // When nothing is left to share, the loop ends with an error instead of
                // reconnecting with an empty config.
                if (remaining.isEmpty()) {
                    error("All shared services stopped. Stop and start sharing to retry.")
                }
                config = config.withServices(remaining)
            }
            // The primary load after narrowing drives the session, the pause checks and the
            // gateway URL for this pass.
            val load = config.primary()
            Telemetry.setActiveSession(load, true)
            waitForConditions(load)
            EventBus.status.update {
                it.copy("Connecting", load.gatewayUrl, false, 0)
            }
            val client = GatewayProviderClient(config, runtimes, handler, scope)
            connection = client
            // The watcher is launched in the service scope rather than as a child of this
            // coroutine, so it must be cancelled explicitly in the finally block. It receives a
            // mutable holder that starts with the current config.
            val watcher = scope.launch {
                ConversationTask().watchServices(this@ProviderService, client, this, runtimes, Ref.ObjectRef<Any?>().also { it.element = config }, load)
            }
            val startedAt = System.currentTimeMillis()
            // This message is used when connect returns normally, since a normal return means the
            // server ended the connection.
            var lastError = "Server closed the connection"
            var failure: Throwable? = null
            try {
                client.connect()
            } catch (e: CancellationException) {
                client.close()
                throw e
            } catch (e: Throwable) {
                lastError = e.message ?: "Connection lost"
                failure = e
            } finally {
                watcher.cancel()
                client.close()
                // connection is cleared only if it still refers to this client, so a reference
                // that was replaced meanwhile is kept.
                if (connection === client) {
                    connection = null
                }
            }
            // A fatal error recorded by the client is handed to Errors.fail before any reconnect
            // is considered.
            val fatal = client.lastError
            if (fatal != null) {
                Errors.fail(fatal)
            }
            // The wait is skipped when services stopped or a pause applies; the next pass then
            // handles them at once, either by dropping the services or by blocking in
            // waitForConditions.
            if (runtimes.stoppedServices(config.services).isEmpty() && pauseReason(load) == null) {
                val elapsed = System.currentTimeMillis() - startedAt
                // A connection that stayed up for 30 s resets the failure count and the backoff.
                if (elapsed >= 30000L) {
                    failures = 0
                } else {
                    failures++
                }
                // The warning is reported on the 5th consecutive short-lived connection, then on
                // every 20th after that.
                if (failures == 5 || failures > 5 && failures % 20 == 0) {
                    Telemetry.reportError("gateway", "gateway_reconnect_repeated", failure, load, severity = "warning")
                }
                // For example, if connections last 10 s three times running, failures goes 1, 2, 3
                // and the backoff keeps doubling. A connection that lasts 45 s restarts the wait
                // at 1 s.
                if (elapsed >= 30000L) {
                    backoff.seconds = 1L
                }
                val seconds = backoff.seconds
                backoff.seconds = minOf(seconds * 2L, 30L)
                EventBus.update {
                    it.copy("Reconnecting", lastError, false, seconds.toInt())
                }
                updateNotification("Reconnecting in ${seconds}s")
                withTimeoutOrNull(seconds * 1000L) {
                    restartSignal.receive()
                }
            }
        }
    }

    fun pauseReason(load: LoadRequest): String? {
        val monitor = conditionMonitor
        val policy = load.policy
        val needsInternet = load.gatewayUrl.startsWith("wss://")
        val time = LocalTime.now()
        val conditions = monitor.current()
        val hour = time.hour
        val from = policy.hourFrom
        val until = policy.hourUntil
        // Equal hours or 0..24 mean always available; a window may wrap past midnight.
        if (from != until && (from != 0 || until != 24) &&
            (if (from < until) hour < from || hour >= until else hour < from && hour >= until)
        ) {
            return "Paused until allowed hours"
        }
        if (needsInternet && !conditions.internet) {
            return "Waiting for internet connection"
        }
        if (policy.wifiOnly && !conditions.wifi) {
            return "Waiting for Wi\u2011Fi"
        }
        if (policy.chargingOnly && !conditions.charging) {
            return "Waiting for a charger"
        }
        val battery = conditions.batteryPercent
        val minimum = policy.minimumBattery
        // For example, battery 20 with minimum 25 yields "Battery 20% — starts at 25%".
        if (battery < minimum) {
            return "Battery $battery% \u2014 starts at $minimum%"
        }
        if (policy.pauseOnThermal) {
            val thermal = conditions.thermalStatus
            // Only statuses 3 and above pause sharing, so the label is one of the last four
            // entries or "unknown".
            if (thermal >= 3) {
                val label = when (thermal) {
                    0 -> "normal"
                    1 -> "low heat"
                    2 -> "moderate heat"
                    3 -> "high heat"
                    4 -> "critical heat"
                    5 -> "dangerous heat"
                    6 -> "shutdown"
                    else -> "unknown"
                }
                return "Auto-pause: $label"
            }
            val temperature = conditions.temperature
            // A reading of zero or below is ignored. For example, 43.2 against a maximum of 42
            // yields "Auto-pause: 43.2 °C".
            if (temperature > 0.0 && temperature >= policy.maximumTemperature) {
                return "Auto-pause: ${"%.1f".format(temperature)} \u00b0C"
            }
        }
        return null
    }

    // Holds a wake lock while sharing is allowed; otherwise releases it and waits.
    suspend fun waitForConditions(load: LoadRequest) {
        while (currentCoroutineContext().isActive) {
            val reason = pauseReason(load)
            val lock = wakeLock
            if (reason == null) {
                // A new partial wake lock is acquired only when none is held, so repeated calls
                // while allowed do not stack locks.
                if (lock == null || !lock.isHeld) {
                    val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
                    val newLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "minovel:provider")
                    newLock.acquire()
                    wakeLock = newLock
                }
                return
            }
            lock?.takeIf(PowerManager.WakeLock::isHeld)?.release()
            wakeLock = null
            EventBus.status.update {
                it.copy("Paused", reason, false, 0)
            }
            updateNotification(reason)
            // The wait is capped at 5 s by the timeout before the conditions are checked again.
            withTimeoutOrNull(5000L) {
                ServiceRunnerJob(this@ProviderService).run()
            }
        }
    }

    private fun configuration(intent: Intent): ProviderConfig? {
        val gatewayUrl =
            intent.getStringExtra(
                "gateway_url",
            ).orEmpty().trim()
        val token =
            intent.getStringExtra(
                "provider_token",
            ).orEmpty().trim()
        val nodeId =
            intent.getStringExtra(
                "node_id",
            ).orEmpty().trim()
        val validScheme =
            gatewayUrl.startsWith("ws://") ||
                gatewayUrl.startsWith("wss://")
        if (!validScheme || token.isEmpty() || nodeId.isEmpty()) {
            return null
        }
        // A missing or unknown name makes valueOf throw, which falls back to BALANCED.
        val energy = runCatching {
            EnergyMode
                .valueOf(
                    intent.getStringExtra(
                        "energy_mode",
                    ).orEmpty(),
                )
        }.getOrDefault(
            EnergyMode.BALANCED,
        )
        val smartProfile =
            intent.getBooleanExtra(
                "smart_profile",
                true,
            )
        // Clamped to 256 KiB through 23 MiB, with a default of 1 MiB; the same range is applied to
        // each per-model value below.
        val maxBytes =
            intent.getIntExtra(
                "max_request_bytes",
                1048576,
            ).coerceIn(
                262144,
                24117248,
            )
        val charging =
            intent.getBooleanExtra(
                "charging_only",
                false,
            )
        val batteryMinimum =
            intent.getIntExtra(
                "minimum_battery",
                25,
            ).coerceIn(5, 95)
        val temperature = intent.getIntExtra(
            "maximum_temperature",
            42,
        )
            .coerceIn(35, 48)
        val wifi =
            intent.getBooleanExtra(
                "wifi_only",
                true,
            )
        // Hours are clamped to 0..23 and 0..24. The defaults 0 and 24 make pauseReason treat every
        // hour as allowed.
        val hourFrom =
            intent.getIntExtra(
                "available_from",
                0,
            ).coerceIn(0, 23)
        val hourUntil =
            intent.getIntExtra(
                "available_until",
                24,
            ).coerceIn(0, 24)
        val thermal =
            intent.getBooleanExtra(
                "auto_pause_thermal",
                true,
            )
        var modelIds: List<String> =
            intent.getStringArrayListExtra(
                "model_ids",
            ) ?: emptyList()
        // When the list extras are absent, single-model extras are used, each wrapped in a
        // one-element list.
        if (modelIds.isEmpty()) {
            modelIds = arrayListOf(
                intent.getStringExtra("model_id")
                    .orEmpty(),
            )
        }
        var computes: List<String> =
            intent.getStringArrayListExtra(
                "computes",
            ) ?: emptyList()
        if (computes.isEmpty()) {
            computes = arrayListOf(
                intent.getStringExtra("compute")
                    .orEmpty(),
            )
        }
        val concurrencies =
            intent.getIntArrayExtra(
                "concurrencies",
            ) ?: intArrayOf(
                intent.getIntExtra("max_concurrency", 1),
            )
        val contexts =
            intent.getIntArrayExtra(
                "contexts",
            ) ?: intArrayOf(
                intent.getIntExtra("context_tokens", 0),
            )
        // Without the array, maxBytes becomes a single entry, so with two model ids and no
        // max_requests array the size check below fails and the result is null.
        val maxRequests =
            intent.getIntArrayExtra(
                "max_requests",
            ) ?: intArrayOf(maxBytes)
        // All per-model lists must have the same length as model_ids. For example, two ids with
        // two computes but no concurrencies array give a one-element fallback and the whole config
        // is rejected.
        if (
            modelIds.isNotEmpty() &&
            computes.size == modelIds.size &&
            concurrencies.size == modelIds.size &&
            contexts.size == modelIds.size &&
            maxRequests.size == modelIds.size
        ) {
            val loads = ArrayList<LoadRequest>(modelIds.size)
            for ((index, id) in modelIds.withIndex()) {
                val model =
                    ModelCatalog
                        .findModelById(id) ?: return null
                // An unknown backend name rejects the config. A known backend that the model does
                // not support falls back to the first supported backend.
                val requested =
                    runCatching {
                        Backend.valueOf(computes[index])
                    }.getOrNull() ?: return null
                val supported =
                    ModelCatalog
                        .supportedBackends(model)
                val backend =
                    requested.takeIf { it in supported }
                        ?: supported.first() as Backend
                // For LLM runtimes, the context must equal one of the model's fitting presets
                // exactly, or the config is rejected. Other runtimes always use the model's own
                // context size.
                val ctx =
                    if (model.runtime.isLlm()) {
                        contexts[index].also { tokens ->
                            val ok = ModelCatalog
                                .fittingPresets(model)
                                .any {
                                    (it as ContextOption).tokens == tokens
                                }
                            if (!ok) {
                                return null
                            }
                        }
                    } else {
                        model.contextSize
                    }
                // Concurrency is clamped to between 1 and the model's maximum.
                val concurrency =
                    concurrencies[index].coerceIn(
                        1,
                        model.maxConcurrency,
                    )
                val maxRequest =
                    maxRequests[index].coerceIn(
                        262144,
                        24117248,
                    )
                loads.add(
                    LoadRequest(
                        gatewayUrl = gatewayUrl,
                        token = token,
                        nodeId = nodeId,
                        model = model,
                        compute = backend,
                        concurrency = concurrency,
                        contextTokens = ctx,
                        policy = PowerPolicy(
                            smartProfile = smartProfile,
                            energy = energy,
                            maxRequestBytes = maxRequest,
                            chargingOnly = charging,
                            minimumBattery =
                                batteryMinimum,
                            maximumTemperature =
                                temperature,
                            wifiOnly = wifi,
                            hourFrom = hourFrom,
                            hourUntil = hourUntil,
                            pauseOnThermal =
                                thermal,
                        ),
                    ),
                )
            }
            // A blank or absent address becomes null. If the extra is present but blank, the null
            // fails the check below and the config is rejected.
            val chatAddress =
                intent.getStringExtra("chat_address")
                    ?.trim()
                    ?.takeIf { it.isNotEmpty() }
            // A given chat address must be "my/" followed by a lowercase handle of at most 64 characters.
            if (intent.hasExtra("chat_address")) {
                if (chatAddress == null || !chatAddress.startsWith("my/")) {
                    return null
                }
                val handle = chatAddress.removePrefix("my/")
                if (handle.isEmpty() || handle.length > 64) {
                    return null
                }
                // For example, "my/reader_2" passes, while "my/2reader" fails on its first
                // character and "my/Reader" fails on the uppercase letter.
                if (handle[0] !in 'a'..'z') {
                    return null
                }
                for (c in handle) {
                    if (c !in 'a'..'z' && c !in '0'..'9' && c != '_') {
                        return null
                    }
                }
            }
            // Any exception from the ProviderConfig constructor is turned into a null result
            // rather than crashing onStartCommand.
            return runCatching {
                ProviderConfig(
                    chatAddress,
                    loads,
                )
            }.getOrNull()
        }
        return null
    }

    /**
     * Builds the ongoing status notification; tapping it opens MainActivity. FLAG_IMMUTABLE is
     * needed on newer Android versions, and FLAG_UPDATE_CURRENT reuses the same pending intent.
     */
    fun buildNotification(
        text: String,
    ): Notification {
        val open =
            PendingIntent.getActivity(
                this,
                0,
                Intent(
                    this,
                    MainActivity::class.java,
                ),
                PendingIntent.FLAG_UPDATE_CURRENT or
                    PendingIntent
                        .FLAG_IMMUTABLE,
            )
        return Notification.Builder(
            this,
            "minovel_provider",
        )
            .setSmallIcon(
                android.R
                    .drawable
                    .stat_sys_upload,
            )
            .setContentTitle(
                "Examplo Android Provider",
            )
            .setContentText(text)
            .setContentIntent(open)
            .setOngoing(true)
            .build()
    }

    /**
     * Posting under the foreground notification's ID replaces its text in place instead of adding
     * a second notification.
     */
    fun updateNotification(text: String) {
        getSystemService(
            NotificationManager::class.java,
        )!!.notify(
            NOTIFICATION_ID,
            buildNotification(text),
        )
    }

    companion object {
        /**
         * Shared by startForeground and updateNotification, so both address the same notification.
         */
        private const val NOTIFICATION_ID =
            4101
    }
}
