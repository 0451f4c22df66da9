/*
 * Collects device telemetry and sends it to a gateway built from the saved provider settings. It
 * tracks foreground, session and sharing status, saves a snapshot of them in preferences, and
 * posts a presence payload together with any queued diagnostics, support reports and benchmark
 * reports. Thrown errors and process exits recorded by the system become diagnostic payloads,
 * which queueDiagnostic writes as JSON files in a no-backup directory. sendPresence holds a mutex,
 * sends those queues oldest first and then posts presence. appContext must be assigned before
 * enabled is set, because nearly every path reads it.
 */
package unnamed

import ai.minovel.provider.DeviceDiagnosticPayload
import ai.minovel.provider.DevicePresencePayload
import ai.minovel.provider.EmbeddingBenchmarkReport
import ai.minovel.provider.SupportReportPayload
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.os.Debug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.net.URI
import java.time.Instant
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Holds the last presence payload that was sent, so unchanged presence is skipped; it is read and
 * written only while synchronized on this instance.
 */
private class PresenceCache {
    var sent: DevicePresencePayload? = null
}

object DeviceTelemetry {
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Every request is blocking and has a 15 second ceiling; callers run on the IO scope below.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .callTimeout(15, TimeUnit.SECONDS)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * With a SupervisorJob, one failed upload or watcher coroutine does not cancel the others in
     * this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Lets only one sendPresence run at a time, so two concurrent runs cannot post the same queued
     * files twice.
     */
    private val presenceMutex = Mutex()
    private val presenceCache = PresenceCache()
    /** Whether a presence refresh is running: it holds the presence lock. */
    val refreshing: Boolean get() = presenceMutex.isLocked

    lateinit var appContext: Context
    /**
     * Guards the pending-diagnostics directory, and in reportHistoricalExits it guards the check
     * and set of each exit marker.
     */
    private val fileLock = Any()
    /**
     * Preference file that holds the exit markers, the per-fingerprint debounce times, the last
     * foreground time and the model, compute and context values that loadSavedConfig reads back.
     */
    private const val EXIT_PREFS = "device_telemetry"
    private const val EXIT_PREFIX = "exit_"
    private const val LAST_EXIT_TIMESTAMP = "last_exit_timestamp"
    private const val MODEL_KEY = "model_id"
    private const val COMPUTE_KEY = "compute"
    private const val CONTEXT_KEY = "context_tokens"
    private const val LAST_FOREGROUND_AT_KEY = "last_app_foreground_at"
    /**
     * Separate preference file with one "pid_<pid>" JSON entry per process, written before a crash
     * can happen and read when that process's exit is reported.
     */
    private const val CONTEXT_PREFS="runtime_crash_context"

    /**
     * Gates most state-changing entry points; reportHistoricalExits, uploadError, sendPresence and
     * queueDiagnostic do not check it themselves.
     */
    @Volatile var enabled = false
    @Volatile internal var inForeground = false
    @Volatile internal var sessionActive = false
    /**
     * Replaced only by a non-null config in setActiveSession; readers fall back to loadSavedConfig
     * while it is null.
     */
    @Volatile private var currentConfig: LoadRequest? = null
    @Volatile private var logLines: List<LoadRequest> = emptyList()
    @Volatile private var eventLines: List<LoadRequest> = emptyList()
    @Volatile @JvmField var providerStatus = ProgressInfo()
    /**
     * The last snapshot written by saveState, compared under synchronized(this) so an identical
     * state is not written again.
     */
    private var lastState: PersistedPresenceState? = null
    private var stateJob: Job? = null

    /** The object itself, for Java callers that read `DeviceTelemetry.instance`. */
    @JvmField val instance: DeviceTelemetry = this

    /**
     * tryEmit never suspends: an exit emitted with no collector is lost, and once 16 exits wait
     * for a slow collector, further ones are dropped.
     */
    private val processExits = MutableSharedFlow<Pair<Int, LoadRequest>>(extraBufferCapacity = 16)

    /** Handed to the inference clients: each exit of an inference process goes to [watchCrashes]. */
    @JvmField val crashEvents = ProcessEvents { pid, config -> if (config != null) processExits.tryEmit(pid to config) }

    /**
     * A sharing status from the event bus. A breadcrumb is written only when the state changes, or
     * when it stays "Error" with a new detail (a blank detail counts as absent); the status is
     * stored, saved and scheduled for upload on every call.
     */
    fun onEvent(progress: ProgressInfo) {
        val current = providerStatus
        if (progress.state != current.state || progress.state == "Error" && progress.detail != current.detail) {
            // For example, state "Error" with detail "timeout" gives the breadcrumb "Sharing
            // state: Error — timeout".
            val suffix = progress.detail.takeIf { it.isNotBlank() }?.let { " \u2014 $it" }.orEmpty()
            recordBreadcrumb("Sharing state: " + progress.state + suffix)
        }
        providerStatus = progress
        // saveState writes only when the snapshot differs, and scheduleUpload sends only when the
        // presence payload differs, so repeated identical events cost little.
        saveState()
        scheduleUpload()
    }

    /** Follows the sharing status for as long as the process lives. */
    suspend fun watchState() {
        collectEventBus()
    }

    /** Reports each inference-process exit once the system has recorded it, then sends presence. */
    suspend fun watchCrashes() {
        // Exits are handled one at a time, so a slow retry delays the ones queued behind it.
        processExits.collect { (pid, config) -> retryBackoff(pid, config) }
    }

    /**
     * New log lines reset the events. Within one call, the events are applied after the lines, so
     * passing both keeps them. The lists are copied, so later changes by the caller are not seen
     * here.
     */
    fun updateLogs(lines: List<LoadRequest>? = null, events: List<LoadRequest>? = null) {
        lines?.let {
            logLines = it.toList()
            eventLines = emptyList()
        }
        events?.let { eventLines = it.toList() }
    }

    fun setForeground(value: Boolean) {
        // Returns early on no change, so the foreground timestamp is written only on a
        // false-to-true change.
        if (!enabled || inForeground == value) return
        inForeground = value
        if (value) {
            appContext
                .getSharedPreferences(EXIT_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putLong(LAST_FOREGROUND_AT_KEY, System.currentTimeMillis())
                .apply()
        }
        // The new state is saved before the watcher restarts, because the watcher stops when
        // neither foreground nor an active session remains.
        saveState()
        restartExitWatcher()
        scheduleUpload()
    }

    fun setActiveSession(config: LoadRequest?, active: Boolean) {
        if (!enabled) return
        // The session flag is always updated, but a null config keeps the previous currentConfig.
        sessionActive = active
        if (config != null) currentConfig = config
        saveState()
        restartExitWatcher()
        scheduleUpload()
    }

    @JvmStatic
    fun recordBreadcrumb(message: String) {
        if (!enabled) return
        // Failures while recording a breadcrumb are swallowed, so logging can never break the
        // caller.
        runCatching { ErrorReports.recordStep(appContext, message) }
    }

    fun saveRuntimeCrashContext(pid: Int, capability: Capability, config: LoadRequest) {
        // Stores the model, compute, context, build version and capability under the process id. A
        // later exit report can then describe that process even after the configuration or the app
        // build has changed.
        if (!enabled || pid <= 0) return
        val payload=buildJsonObject {
            put("model",config.model.id)
            put("compute",config.backend.name)
            put("context",config.contextSize)
            put("version","0.10.20-pilot")
            put("version_code",44)
            put("capability",capability.name)
        }.toString()
        // commit() writes synchronously, so the entry is on disk before this returns, even if the
        // process dies soon after.
        appContext.getSharedPreferences(CONTEXT_PREFS,Context.MODE_PRIVATE)
            .edit().putString("pid_$pid",payload).commit()
    }

    fun reportError(
        method:String,path:String,throwable:Throwable?=null,
        config:LoadRequest?=currentConfig,process:String="main",severity:String="error",
    ){
        // The default config is read when the call is made; the upload itself runs on the IO
        // scope.
        if(!enabled)return
        scope.launch{uploadError(method,path,throwable,config,process,severity,null)}
    }

    fun uploadError(
        method:String,path:String,throwable:Throwable?,config:LoadRequest?,
        process:String,severity:String,exitInfo:ApplicationExitInfo?,
    ){
        // If building the payload throws, nothing is reported.
        val payload=runCatching{buildDiagnosticPayload(method,path,throwable,config,process,severity,Instant.now(),exitInfo)}.getOrElse{return}
        // queueDiagnostic refuses a blank node or a repeat within five minutes; in that case no
        // support report is saved either.
        if(queueDiagnostic(payload))submitCrashReport(payload,throwable,config,exitInfo,null)
    }

    fun restartTelemetry() {
    if(!enabled)return
    // Clearing the cached payload makes the next sendPresence(true) post even if nothing changed.
    synchronized(presenceCache){presenceCache.sent=null}
    BatteryProbe.refresh(appContext)
    scheduleUpload()
    }

    /** Reports recorded process exits; a [pid] of 0 covers all processes newer than the last seen exit. */
    fun reportHistoricalExits(
        pid: Int,
        expectedTarget: LoadRequest?,
        requireResolvedNativeTrace: Boolean,
    ):Boolean {
        val activityManager = appContext.getSystemService(ActivityManager::class.java)
        val preferences = appContext.getSharedPreferences(EXIT_PREFS, Context.MODE_PRIVATE)
        val contexts = appContext.getSharedPreferences(CONTEXT_PREFS,Context.MODE_PRIVATE)
        val exits = runCatching {
            // A null package name means the caller's own package, a pid of 0 means all processes,
            // and at most 20 records are returned; any failure is treated as no exits.
            activityManager!!.getHistoricalProcessExitReasons(null, pid, 20)
        }.getOrElse { emptyList() }
        var reported = false
        // Newest first. Only crash, ANR, low-memory, excessive-resource and init-failure exits are
        // considered.
        exits.sortedByDescending { it.timestamp }.forEach { exit ->
            if (exit.reason !in setOf(
                    ApplicationExitInfo.REASON_ANR,
                    ApplicationExitInfo.REASON_CRASH,
                    ApplicationExitInfo.REASON_CRASH_NATIVE,
                    ApplicationExitInfo.REASON_LOW_MEMORY,
                    ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE,
                    ApplicationExitInfo.REASON_INITIALIZATION_FAILURE,
                )
            ) return@forEach
            // In the periodic scan, exits at or before the saved last-exit timestamp are skipped.
            if (pid == 0 && exit.timestamp <= preferences.getLong(LAST_EXIT_TIMESTAMP, 0L)) return@forEach
            // For example, pid 4321 exiting at timestamp 1000 gives the key "exit_4321_1000".
            val marker = "$EXIT_PREFIX${exit.pid}_${exit.timestamp}"
            // An exit that was already reported still counts toward the return value.
            if (preferences.getBoolean(marker, false)) {
                reported = true
                return@forEach
            }
            // Only the text after the first ':' is checked. For example, "app:inference0" gives
            // "inference", while a name without a colon gives "main".
            val processName= if (exit.processName.substringAfter(':', "").startsWith("inference")) "inference" else "main"
            val context=contexts.getString("pid_${exit.pid}",null)
                ?.let{runCatching{Json.parseToJsonElement(it).jsonObject}.getOrNull()}
            val contextModel=context?.get("model")?.jsonPrimitive?.content
                ?.let(ModelCatalog::findModelById)
            // When a saved context names a known model, that model replaces the one in the
            // expected or saved config, with the backend taken from "compute" (AUTO if missing or
            // invalid) and the context size from "context" (or the model default). The result is
            // null if there is no base config. Otherwise the expected target is used, or failing
            // that the current or saved config.
            val resolvedTarget=when {
                contextModel != null -> ((expectedTarget ?: loadSavedConfig())?.copy(model=contextModel,backend=runCatching{Backend.valueOf(context?.get("compute")?.jsonPrimitive?.content.orEmpty())}.getOrDefault(Backend.AUTO),contextSize=context?.get("context")?.jsonPrimitive?.intOrNull ?: contextModel.contextSize))
                expectedTarget == null -> currentConfig ?: loadSavedConfig()
                else -> expectedTarget
            }
            // The trace is read only for native crashes. A read failure becomes a short message
            // naming the exception type, and a missing stream gives null.
            val nativeTrace=if(exit.reason==ApplicationExitInfo.REASON_CRASH_NATIVE)
                runCatching{exit.traceInputStream?.use{it.readBytes().decodeToString()}}
                    .getOrElse{"System native trace could not be read: ".plus(it.javaClass.simpleName)}
            else null
            // Skipping without setting the marker leaves the exit for a later pass that does not
            // require a trace.
            if(requireResolvedNativeTrace&&exit.reason==ApplicationExitInfo.REASON_CRASH_NATIVE&&nativeTrace==null)return@forEach
            val eventName = when (exit.reason) {
                ApplicationExitInfo.REASON_LOW_MEMORY -> "low_memory"
                ApplicationExitInfo.REASON_CRASH -> "crash"
                ApplicationExitInfo.REASON_CRASH_NATIVE -> "native_crash"
                ApplicationExitInfo.REASON_ANR -> "anr"
                ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "initialization_failure"
                ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "excessive_resource"
                else -> "other"
            }
            val severity = when (exit.reason) {
                ApplicationExitInfo.REASON_CRASH,
                ApplicationExitInfo.REASON_CRASH_NATIVE,
                ApplicationExitInfo.REASON_ANR -> "fatal"
                else -> "error"
            }
            // The payload is timestamped at the exit itself. Version fields come from the saved
            // context, or fall back to "unknown…" and 0 when none was saved.
            val payload = buildDiagnosticPayload(
                event = "app_exit",
                path = "historical_exit_$eventName",
                throwable = null,
                config = resolvedTarget,
                process = processName,
                severity = severity,
                at = Instant.ofEpochMilli(exit.timestamp),
                exitInfo = exit,
            ).copy(
                appVersionName=context?.get("version")?.jsonPrimitive?.content ?: "unknown (not recorded before crash)",
                appVersionCode=context?.get("version_code")?.jsonPrimitive?.intOrNull ?: 0,
            )
            // The marker is checked again under the lock, so the minute-loop and a direct call
            // cannot both report one exit. immediate=true bypasses the debounce, and the exit is
            // marked reported even when queueDing was refused.
            synchronized(fileLock){
                if(!preferences.getBoolean(marker,false)&&queueDiagnostic(payload,true)){
                    submitCrashReport(payload,null,resolvedTarget,exit,
                    nativeTrace ?: if(exit.reason==ApplicationExitInfo.REASON_CRASH_NATIVE)"System did not supply a native trace for this exit." else null)
                    preferences.edit().putBoolean(marker,true).apply()
                }
                reported=true
            }
        }
        // For a pid of 0, exit markers no longer in the system's history are removed, as are crash
        // contexts whose pid is neither in that history nor in Errors.processPids. Keys such as
        // "diagnostic_last_…" do not start with "exit_" and are kept.
        val historicalMarkers=exits.map{"$EXIT_PREFIX${it.pid}_${it.timestamp}"}.toSet()
        if(pid==0) {
            preferences.edit().apply{
                preferences.all.keys.filter{it.startsWith(EXIT_PREFIX)&&it !in historicalMarkers}
                    .forEach{remove(it)}
            }.apply()
            val currentPids=(exits.map{"pid_${it.pid}"}+Errors.processPids.values.map{"pid_$it"}).toSet()
            contexts.edit().apply{contexts.all.keys.filter{it !in currentPids}.forEach{remove(it)}}.apply()
        }
        return reported
    }

    fun restartExitWatcher() {
        // Cancelling first means at most one watcher job runs, whatever the order of calls.
        stateJob?.cancel()
        stateJob = null
        // The watcher runs only while enabled and either in the foreground or in an active
        // session.
        if (!enabled || (!inForeground && !sessionActive)) return
        stateJob = scope.launch {
            // Started as a child of stateJob, so cancelling stateJob also stops it.
            launch { presenceLoop() }
            while (isActive) {
                // Scans every process every 60 seconds.
                reportHistoricalExits(0, currentConfig, false)
                delay(60_000)
            }
        }
    }

    /**
     * Lives under noBackupFilesDir, so queued diagnostics are not restored to another device from
     * a backup.
     */
    private fun pendingDir(): File = File(appContext.noBackupFilesDir, "pending-device-diagnostics")
    /**
     * Only finished ".json" files are listed, never the ".tmp" files, and the newest come first.
     */
    private fun listPendingFiles(): List<File> = synchronized(fileLock) {
    pendingDir().listFiles { file -> file.isFile && file.extension == "json" }
    ?.sortedByDescending { it.lastModified() } ?: emptyList()
    }
    /**
     * Reads back what saveState wrote. It returns null when the model id is unknown or the compute
     * name is not a Backend; the empty strings saved with no config hit that case.
     */
    fun loadSavedConfig():LoadRequest?{
    val preferences=appContext.getSharedPreferences(EXIT_PREFS,Context.MODE_PRIVATE)
    val model=ModelCatalog.findModelById(preferences.getString(MODEL_KEY,"").orEmpty())
        ?: return null
    val backend=runCatching{Backend.valueOf(preferences.getString(COMPUTE_KEY,"").orEmpty())}.getOrNull()
        ?: return null
    val context=preferences.getInt(CONTEXT_KEY,model.contextSize)
    return LoadRequest("","","",model,backend,1,context)
    }

    private fun buildPresencePayload(deviceId: String): DevicePresencePayload {
        val config = currentConfig ?: loadSavedConfig()
        val appState = if (inForeground) "foreground" else "background"
    val lastForegroundAt=appContext.getSharedPreferences(EXIT_PREFS,Context.MODE_PRIVATE).getLong(LAST_FOREGROUND_AT_KEY,0L)
        return DevicePresencePayload(
            nodeId = deviceId,
            appVersionName = "0.10.20-pilot",
            appVersionCode = 44,
            appState = appState,
            lastAppForegroundAt = lastForegroundAt.takeIf{it>0L}?.let{Instant.ofEpochMilli(it).toString()},
            providerState = describeProviderState(providerStatus),
            modelId = config?.model?.id.orEmpty(),
            runtime = config?.model?.runtime?.name?.lowercase().orEmpty(),
            compute = config?.backend?.name?.lowercase().orEmpty(),
            contextTokens = config?.contextSize ?: 0,
            securityLevel = "shielded",
            executionVariant = "native_managed",
        )
    }

    /**
     * Stores compute as the enum name, so that Backend.valueOf in loadSavedConfig can parse it;
     * payloads send lowercase instead.
     */
    fun saveState() {
        if (!enabled) return
        val config = currentConfig ?: loadSavedConfig()
        val appState = if (inForeground) "foreground" else "background"
        val providerState = describeProviderState(providerStatus)
        val modelId = config?.model?.id.orEmpty()
        val compute = config?.backend?.name.orEmpty()
        val context = config?.contextSize ?: 0
        val state = PersistedPresenceState(
            appState,
            providerState,
            modelId,
            compute,
            context
        )
        synchronized(this) {
            if (state == lastState) return
            lastState = state
        }
        appContext.getSharedPreferences(EXIT_PREFS, Context.MODE_PRIVATE).edit()
            .putString("app_state", appState)
            .putString("provider_state", providerState)
            .putString(MODEL_KEY, modelId)
            .putString(COMPUTE_KEY, compute)
            .putInt(CONTEXT_KEY, context)
            .apply()
    }

    /**
     * The online flag wins, then checks run in order. For example, "Paused" gives "paused",
     * "Connection error" matches "connect" first and gives "reconnecting", and anything unmatched
     * gives "starting".
     */
    fun describeProviderState(info: ProgressInfo):String{
        if(info.online)return "online"
        val status=info.status.lowercase()
        return when{
            status.contains("stopp")->"stopped"
            status.contains("paus")->"paused"
            status.contains("reconnect")||status.contains("connect") ->"reconnecting"
            status.contains("error")->"error"
            else->"starting"
        }
    }

    @JvmStatic fun scheduleUpload() {
        if (!enabled) return
        // Each call starts its own coroutine; they queue on presenceMutex.
        scope.launch { sendPresence(true) }
    }

    suspend fun sendPresence(onlyIfChanged: Boolean) {
    presenceMutex.withLock {
    // Without complete provider settings, nothing is sent, including the queued files.
    val settings=loadProviderSettings() ?: return
    val payload=buildPresencePayload(settings.node)
    // The cache is updated before posting, so a failed post is not retried for the same payload
    // until presence changes or restartTelemetry clears it.
    if(onlyIfChanged){
        synchronized(presenceCache){
            if(payload==presenceCache.sent)return
            presenceCache.sent=payload
        }
    }
    // Queued reports go out before presence, each queue stopping at its first failure.
    uploadPending(settings)
    val url=runCatching{buildEndpointUrl(settings.gateway,"/api/provider/device/presence")}.getOrNull()?:return
    postPayload(url,settings.token,json.encodeToString(DevicePresencePayload.serializer(),payload))
    }
    }
    private fun loadProviderSettings(): ProviderSettings?{
        val preferences = appContext.getSharedPreferences("provider_settings", Context.MODE_PRIVATE)
        val gateway = preferences.getString("gateway", "").orEmpty().trim()
        val node = preferences.getString("node", "").orEmpty().trim()
        val token = preferences.getString("token", "").orEmpty().trim()
        // All three values must be non-blank after trimming; otherwise no uploads happen.
        if (gateway.isEmpty() || node.isEmpty() || token.isEmpty()) return null
        return ProviderSettings(gateway, node, token)
    }

    private fun uploadPending(settings: ProviderSettings) {
    val diagnosticsUrl = runCatching {
        buildEndpointUrl(settings.gateway, "/api/provider/device/diagnostics")
    }.getOrNull() ?: return
    // Reversing the newest-first list sends the oldest first. The loop stops on the first failed
    // post, so order is kept and the remaining files stay queued.
    for (file in listPendingFiles().reversed()) {
    var corruptPayload = false
    val payload = runCatching{json.decodeFromString(
        DeviceDiagnosticPayload.serializer(),
        file.readText()
    )}.getOrElse {
        corruptPayload = true
        null
    }
    if (payload == null) {
        // Files that cannot be decoded are deleted so they cannot block the queue.
        if (corruptPayload) file.delete()
        continue
    }
    val correctedPayload =
        if (payload.nodeId == settings.node) payload else payload.copy(nodeId = settings.node)
    if (!postPayload(
            diagnosticsUrl,
            settings.token,
            json.encodeToString(DeviceDiagnosticPayload.serializer(), correctedPayload),
        )
    ) break
    file.delete()
}
val supportReportsUrl=runCatching{buildEndpointUrl(settings.gateway,"/api/provider/device/support-reports")}.getOrNull()?:return
val supportPrefs=appContext.getSharedPreferences("provider_settings",Context.MODE_PRIVATE)
// When auto_error_reports is off (it defaults to on), queued support reports are deleted without
// being sent.
if(!supportPrefs.getBoolean("auto_error_reports",true)){
    synchronized(ErrorReports.stateLock){ErrorReports.pendingReports(appContext).forEach(File::delete)}
} else {
for(file in ErrorReports.pendingReports(appContext).reversed()){
val report=runCatching{ErrorReports.json.decodeFromString(SupportReportPayload.serializer(),file.readText())}
    .getOrElse{null}
if(report==null){
    file.delete()
    continue
}
val status=postPayloadStatus(supportReportsUrl,settings.token,ErrorReports.json.encodeToString(SupportReportPayload.serializer(),report.copy(deviceId=settings.node)))
// Success and these client rejections are final, so the file is deleted. Any other code, including
// 0 for a network failure, stops the loop and keeps the file.
if(status==200||status==201||status==400||status==404||status==409||status==413)file.delete() else break
}
}
val benchmarkUrl=runCatching{buildEndpointUrl(settings.gateway,"/api/provider/device/embedding-benchmarks")}.getOrNull()?:return
// The list is taken under the repository lock, sorted oldest first. Undecodable files are deleted,
// and reports tagged with a different non-blank node are skipped but left on disk.
for((file,payload) in synchronized(BenchmarkRepository.lock){
    BenchmarkRepository.storageDir(appContext).listFiles().orEmpty()
        .filter{it.name.startsWith("pending-")&&it.extension=="json"}
        .sortedBy(File::lastModified)
        .mapNotNull{file->
            val report=runCatching{BenchmarkRepository.json.decodeFromString(EmbeddingBenchmarkReport.serializer(),file.readText())}
                .getOrElse{file.delete(); null} ?: return@mapNotNull null
            val corrected=if(report.nodeId.isNullOrBlank()||report.nodeId==settings.node)
                report.copy(nodeId=settings.node)
            else return@mapNotNull null
            file to BenchmarkRepository.json.encodeToString(EmbeddingBenchmarkReport.serializer(),corrected)
        }
    }){
    val status=postPayloadStatus(benchmarkUrl,settings.token,payload)
    // Any non-2xx code stops the run; the remaining files are tried at the next sendPresence.
    if(status !in 200..299)break
    synchronized(BenchmarkRepository.lock){file.delete()}
}
    }

/**
 * Debounce is per code, process and model. For example, the same error queued two minutes after
 * the last one returns false. immediate=true skips the check but still updates the timestamp.
 */
fun queueDiagnostic(payload: DeviceDiagnosticPayload,immediate:Boolean=false):Boolean {
    if (payload.nodeId.isBlank()) return false
    val preferences = appContext.getSharedPreferences(EXIT_PREFS, Context.MODE_PRIVATE)
    val now = System.currentTimeMillis()
    val fingerprint = "diagnostic_last_${payload.code}_" +
        "${payload.process}_${payload.modelId}"
    if(!immediate&&now - preferences.getLong(fingerprint, 0L) < 5 * 60_000L)return false
    preferences.edit().putLong(fingerprint, now).apply()
    synchronized(fileLock) {
    val directory = pendingDir()
    directory.mkdirs()
    // Writing to a hidden ".tmp" file and then renaming it means listPendingFiles never sees a
    // half-written JSON file.
    val temporary = File(directory, ".${payload.eventId}.tmp")
    val destination = File(directory, "${payload.eventId}.json")
    temporary.writeText(
        json.encodeToString(DeviceDiagnosticPayload.serializer(), payload),
        Charsets.UTF_8,
    )
    if (!temporary.renameTo(destination)) temporary.delete()
    // Keep only the 20 newest queued diagnostics.
    listPendingFiles().drop(20).forEach { it.delete() }
    return true
    }
}
/**
 * Failures while building or saving the support report are swallowed.
 */
fun submitCrashReport(payload:DeviceDiagnosticPayload,throwable: Throwable?,expectedTarget:LoadRequest?,exitInfo: ApplicationExitInfo?,nativeTrace:String?){
    runCatching{
        ErrorReports.saveReport(appContext,payload.nodeId,
        ErrorReports.buildReport(appContext,payload,throwable,expectedTarget,providerStatus,logLines,eventLines,exitInfo,nativeTrace))
    }
}
private fun buildEndpointUrl(gateway: String, generatedPath: String): String{
    val uri = URI(gateway)
    val scheme = when (uri.scheme?.lowercase()) {
        "wss" -> "https"
        "ws" -> "http"
        else -> error("unsupported gateway scheme")
    }
    require(generatedPath.startsWith("/api/provider/device/")) { "unsupported telemetry path" }
    return URI(scheme,null,uri.host,uri.port,generatedPath,null,null).toString()
}
/**
 * Returns true only for a 2xx response; any exception counts as a failure.
 */
private fun postPayload(url: String, token: String, payload: String): Boolean {
    val request = Request.Builder()
    .url(url)
    .header("Authorization", "Bearer $token")
    .header("User-Agent","Ompera-Android/0.10.20-pilot")
    .post(
        payload.toRequestBody("application/json".toMediaType())
    )
    .build()
    return runCatching{
        httpClient.newCall(request).execute().use{it.isSuccessful}
    }.getOrDefault(false)
    }
/**
 * Returns the HTTP status, or 0 when the call throws, which the callers treat as "keep and stop".
 */
private fun postPayloadStatus(url:String, token: String, payload: String):Int{
    val request = Request.Builder()
    .url(url)
    .header("Authorization", "Bearer $token")
    .header("User-Agent","Ompera-Android/0.10.20-pilot")
    .post(payload.toRequestBody("application/json".toMediaType()))
    .build()
    return runCatching{httpClient.newCall(request).execute().use{it.code}}.getOrDefault(0)
}
fun buildDiagnosticPayload(
    event: String,
    path: String,
    throwable: Throwable?,
    config: LoadRequest?,
    process: String,
    severity: String,
    at: Instant,
    exitInfo: ApplicationExitInfo?,
):DeviceDiagnosticPayload{
    // A failed battery snapshot leaves the battery fields at 0.
    val battery = runCatching { HeatMonitor(appContext).snapshot() }.getOrNull()
    val manager = appContext.getSystemService(ActivityManager::class.java)
    val memory = ActivityManager.MemoryInfo()
    manager?.getMemoryInfo(memory)
    // The app's PSS: Debug.getPss() gives KiB, divided by 1024 gives MiB. A failed query reports 0.
    val appPssMiB = runCatching {
        Debug.getPss() / 1024L
    }.getOrDefault(0L)
    // Unknown categories, processes and severities fall back to "provider", "main" and "error".
    val category = event.takeIf {
        it in setOf("app_exit", "provider", "inference", "gateway", "protocol", "storage", "memory")
    } ?: "provider"
    val processName = process.takeIf { it == "main" || it == "inference" } ?: "main"
    val level = severity.takeIf { it == "warning" || it == "error" || it == "fatal" } ?: "error"
    // For example, "Model Load/Failed" becomes "model_load_failed". Leading and trailing
    // underscores are trimmed, the result is capped at 64 characters, and a blank result becomes
    // "provider_failure".
    val stableError = path.lowercase()
        .map { if (it in 'a'..'z' || it in '0'..'9' || it == '_' || it == '-') it else '_' }
        .joinToString("")
        .trim('_').take(64).ifBlank { "provider_failure" }
    val state = describeProviderState(providerStatus)
    val exception = throwable?.javaClass?.simpleName.orEmpty().take(120)
    // With no saved settings the node id is blank, and queueDiagnostic then refuses the payload.
    val savedProviderSettings=loadProviderSettings()
    return DeviceDiagnosticPayload(
        savedProviderSettings?.node.orEmpty(),UUID.randomUUID().toString().lowercase(),
        at.toString(),level,category,stableError,
        processName,state,exception,"0.10.20-pilot",
        44,Build.VERSION.RELEASE.take(40),
        Build.VERSION.SDK_INT,Build.MANUFACTURER.trim().take(80),
        Build.MODEL.trim().take(80),Build.SOC_MODEL.trim().take(80),
        config?.model?.id.orEmpty(),
        config?.model?.runtime?.name?.lowercase().orEmpty(),
        config?.backend?.name?.lowercase().orEmpty(),
        config?.contextSize ?: 0,battery?.level?.coerceIn(0, 100) ?: 0,
    battery?.temperature?.takeIf{it.isFinite()&&
    it in 0.0..100.0} ?: 0.0,battery?.score?.coerceIn(0, 20) ?: 0,
    (memory.availMem / 1_048_576L).coerceAtLeast(0L),
        appPssMiB.coerceAtLeast(0L),
        exitInfo?.reason ?: 0,exitInfo?.status ?: 0,
        exitInfo?.importance ?: 0,
        exitInfo?.pss?.coerceAtLeast(0L) ?: 0L,exitInfo?.rss?.coerceAtLeast(0L) ?: 0L,
        throwable?.stackTrace?.asSequence()
            ?.filter{!it.isNativeMethod}
            ?.take(16)
            ?.map{it.className.take(120)}
            ?.toList().orEmpty())
    }
}
