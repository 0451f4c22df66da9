/*
 * The main screen of a device that shares its on-device models with a gateway. All views are built
 * in code by buildContent, and every setting lives in the one "provider_settings" store;
 * startSharing turns those saved values into the START intent for ProviderService. onCreate
 * restores the theme and the enabled capabilities before building views, because buildContent
 * reads both. After that, coroutines in lifecycleScope refresh the cards and buttons on each
 * preference change. The settings editor keeps modelOptions, computeOptions, contextOptions and
 * shownModel in step with its three spinners, and each saved choice reruns checkMemory; the QR
 * scan and the update install report back through onActivityResult and onNewIntent.
 */
package ai.minovel.provider

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInstaller
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.AdapterView
import android.widget.Switch
import android.widget.TextView
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.Backend
import unnamed.BenchmarkCallback
import unnamed.BenchmarkSupport
import unnamed.BenchmarkView
import unnamed.HeatSource
import unnamed.ClickHandler
import unnamed.ContextOption
import unnamed.Dispatcher
import unnamed.LoadRequest
import unnamed.MemoryQuota
import unnamed.ModelSelection
import unnamed.Capability
import unnamed.MainActivityClickHandler
import unnamed.ModelOption
import unnamed.ModelCatalog
import unnamed.ProviderModel
import unnamed.SystemStatsSampler
import unnamed.ProviderSuspendLambda
import unnamed.runWithLifecycle
import unnamed.UsageGraph
import unnamed.ProgressInfo
import unnamed.UpdateChecker
import unnamed.DeviceInfoSource
import unnamed.ProviderPairingParser
import unnamed.StateRenderer
import unnamed.runPairing
import java.net.URI
import unnamed.listenForEventsWhileActive
import unnamed.observeUiStateWhileActive
import unnamed.DeviceTelemetry
import unnamed.EnergyMode

/**
 * The main screen: the sharing status (rendered by StateRenderer from the provider status flow),
 * pairing, start and stop sharing, the update check, the licenses and the address for apps. Its
 * views are built in code; each button runs MainActivityClickHandler with its index.
 */
class MainActivity : Activity() {

    /**
     * The tone of a status. colorsFor maps each tone to a (foreground, background) colour pair for
     * the current theme, and describeStatus picks the tone from the service state.
     */
    enum class StatusLevel { GREEN, AMBER, RED, MUTED }

    /**
     * Saved under "theme" by its name. The theme spinner maps positions 0..2 to entries by
     * ordinal, so this order must stay the same as its labels "System", "Light", "Dark".
     */
    enum class ThemeMode { SYSTEM, LIGHT, DARK }

    /** Cancelled in onDestroy, so the coroutines of this screen end with it. */
    @JvmField val lifecycleScope: CoroutineScope = MainScope()

    /**
     * The latest progress report, null until one is set. While it is null, refreshStatusCard
     * renders nothing and refreshStartButton treats sharing as not running.
     */
    @JvmField var status: ProgressInfo? = null
    /**
     * The pairing-code dialog while it is open, kept so that clearPendingDialog can dismiss it.
     */
    @JvmField var pendingDialog: Dialog? = null
    @JvmField var settingsSheet: Dialog? = null
    /**
     * Read in onCreate before the views exist, because buildContent and colorsFor fix the colours
     * when views are built. A change is applied by saving it and calling recreate().
     */
    @JvmField var themeMode: ThemeMode = ThemeMode.SYSTEM
    /**
     * The capability whose model, engine and context the settings editor shows, set by
     * selectCapabilityWithDefaults.
     */
    @JvmField var currentCapability: Capability = Capability.CHAT
    /**
     * A linked set, so iteration keeps insertion order. CHAT is the only member when nothing was
     * saved; onCreate replaces it with the saved names. chosenLoads, the profile summary and the
     * service switches read it.
     */
    @JvmField val enabledCapabilities: MutableSet<Capability> = linkedSetOf(Capability.CHAT)
    /**
     * The entries of computeSpinner, in spinner position order. It starts as AUTO so the spinner
     * has an entry before any model is shown.
     */
    @JvmField val computeOptions: MutableList<Backend> = mutableListOf(Backend.AUTO)
    @JvmField var updateApk: File? = null
    /** The update checker, made on first use. */
    @JvmField val updateChecker: Lazy<UpdateChecker> = lazy { UpdateChecker(applicationContext) }
    /** The CPU and RAM figures of the main screen's monitor, sampled by BackgroundTask stage 5. */
    @JvmField val systemStatsSampler: Lazy<SystemStatsSampler> = lazy { SystemStatsSampler(this) }
    /** The pairing client (PairingClient with this phone's device data), made on first use. */
    @JvmField val pairingClient: Lazy<PairingClient> = lazy { PairingClient(DeviceInfoSource(this)) }
    /** The pairing buttons: disabled while a pairing runs, enabled again when it ends (runPairing). */
    @JvmField val pairingButtons: MutableList<View> = mutableListOf()
    /** The saved settings (getPreferences()) under the name runPairing reads them by. */
    val preferences: SharedPreferences
        /**
         * A Kotlin property named preferences would get a JVM getter called getPreferences(),
         * which clashes with the getPreferences() function below. The JvmName gives the getter a
         * different name.
         */
        @JvmName("providerPreferences") get() = getPreferences()

    /** Whether the activity is between onStart and onStop. */
    @JvmField val started = MutableStateFlow(false)

    /**
     * Every lateinit view is assigned in buildContent. Reading one before
     * setContentView(buildContent()) in onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var statusPill: TextView
    lateinit var phaseTitleText: TextView
    lateinit var statusDetailText: TextView
    lateinit var liveIcon: ImageView
    lateinit var progressBar: ProgressBar
    lateinit var liveTechnicalText: TextView
    lateinit var liveSharedText: TextView
    lateinit var encryptionValueText: TextView
    lateinit var requestsValueText: TextView
    /**
     * Hidden until showProblem fills and shows it. updateCards hides it again only when the shown
     * problem is "Not paired" and the phone is now paired.
     */
    lateinit var errorBanner: LinearLayout
    lateinit var problemTitleText: TextView
    lateinit var problemMessageText: TextView
    /**
     * Starts hidden. Its three label/value pairs are relabelled per capability by
     * updateMetricLabels.
     */
    lateinit var lastRequestPanel: LinearLayout
    lateinit var ttftValueText: TextView
    lateinit var prefillValueText: TextView
    lateinit var decodeValueText: TextView
    lateinit var metricsHintText: TextView
    lateinit var ttftLabelText: TextView
    lateinit var prefillLabelText: TextView
    lateinit var decodeLabelText: TextView
    lateinit var profileSummaryText: TextView
    lateinit var pairingText: TextView
    lateinit var setupCard: LinearLayout
    lateinit var startButton: Button
    lateinit var stopButton: Button
    lateinit var updateButton: TextView
    lateinit var updateStatusText: TextView
    lateinit var settingsPanel: LinearLayout
    lateinit var setupEditorTitleText: TextView
    lateinit var setupEditorCard: LinearLayout
    lateinit var modelFieldLabel: TextView
    lateinit var modelSpinner: Spinner
    lateinit var computeSpinner: Spinner
    /** The gateway address a pairing code is used with; runPairing fills it and the node fields with what pairing saved. */
    lateinit var gatewayInput: EditText
    lateinit var nodeInput: EditText
    lateinit var tokenInput: EditText
    /**
     * Hidden until setPairingStatus first writes to it.
     */
    lateinit var pairingStatusText: TextView
    lateinit var contextLabel: TextView
    lateinit var contextSpinner: Spinner
    /**
     * Filled by checkMemory, and hidden whenever its text is empty.
     */
    lateinit var memoryWarningText: TextView
    lateinit var cpuUsageText: TextView
    lateinit var cpuAppUsageText: TextView
    lateinit var cpuUsageGraph: UsageGraph
    lateinit var ramUsageText: TextView
    lateinit var ramAppUsageText: TextView
    lateinit var ramUsageGraph: UsageGraph
    /** The embedding speed test panel in the settings. */
    lateinit var benchmarkView: BenchmarkView
    /** The model picker's entries and the context sizes offered for the model shown (shownModel). */
    @JvmField val modelOptions: MutableList<ModelOption> = mutableListOf()
    /**
     * The context sizes in contextSpinner position order. When it is empty, showModelChoices hides
     * the context label and spinner.
     */
    @JvmField val contextOptions: MutableList<ContextOption> = mutableListOf()
    /**
     * The model whose engines and contexts the spinners show. The spinner listeners use it to save
     * choices, and to ignore a reselection of the same model.
     */
    @JvmField var shownModel: ProviderModel? = null
    /**
     * One Switch per capability, filled by buildContent in Capability.entries order.
     */
    @JvmField val capabilitySwitches: MutableMap<Capability, Switch> = linkedMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // valueOf("") throws when nothing is saved, and so does valueOf on an unknown name;
        // runCatching turns both into SYSTEM. For example, a saved "DARK" gives DARK, and a
        // missing key gives SYSTEM.
        themeMode = runCatching { ThemeMode.valueOf(getPreferences().getString("theme", null) ?: "") }
            .getOrDefault(ThemeMode.SYSTEM)
        // This runs only when a set was saved. A saved empty set clears everything and leaves no
        // capability enabled, whereas no saved set keeps the CHAT default.
        getPreferences().getStringSet("enabled_capabilities", null)?.let { saved ->
            enabledCapabilities.clear()
            // Refills the set in Capability.entries order, not in saved order. Saved names that
            // match no entry are dropped.
            Capability.entries.filterTo(enabledCapabilities) { it.name in saved }
        }
        // Must come before the calls below, since they write the lateinit views that buildContent
        // assigns.
        setContentView(buildContent())
        updateCards()
        updateProfileSummary()
        // At this point status is normally still null, so Start is enabled and Stop disabled.
        refreshStartButton(this)
        // Both collectors run in lifecycleScope, so they end when onDestroy cancels it.
        lifecycleScope.launch { listenForEventsWhileActive() }
        lifecycleScope.launch { observeUiStateWhileActive() }
        // The CPU/RAM monitor samples every second while the screen is started (ProviderSuspendLambda case 6).
        lifecycleScope.launch { runWithLifecycle(this@MainActivity, ProviderSuspendLambda(this@MainActivity, null, 6) as suspend CoroutineScope.() -> Unit) }
    }

    /**
     * The started flag turns true here and false again in onStop. DeviceTelemetry is told the app
     * is in the foreground for exactly that span.
     */
    override fun onStart() {
        super.onStart()
        started.value = true
        DeviceTelemetry.setForeground(true)
    }

    /**
     * The flag and the telemetry are cleared before super.onStop, the reverse of onStart.
     */
    override fun onStop() {
        started.value = false
        DeviceTelemetry.setForeground(false)
        super.onStop()
    }

    /**
     * The scope is cancelled before the activity is torn down. This ends the preference listener
     * registered in observeUiState and any pairing coroutine.
     */
    override fun onDestroy() {
        lifecycleScope.cancel()
        super.onDestroy()
    }

    /** The app's own settings and pairing, in the store that ProviderService's start and DeviceTelemetry read. */
    fun getPreferences(): SharedPreferences = getSharedPreferences("provider_settings", Context.MODE_PRIVATE)

    /**
     * Rounds to the nearest pixel. For example, 6 dp at density 2.75 gives 16.5 + 0.5 = 17.0, so
     * 17 px.
     */
    fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

    /**
     * SYSTEM follows the night-mode bits of the current configuration, so it can differ after a
     * configuration change.
     */
    fun isDark(mode: ThemeMode): Boolean = when (mode) {
        ThemeMode.DARK -> true
        ThemeMode.LIGHT -> false
        ThemeMode.SYSTEM ->
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /** The saved name that apps reach this device's chat model at (my/<name>), or "" if none is set. */
    fun computeChatAddress(): String = getPreferences().getString("chat_address", null).orEmpty()

    /**
     * The address is read fresh from the preferences, so refreshing the summary is enough.
     */
    fun onChatAddressChanged() {
        updateProfileSummary()
    }

    /**
     * Paired means gateway, node and token are all saved and non-blank. If any one is missing or
     * whitespace, the phone counts as unpaired.
     */
    fun isPaired(): Boolean {
        val prefs = getPreferences()
        return !prefs.getString("gateway", null).isNullOrBlank() &&
            !prefs.getString("node", null).isNullOrBlank() &&
            !prefs.getString("token", null).isNullOrBlank()
    }

    /**
     * Checks run in order: pairing first, then that at least one load exists. Each failure shows a
     * problem banner and starts nothing.
     */
    fun startSharing() {
        if (!isPaired()) {
            showProblem("Not paired", "Pair this phone with the gateway first: scan its QR code or enter a pairing code.")
            return
        }
        val prefs = getPreferences()
        // Gateway, token and node go into the intent as they were saved, without normalisation.
        val intent = Intent(this, ProviderService::class.java)
            .setAction("ai.minovel.provider.START")
            .putExtra("gateway_url", prefs.getString("gateway", null))
            .putExtra("provider_token", prefs.getString("token", null))
            .putExtra("node_id", prefs.getString("node", null))
        // ProviderService takes the address only as "my/<name>", and none when it is not set.
        computeChatAddress().takeIf { it.isNotEmpty() }?.let { intent.putExtra("chat_address", "my/$it") }
        // Empty when every capability is off, or when chosenModel finds no model for any enabled
        // one.
        val loads = chosenLoads()
        if (loads.isEmpty()) {
            showProblem("Nothing to share", "Turn on at least one service in Settings.")
            return
        }
        putModelExtras(intent, loads)
        // A foreground-service start, which is allowed while this screen is visible.
        startForegroundService(intent)
    }

    /**
     * The scanner is addressed by class name. Its result comes back to onActivityResult under
     * REQUEST_SCAN.
     */
    fun startQrScan() {
        startActivityForResult(Intent().setClassName(this, "ai.minovel.provider.QrScannerActivity"), REQUEST_SCAN)
    }

    /** The QR scanner's result: a pairing QR code starts the pairing; a scanner error is shown. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for any other request code are ignored.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_SCAN) return
        // The payload is parsed even on a non-OK result, but it is used only when the result is
        // RESULT_OK and parsing gave a credential.
        val credential = data?.getStringExtra("ompera_pairing_payload")?.let { ProviderPairingParser.parseCredential(it) }
        if (resultCode == RESULT_OK && credential != null) {
            startPairing(credential.gateway, credential.pairingToken)
        } else {
            // A cancelled scan without an error extra leaves the pairing status unchanged.
            data?.getStringExtra("ompera_scanner_error")?.let { setPairingStatus(it, error = true) }
        }
    }

    /** Pairs with the gateway at [gateway] (its https, or loopback http, address) for [pairingCode] (runPairing). */
    fun startPairing(gateway: String, pairingCode: String) {
        // The buttons are disabled before the coroutine starts, so a second tap cannot start a
        // second pairing while this one runs.
        for (button in pairingButtons) button.isEnabled = false
        setPairingStatus("Pairing with the gateway…", error = false)
        lifecycleScope.launch { runPairing(this@MainActivity, gateway, pairingCode) }
    }

    /**
     * Uses the foreground colour of the RED pair for errors and of the MUTED pair otherwise. The
     * text becomes visible on its first use.
     */
    fun setPairingStatus(text: String, error: Boolean) {
        pairingStatusText.text = text
        pairingStatusText.setTextColor(colorsFor(if (error) StatusLevel.RED else StatusLevel.MUTED).first)
        pairingStatusText.visibility = View.VISIBLE
    }

    /** Renders the status card again: its text depends on whether the phone is paired. */
    suspend fun refreshStatusCard() {
        // Does nothing while status is null.
        status?.let { StateRenderer(this).emit(it) }
    }

    fun showPairingCodeDialog() {
        val input = EditText(this)
        // The capital-letters flag only hints the keyboard. On Pair the code is still trimmed and
        // uppercased, so "ab12 " is sent as "AB12".
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        input.setSingleLine(true)
        input.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12))
        val dialog = AlertDialog.Builder(this)
            .setTitle("Pair with a code")
            .setMessage("Enter the pairing code that the gateway shows.")
            .setView(input)
            .setNegativeButton("Cancel", null)
            .setPositiveButton("Pair") { _, _ -> startPairing(pairingBaseUrl(gatewayInput.text.toString()), input.text.toString().trim().uppercase()) }
            .create()
        // Kept so that clearPendingDialog can dismiss it later.
        pendingDialog = dialog
        dialog.show()
        // getButton returns the button only after show(), so the listener is set here. Setting it
        // replaces the dialog's own Cancel handling with MainActivityClickHandler index 5.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(MainActivityClickHandler(this, 5))
    }

    /**
     * Flips the whole settings panel between visible and gone.
     */
    fun toggleSettings() {
        settingsPanel.visibility = if (settingsPanel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /** Refreshes the pairing and profile cards whenever the saved settings change. */
    suspend fun observeUiState() {
        // Any key change causes a full refresh; the key and the value are not inspected.
        val prefs = getPreferences()
        // callbackFlow registers the listener when collection starts. awaitClose unregisters it
        // when the collecting coroutine is cancelled, which happens in onDestroy.
        callbackFlow {
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> trySend(key) }
            // SharedPreferences keeps change listeners only weakly. This one stays reachable
            // because the awaitClose block holds it for as long as the flow is collected.
            prefs.registerOnSharedPreferenceChangeListener(listener)
            awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
        }.collect {
            updateCards()
            updateProfileSummary()
            refreshStartButton(this)
        }
    }

    /** Hands a verified APK to the system installer through an install session; Android asks the user to confirm. */
    fun installUpdate(apk: File) {
        // Streams the file into a system install session, then commits with a PendingIntent back
        // to this screen.
        val installer = packageManager.packageInstaller
        // A full install of the written APK.
        val sessionId = installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL))
        // use closes the session after commit; an exception while writing also closes it.
        installer.openSession(sessionId).use { session ->
            apk.inputStream().use { input ->
                session.openWrite(apk.name, 0, apk.length()).use { output ->
                    input.copyTo(output)
                    // fsync flushes the written bytes to storage before the stream is closed and
                    // the session is committed.
                    session.fsync(output)
                }
            }
            // The session id as request code keeps the PendingIntents of different sessions
            // distinct. FLAG_MUTABLE lets the installer add its status extras. SINGLE_TOP delivers
            // the answer to onNewIntent of the running screen instead of opening a new one.
            val callback = PendingIntent.getActivity(
                this, sessionId, Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
            // Commit hands the session to the installer, which replies through the PendingIntent
            // above.
            session.commit(callback.intentSender)
        }
    }

    /** The install session's answer: Android's confirmation screen to show, or the installer's failure. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The default is STATUS_SUCCESS, so any relaunch intent without an installer status falls
        // into the no-op branch.
        when (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)) {
            PackageInstaller.STATUS_SUCCESS -> Unit
            // The system's confirmation screen arrives as an Intent in EXTRA_INTENT. If it is
            // absent, nothing is launched.
            PackageInstaller.STATUS_PENDING_USER_ACTION ->
                @Suppress("DEPRECATION") intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.let(::startActivity)
            else -> setUpdateStatus("Update failed: ${intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)}")
        }
    }

    /**
     * Shows [capability] in the settings editor: the catalog's recommended models for this phone in
     * modelSpinner, each labelled with the reason it may not run here, with [model] selected (by
     * default the saved choice, else the catalog's pick), then that model's engines and contexts.
     */
    @JvmOverloads
    fun selectCapabilityWithDefaults(capability: Capability, model: ProviderModel? = null, backend: Backend? = null) {
        // Sets the current capability first, so the spinner listeners and saveChoice calls that
        // follow refer to it.
        currentCapability = capability
        val device = BenchmarkSupport.deviceProfileFor(this)
        // Keeps only ProviderModel entries of the catalog's list, copied into a mutable list.
        val models = ModelCatalog.recommendedModels(this, capability).filterIsInstance<ProviderModel>().toMutableList()
        val selected = model ?: chosenModel(capability)
        // A selected model that the catalog does not recommend is put first, so the spinner can
        // still show it.
        if (selected != null && selected !in models) models.add(0, selected)
        modelOptions.clear()
        // Each option pairs a model with the device's support issue for it, or none.
        models.mapTo(modelOptions) { ModelOption(it, BenchmarkSupport.supportIssue(device, it)) }
        // The text of each picker entry comes from BenchmarkCallback with kind 1.
        val label = BenchmarkCallback(this, 1)
        modelSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, modelOptions.map { label.invoke(it) as String })
        // indexOf finds the selected model because it was added to models if missing.
        if (selected != null) modelSpinner.setSelection(models.indexOf(selected))
        // Fills the engine and context spinners for the selected model, or clears them when there
        // is none.
        showModelChoices(selected, backend)
    }

    /** Fills computeSpinner with [model]'s engines ([backend] or the saved one selected) and contextSpinner with its context sizes. */
    fun showModelChoices(model: ProviderModel?, backend: Backend? = null) {
        // A null model gives no engines, so computeOptions falls back to AUTO alone.
        val backends = model?.let { ModelCatalog.supportedBackends(it).filterIsInstance<Backend>() }.orEmpty()
        shownModel = model
        computeOptions.clear()
        computeOptions.addAll(backends.ifEmpty { listOf(Backend.AUTO) })
        computeSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, computeOptions.map { it.displayName })
        // The engine to select goes to BenchmarkCallback kind 0: the given backend, else the saved
        // one through chosenBackend, else null without a model. The same callback is handed to
        // benchmarkView.
        BenchmarkCallback(this, 0).invoke(backend ?: model?.let { chosenBackend(it) })
        contextOptions.clear()
        // Only ContextOption entries of the fitting presets are kept.
        if (model != null) ModelCatalog.fittingPresets(model).filterIsInstanceTo(contextOptions)
        contextSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, contextOptions.map { it.label })
        // The position of the chosen size. A missing size (-1) is coerced to the first entry; for
        // example, presets 2048 and 4096 with a chosen 4096 select position 1.
        if (model != null) contextSpinner.setSelection(contextOptions.indexOfFirst { it.tokens == chosenContext(model) }.coerceAtLeast(0))
        // The context row is hidden for models without presets, such as when no model is shown.
        val contextVisibility = if (contextOptions.isEmpty()) View.GONE else View.VISIBLE
        contextLabel.visibility = contextVisibility
        contextSpinner.visibility = contextVisibility
    }

    /**
     * The setting name, an underscore, then the capability's wireName. It gives each capability
     * its own model, compute and context values.
     */
    private fun settingKey(name: String, capability: Capability): String = name + "_" + capability.wireName

    /** The model chosen for [capability]: the saved one, else the catalog's pick for this phone. */
    fun chosenModel(capability: Capability): ProviderModel? =
        ModelCatalog.findModelById(getPreferences().getString(settingKey("model", capability), null))
            ?.takeIf { it.capability == capability }
            ?: runCatching { ModelCatalog.pickDefault(this, capability) }.getOrNull()

    /** The saved engine of [model]'s capability if [model] supports it, else its first engine. */
    fun chosenBackend(model: ProviderModel): Backend {
        // The engines that the catalog lists for the model, as Backend values.
        val supported = ModelCatalog.supportedBackends(model).filterIsInstance<Backend>()
        // The saved value is matched by enum name. A missing or unknown name gives null.
        val saved = Backend.entries.firstOrNull { it.name == getPreferences().getString(settingKey("compute", model.capability), null) }
        // The saved engine is used only if the model supports it; otherwise the first supported
        // engine, and AUTO when the model lists none.
        return saved?.takeIf { it in supported } ?: supported.firstOrNull() ?: Backend.AUTO
    }

    /** The saved context size if it is one of [model]'s presets, else its default (or the first preset); non-LLMs use their own size. */
    fun chosenContext(model: ProviderModel): Int {
        // The token sizes of the model's fitting presets.
        val presets = ModelCatalog.fittingPresets(model).filterIsInstance<ContextOption>().map { it.tokens }
        // Without presets, the model's own context size is used unchanged.
        if (presets.isEmpty()) return model.contextSize
        // The default is the model's size, so an unsaved context behaves like the model's default.
        val saved = getPreferences().getInt(settingKey("context", model.capability), model.contextSize)
        // For example, with presets [2048, 4096, 8192] and a saved 3000, the saved size is
        // rejected. A model size of 4096 then gives 4096, while a model size of 32768 would fall
        // to 2048.
        return saved.takeIf { it in presets } ?: model.contextSize.takeIf { it in presets } ?: presets.first()
    }

    /** One load per enabled capability, in catalog order: what START shares and the memory check sums. */
    fun chosenLoads(): List<LoadRequest> = Capability.entries.filter { it in enabledCapabilities }.mapNotNull { capability ->
        chosenModel(capability)?.let { LoadRequest("", "", "", it, chosenBackend(it), 1, chosenContext(it)) }
    }

    /** The per-model extras and the saved power policy that ProviderService's START reads. */
    fun putModelExtras(intent: Intent, loads: List<LoadRequest>) {
        // The extras are parallel arrays: index i of each describes the same load.
        val prefs = getPreferences()
        // Chained so every extra goes on the same intent.
        intent.putStringArrayListExtra("model_ids", ArrayList(loads.map { it.model.id }))
            .putStringArrayListExtra("computes", ArrayList(loads.map { it.compute.name }))
            .putExtra("concurrencies", IntArray(loads.size) { loads[it].concurrency })
            .putExtra("contexts", IntArray(loads.size) { loads[it].contextTokens })
            .putExtra("max_requests", IntArray(loads.size) { prefs.getInt("max_request_bytes", 1048576) })
        // prefs.all is scanned for the policy keys. A key that was never saved is not put, so
        // START gets no extra for it. Only String, Boolean and Int values are passed; other types
        // are dropped.
        for ((key, value) in prefs.all) {
            if (key !in POLICY_EXTRAS) continue
            when (value) {
                is String -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
            }
        }
    }

    /**
     * Shared by the spinner listeners and the benchmark view.
     */
    fun saveChoice(name: String, capability: Capability, value: Any) {
        val editor = getPreferences().edit()
        // An Int is stored as an int (a context size). Anything else is stored as its string, such
        // as a model id or an engine's enum name.
        if (value is Int) editor.putInt(settingKey(name, capability), value) else editor.putString(settingKey(name, capability), value.toString())
        // apply writes the in-memory values at once and saves to disk in the background.
        editor.apply()
        // Because apply already updated memory, checkMemory sees the new choice through
        // chosenLoads.
        checkMemory()
    }

    /**
     * Updates the in-memory set and its saved copy together.
     */
    fun setCapabilityEnabled(capability: Capability, enabled: Boolean) {
        if (enabled) enabledCapabilities.add(capability) else enabledCapabilities.remove(capability)
        // The saved set is a new set of names each time.
        getPreferences().edit().putStringSet("enabled_capabilities", enabledCapabilities.map { it.name }.toSet()).apply()
        // The summary is refreshed here directly, and again by the preference listener in
        // observeUiState.
        updateProfileSummary()
        checkMemory()
    }

    /** Sums the memory the chosen models need (Dispatcher kind 4) and warns when it is more than is free now. */
    fun checkMemory(): MemoryQuota {
        // The quota gives a lower and an upper estimate in MB, plus the memory free now.
        val quota = Dispatcher(this).computeMemoryQuota(ModelSelection(chosenLoads()))
        // Two thresholds apply. With lower 1800, upper 2600 and available 2000, only the upper
        // bound exceeds, so the milder message shows. With lower 2100 the first message shows.
        // With upper 1900 there is no warning.
        memoryWarningText.text = when {
            quota.lowerMb > quota.availableMb ->
                "The chosen models need about ${quota.lowerMb}–${quota.upperMb} MB, but only ${quota.availableMb} MB is free. Turn off a service or choose smaller models."
            quota.upperMb > quota.availableMb ->
                "The chosen models may need up to ${quota.upperMb} MB; ${quota.availableMb} MB is free now."
            else -> ""
        }
        // Visibility follows the text, so an empty warning takes no space.
        memoryWarningText.visibility = if (memoryWarningText.text.isEmpty()) View.GONE else View.VISIBLE
        return quota
    }

    /**
     * Spinners also report their initial selection after layout. Every action passed here
     * therefore compares against the saved value before saving.
     */
    private fun onItemSelected(spinner: Spinner, action: (Int) -> Unit) {
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = action(position)
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Re-enables the update button and restores its label.
     */
    fun setUpdateStatus(text: String) {
        updateButton.isEnabled = true
        updateButton.alpha = 1f
        updateButton.text = "Check for updates"
        updateStatusText.text = text
    }

    /**
     * The state is matched as an exact string. Any state not listed, such as "Idle" or "Stopped",
     * falls into the last branch.
     */
    fun describeStatus(progress: ProgressInfo): StatusPresentation {
        val state = progress.state
        val detail = progress.stateMessage
        return when (state) {
            "Online" -> StatusPresentation("Sharing", "Online", StatusLevel.GREEN, ICON, detail.ifBlank { "Ready for requests from the gateway." }, "")
            "Connecting", "Preparing", "Loading", "Loading model", "Loading into memory", "Optimizing model",
            "Self-test acceleration", "Checking access", "Checking runtime", "Checking", "Reconnecting" ->
                StatusPresentation(state, state, StatusLevel.AMBER, ICON, detail, "")
            "Paused" -> StatusPresentation("Paused", "Paused", StatusLevel.AMBER, ICON, detail, "")
            "Error" -> StatusPresentation("Stopped", "Sharing stopped", StatusLevel.RED, ICON, detail, "")
            else -> StatusPresentation(
                "Not sharing",
                if (isPaired()) "Ready to share" else "Not paired",
                StatusLevel.MUTED,
                ICON,
                if (isPaired()) "Tap Start sharing to share this phone's models." else "Scan the gateway's QR code or enter a pairing code.",
                "",
            )
        }
    }

    /** (foreground, background) colours of a status tone. */
    fun colorsFor(tone: StatusLevel): Pair<Int, Int> {
        // Each tone has a dark and a light pair. The first colour is used for text and the second
        // for backgrounds.
        val dark = isDark(themeMode)
        return when (tone) {
            StatusLevel.GREEN -> if (dark) Color.rgb(134, 239, 172) to Color.rgb(20, 83, 45) else Color.rgb(21, 128, 61) to Color.rgb(220, 252, 231)
            StatusLevel.AMBER -> if (dark) Color.rgb(253, 230, 138) to Color.rgb(120, 53, 15) else Color.rgb(180, 83, 9) to Color.rgb(254, 243, 199)
            StatusLevel.RED -> if (dark) Color.rgb(254, 202, 202) to Color.rgb(127, 29, 29) else Color.rgb(185, 28, 28) to Color.rgb(254, 226, 226)
            StatusLevel.MUTED -> if (dark) Color.rgb(209, 213, 219) to Color.rgb(55, 65, 81) else Color.rgb(75, 85, 99) to Color.rgb(243, 244, 246)
        }
    }

    /**
     * The radius and the stroke width are given in dp. A stroke is drawn only when a stroke colour
     * is given.
     */
    fun createRoundedBackground(color: Int, radiusDp: Int, strokeColor: Int?, strokeWidthDp: Int): GradientDrawable =
        GradientDrawable().apply {
            setColor(color)
            cornerRadius = dpToPx(radiusDp).toFloat()
            if (strokeColor != null) setStroke(dpToPx(strokeWidthDp), strokeColor)
        }

    /**
     * when is used as an expression over Capability, so it must cover every capability. A new
     * capability needs its label triple here before the code compiles.
     */
    fun updateMetricLabels(capability: Capability) {
        val labels = when (capability) {
            Capability.CHAT -> Triple("First token (ms)", "Prefill (tok/s)", "Decode (tok/s)")
            Capability.TRANSLATION -> Triple("Time (ms)", "Characters in", "Characters out")
            Capability.EMBEDDINGS -> Triple("Time (ms)", "Tokens in", "Vectors out")
            Capability.OCR -> Triple("Time (ms)", "Image (KiB)", "Characters out")
            Capability.SPEECH_TO_TEXT -> Triple("Time (ms)", "Audio (s)", "Characters out")
        }
        ttftLabelText.text = labels.first
        prefillLabelText.text = labels.second
        decodeLabelText.text = labels.third
    }

    /**
     * The banner stays shown until updateCards hides a "Not paired" problem.
     */
    fun showProblem(title: String, message: String) {
        problemTitleText.text = title
        problemMessageText.text = message
        errorBanner.visibility = View.VISIBLE
    }

    /**
     * Capabilities appear in the set's order, for example "Sharing: Chat, Embeddings · apps reach
     * chat at my/phone". The address part is left out while no address is saved.
     */
    fun updateProfileSummary() {
        val address = computeChatAddress()
        profileSummaryText.text = "Sharing: " + enabledCapabilities.joinToString(", ") { capabilityLabel(it) } +
            if (address.isBlank()) "" else " · apps reach chat at my/$address"
    }

    /**
     * The setup card is shown only while unpaired.
     */
    fun updateCards() {
        val prefs = getPreferences()
        setupCard.visibility = if (isPaired()) View.GONE else View.VISIBLE
        // Pairing answers the "Not paired" problem that Start sharing showed.
        if (isPaired() && problemTitleText.text.toString() == "Not paired") errorBanner.visibility = View.GONE
        // The gateway and node are shown as saved.
        pairingText.text = if (isPaired()) {
            "Paired with ${prefs.getString("gateway", "")} as ${prefs.getString("node", "")}"
        } else {
            "Not paired yet"
        }
    }

    /**
     * Safe to call when no dialog is open.
     */
    fun clearPendingDialog() {
        pendingDialog?.dismiss()
        pendingDialog = null
    }

    /**
     * All colours are fixed here from themeMode. A theme change therefore rebuilds the screen
     * through recreate().
     */
    private fun buildContent(): View {
        val dark = isDark(themeMode)
        val textColor = if (dark) Color.rgb(243, 244, 246) else Color.rgb(17, 24, 39)
        val page = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))
            setBackgroundColor(if (dark) Color.rgb(17, 24, 39) else Color.WHITE)
        }
        // Makes a TextView in the theme's text colour and adds it, full width, to the parent (the
        // page by default).
        fun text(size: Float, bold: Boolean = false, parent: ViewGroup = page) = TextView(this).apply {
            textSize = size
            setTextColor(textColor)
            if (bold) setTypeface(typeface, Typeface.BOLD)
            parent.addView(this, createMatchWrapParams())
        }
        // Each button passes its index to MainActivityClickHandler, which decides what the tap
        // does.
        fun button(label: String, index: Int, parent: ViewGroup = page) = Button(this).apply {
            text = label
            setOnClickListener(MainActivityClickHandler(this@MainActivity, index))
            parent.addView(this, createMatchWrapParams())
        }

        text(22f, bold = true).text = getString(R.string.app_name)
        val statusRow = LinearLayout(this).apply { gravity = Gravity.CENTER_VERTICAL }
        page.addView(statusRow, createMatchWrapParams())
        liveIcon = ImageView(this).apply { setPadding(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6)) }
        statusRow.addView(liveIcon, LinearLayout.LayoutParams(dpToPx(36), dpToPx(36)))
        statusPill = TextView(this).apply { setPadding(dpToPx(12), dpToPx(4), dpToPx(12), dpToPx(4)) }
        statusRow.addView(statusPill, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { leftMargin = dpToPx(8) })
        // Hidden until a status that needs it is rendered.
        progressBar = ProgressBar(this).apply { visibility = View.GONE }
        statusRow.addView(progressBar, LinearLayout.LayoutParams(dpToPx(24), dpToPx(24)).apply { leftMargin = dpToPx(8) })
        phaseTitleText = text(18f, bold = true)
        statusDetailText = text(14f)
        liveTechnicalText = text(12f)
        liveSharedText = text(14f)
        text(12f, bold = true).text = "Encryption"
        encryptionValueText = text(14f)
        text(12f, bold = true).text = "Requests handled"
        requestsValueText = text(14f)
        // A titled card with a row of two equal-width texts, one for the device figure and one for
        // the app's. The texts are returned as a pair.
        fun usageCard(title: String): Pair<TextView, TextView> {
            val card = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(0, dpToPx(8), 0, dpToPx(8)) }
            page.addView(card, createMatchWrapParams())
            text(12f, bold = true, parent = card).text = title
            val row = LinearLayout(this)
            card.addView(row, createMatchWrapParams())
            val device = TextView(this).apply { setTextColor(textColor) }
            val app = TextView(this).apply { setTextColor(textColor) }
            row.addView(device, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(app, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            return device to app
        }
        usageCard("CPU").let { (device, app) -> cpuUsageText = device; cpuAppUsageText = app }
        // The device text's parent is the row, and the row's parent is the card. The graph is
        // therefore added inside the card, below the row.
        cpuUsageGraph = UsageGraph(this, Color.rgb(37, 99, 235), Color.rgb(22, 163, 74))
        (cpuUsageText.parent.parent as ViewGroup).addView(cpuUsageGraph, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(48)))
        usageCard("RAM").let { (device, app) -> ramUsageText = device; ramAppUsageText = app }
        ramUsageGraph = UsageGraph(this, Color.rgb(37, 99, 235), Color.rgb(22, 163, 74))
        (ramUsageText.parent.parent as ViewGroup).addView(ramUsageGraph, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(48)))

        // The background is the RED tone's background colour, so the banner follows the theme.
        errorBanner = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            visibility = View.GONE
            setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))
            background = createRoundedBackground(colorsFor(StatusLevel.RED).second, 12, null, 0)
        }
        page.addView(errorBanner, createMatchWrapParams())
        problemTitleText = text(15f, bold = true, parent = errorBanner)
        problemMessageText = text(14f, parent = errorBanner)

        // Its labels are set later by updateMetricLabels.
        lastRequestPanel = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; visibility = View.GONE }
        page.addView(lastRequestPanel, createMatchWrapParams())
        ttftLabelText = text(12f, parent = lastRequestPanel)
        ttftValueText = text(16f, bold = true, parent = lastRequestPanel)
        prefillLabelText = text(12f, parent = lastRequestPanel)
        prefillValueText = text(16f, bold = true, parent = lastRequestPanel)
        decodeLabelText = text(12f, parent = lastRequestPanel)
        decodeValueText = text(16f, bold = true, parent = lastRequestPanel)
        metricsHintText = text(12f, parent = lastRequestPanel)

        profileSummaryText = text(14f)
        pairingText = text(14f)
        // Hidden until setPairingStatus shows it.
        pairingStatusText = text(13f).apply { visibility = View.GONE }
        setupCard = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        page.addView(setupCard, createMatchWrapParams())
        text(15f, bold = true, parent = setupCard).text = "Pair this phone with your gateway"
        // Every pairing button is collected so that startPairing can disable them all together.
        pairingButtons.add(button("Scan QR code", 8, setupCard))
        gatewayInput = EditText(this).apply {
            hint = "Gateway address for a pairing code, e.g. https://gateway.example"
            setSingleLine(true)
            // Prefilled with the saved gateway, so a new pairing code can reuse it.
            setText(getPreferences().getString("gateway", ""))
        }
        setupCard.addView(gatewayInput, createMatchWrapParams())
        pairingButtons.add(button("Enter pairing code", 9, setupCard))
        // The enabled states are set by refreshStartButton.
        startButton = button("Start sharing", 0)
        stopButton = button("Stop sharing", 1)
        updateButton = button("Check for updates", 4)
        updateStatusText = text(12f)
        button("Address for apps", 7)
        button("Settings", 10)

        settingsPanel = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; visibility = View.GONE }
        page.addView(settingsPanel, createMatchWrapParams())
        setupEditorCard = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        settingsPanel.addView(setupEditorCard, createMatchWrapParams())
        setupEditorTitleText = text(15f, bold = true, parent = setupEditorCard).apply { text = "Model" }
        modelFieldLabel = text(14f, parent = setupEditorCard)
        modelSpinner = Spinner(this)
        setupEditorCard.addView(modelSpinner, createMatchWrapParams())
        text(14f, parent = setupEditorCard).text = "Engine"
        // The first adapter shows the initial AUTO entry; showModelChoices replaces it.
        computeSpinner = Spinner(this).apply {
            adapter = ArrayAdapter(this@MainActivity, android.R.layout.simple_spinner_item, computeOptions.map { it.displayName })
        }
        setupEditorCard.addView(computeSpinner, createMatchWrapParams())
        contextLabel = text(14f, parent = setupEditorCard).apply { text = "Context" }
        contextSpinner = Spinner(this)
        setupEditorCard.addView(contextSpinner, createMatchWrapParams())
        // Must run after the three spinners and the context label exist, and before their
        // listeners are attached.
        selectCapabilityWithDefaults(currentCapability)
        // Choosing a different model saves it, if it differs from the chosen one, and shows its
        // engines and contexts. Reselecting shownModel does nothing.
        onItemSelected(modelSpinner) { position ->
            val model = modelOptions.getOrNull(position)?.model
            if (model != null && model != shownModel) {
                if (model != chosenModel(model.capability)) saveChoice("model", model.capability, model.id)
                showModelChoices(model)
            }
        }
        // The engine is saved only when it differs from what chosenBackend already gives, so the
        // initial selection saves nothing.
        onItemSelected(computeSpinner) { position ->
            val model = shownModel
            val backend = computeOptions.getOrNull(position)
            if (model != null && backend != null && backend != chosenBackend(model)) saveChoice("compute", model.capability, backend.name)
        }
        // Same rule for the context: the initial selection equals chosenContext and is not saved.
        onItemSelected(contextSpinner) { position ->
            val model = shownModel
            val option = contextOptions.getOrNull(position)
            if (model != null && option != null && option.tokens != chosenContext(model)) saveChoice("context", model.capability, option.tokens)
        }
        // These buttons join pairingButtons too, so they are disabled during a pairing.
        pairingButtons.add(button("Pair again: scan QR code", 2, settingsPanel))
        pairingButtons.add(button("Pair again: enter code", 3, settingsPanel))
        nodeInput = EditText(this).apply { hint = "Node ID"; setSingleLine(true); setText(getPreferences().getString("node", "")) }
        settingsPanel.addView(nodeInput, createMatchWrapParams())
        tokenInput = EditText(this).apply {
            hint = "Node token"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            setText(getPreferences().getString("token", ""))
        }
        settingsPanel.addView(tokenInput, createMatchWrapParams())
        text(15f, bold = true, parent = settingsPanel).text = "Services"
        // One labelled row with a switch per capability, in Capability.entries order.
        for (capability in Capability.entries) {
            val row = LinearLayout(this).apply { gravity = Gravity.CENTER_VERTICAL }
            settingsPanel.addView(row, createMatchWrapParams())
            row.addView(TextView(this).apply { text = capabilityLabel(capability); setTextColor(textColor) }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            val switch = Switch(this).apply { isChecked = capability in enabledCapabilities }
            // The listener is attached after isChecked is set, so the initial state does not
            // trigger a save.
            switch.setOnCheckedChangeListener { _, on -> setCapabilityEnabled(capability, on) }
            row.addView(switch)
            capabilitySwitches[capability] = switch
            // A tap on the row is handled by ClickHandler, which receives the capability and its
            // switch.
            row.setOnClickListener(ClickHandler(this, capability, switch, 1))
        }
        memoryWarningText = text(13f, parent = settingsPanel)
        // Runs once memoryWarningText exists, so the warning is correct from the start.
        checkMemory()
        text(14f, parent = settingsPanel).text = "Theme"
        val themeSpinner = Spinner(this)
        themeSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, listOf("System", "Light", "Dark"))
        // The position is the ThemeMode ordinal.
        themeSpinner.setSelection(themeMode.ordinal)
        settingsPanel.addView(themeSpinner, createMatchWrapParams())
        // The initial selection equals themeMode and is ignored. Only a real change saves the mode
        // and recreates the screen, which rebuilds the views with the new colours.
        onItemSelected(themeSpinner) { position ->
            val mode = ThemeMode.entries[position]
            if (mode != themeMode) {
                getPreferences().edit().putString("theme", mode.name).apply()
                recreate()
            }
        }
        // The power rules that START passes on (within ProviderService's clamps) and the automatic error reports.
        fun settingSwitch(label: String, key: String, default: Boolean) = settingsPanel.addView(Switch(this).apply {
            // Each switch saves its key as soon as it is toggled.
            text = label
            setTextColor(textColor)
            isChecked = getPreferences().getBoolean(key, default)
            setOnCheckedChangeListener { _, on -> getPreferences().edit().putBoolean(key, on).apply() }
        }, createMatchWrapParams())
        // Shows a label and a spinner over values, labelled by name, saving the chosen value under
        // key.
        fun settingSpinner(label: String, key: String, values: List<Any>, default: Any, name: (Any) -> String) {
            text(14f, parent = settingsPanel).text = label
            val spinner = Spinner(this)
            spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, values.map(name))
            // The saved value is looked up in prefs.all, which keeps ints as Int and names as
            // String, so it compares equal to an entry of values.
            spinner.setSelection(values.indexOf(getPreferences().all[key] ?: default))
            settingsPanel.addView(spinner, createMatchWrapParams())
            onItemSelected(spinner) { position ->
                val value = values[position]
                // Saves only when the value differs from the saved one, or from the default when
                // nothing is saved.
                if (value != (getPreferences().all[key] ?: default)) {
                    // Same storage rule as saveChoice: ints as int, everything else as its string.
                    getPreferences().edit().apply { if (value is Int) putInt(key, value) else putString(key, value.toString()) }.apply()
                }
            }
        }
        // The energy modes are saved by enum name and shown with only the first letter in
        // capitals, for example BALANCED as "Balanced".
        settingSpinner("Energy mode", "energy_mode", EnergyMode.entries.map { it.name }, EnergyMode.BALANCED.name) { it.toString().lowercase().replaceFirstChar(Char::uppercase) }
        settingSwitch("Smart profile", "smart_profile", true)
        // The values are KiB shifted into bytes. For example, 512 shl 10 = 524288 shows "512 KiB",
        // and 23552 shl 10 = 24117248 shows "23 MiB". The default 1 shl 20 equals the 1048576 used
        // in putModelExtras.
        settingSpinner("Largest request", "max_request_bytes", listOf(256, 512, 1024, 2048, 4096, 8192, 16384, 23552).map { it shl 10 }, 1 shl 20) {
            if (it as Int >= 1 shl 20) "${it shr 20} MiB" else "${it shr 10} KiB"
        }
        settingSwitch("Only while charging", "charging_only", false)
        // 5 to 95 in steps of 5, with 25 by default.
        settingSpinner("Minimum battery", "minimum_battery", (5..95 step 5).toList(), 25) { "$it%" }
        // Whole degrees from 35 to 48, with 42 by default.
        settingSpinner("Maximum temperature", "maximum_temperature", (35..48).toList(), 42) { "$it \u00B0C" }
        settingSwitch("Only on Wi\u2011Fi", "wifi_only", true)
        // The start hour runs from 0 to 23, while the end hour also allows 24.
        settingSpinner("Available from", "available_from", (0..23).toList(), 0) { "$it:00" }
        settingSpinner("Available until", "available_until", (0..24).toList(), 24) { "$it:00" }
        settingSwitch("Pause when hot", "auto_pause_thermal", true)
        settingSwitch("Automatic error reports", "auto_error_reports", true)
        // The size buttons of a result choose that embeddings profile and engine.
        benchmarkView = BenchmarkView(this, object : HeatSource {}, { checkMemory() }, { model, backend -> saveChoice("model", model.capability, model.id); saveChoice("compute", model.capability, backend.name); selectCapabilityWithDefaults(model.capability, model, backend) }, BenchmarkCallback(this, 0), { checkMemory() }, textColor, colorsFor(StatusLevel.MUTED).first, if (dark) Color.rgb(17, 24, 39) else Color.WHITE, colorsFor(StatusLevel.GREEN).first, colorsFor(StatusLevel.AMBER).first, colorsFor(StatusLevel.RED).first)
        // The benchmark panel's callbacks save a model and engine for its capability, then show
        // them in the editor.
        settingsPanel.addView(benchmarkView, createMatchWrapParams())
        // Index 6 goes to MainActivityClickHandler like the other buttons.
        button("Open-source licenses", 6, settingsPanel)

        // The whole page scrolls as one view.
        return ScrollView(this).apply { addView(page) }
    }

    /**
     * Static helpers and constants, with JvmStatic entry points for Java callers.
     */
    companion object {
        /** The class-initialisation marker that Java callers read; always 0. */
        const val `$r8$clinit` = 0
        /**
         * The request code that onActivityResult matches for the QR scanner.
         */
        const val REQUEST_SCAN = 41
        /** The saved power-policy settings that START passes on under the same names. */
        val POLICY_EXTRAS = setOf(
            "energy_mode", "smart_profile", "max_request_bytes", "charging_only", "minimum_battery",
            "maximum_temperature", "wifi_only", "available_from", "available_until", "auto_pause_thermal",
        )
        /**
         * The same icon for every status that describeStatus returns.
         */
        private val ICON = R.drawable.ic_status_live

        /** The http(s) base of a gateway address for the pairing API: ws and wss become http and https, any path is dropped. */
        @JvmStatic
        fun pairingBaseUrl(address: String): String {
            // An address that cannot be parsed gives null here.
            val uri = runCatching { URI(address.trim()) }.getOrNull()
            // Unparseable or host-less input, such as "gateway.example" without a scheme, is
            // returned trimmed but otherwise unchanged.
            if (uri?.host == null) return address.trim()
            // Only ws and wss are mapped; any other scheme, such as http or https, is kept.
            val scheme = when (uri.scheme?.lowercase()) {
                "ws" -> "http"
                "wss" -> "https"
                else -> uri.scheme
            }
            return URI(scheme, null, uri.host, uri.port, null, null, null).toString()
        }

        /** A gateway address as sharing uses it: a ws:// or wss:// URL (http and https become ws and wss) with a host, or null. */
        @JvmStatic
        fun normalizeConnectionUrl(address: String): String? {
            // Unparseable input gives null.
            val uri = runCatching { URI(address.trim()) }.getOrNull() ?: return null
            val scheme = when (uri.scheme?.lowercase()) {
                "ws", "http" -> "ws"
                "wss", "https" -> "wss"
                else -> return null
            }
            // Addresses with user info or a fragment are rejected, as are those without a host.
            if (uri.host.isNullOrBlank() || uri.userInfo != null || uri.fragment != null) return null
            return URI(scheme, null, uri.host, uri.port, uri.path, uri.query, null).toString().trimEnd('/')
        }

        /**
         * Returns a new params object on each call, so views never share one.
         */
        @JvmStatic
        fun createMatchWrapParams(): LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        /**
         * Error and Stopped count as ended; any other state does not.
         */
        @JvmStatic
        fun isTerminalStatus(progress: ProgressInfo): Boolean = progress.state == "Error" || progress.state == "Stopped"

        /**
         * The display name of each capability, used by the switches and the profile summary.
         */
        @JvmStatic
        fun capabilityLabel(capability: Capability): String = when (capability) {
            Capability.CHAT -> "Chat"
            Capability.TRANSLATION -> "Translation"
            Capability.OCR -> "Text recognition"
            Capability.SPEECH_TO_TEXT -> "Speech to text"
            Capability.EMBEDDINGS -> "Embeddings"
        }

        /** A model picker entry: the model's name, with the reason when this device can't run it. */
        @JvmStatic
        fun optionLabel(option: ModelOption): String =
            option.issue?.let { "${option.model.displayName} (${it})" } ?: option.model.displayName

        /**
         * Start and Stop are always opposite.
         */
        @JvmStatic
        fun refreshStartButton(activity: MainActivity) {
            // Running means a status exists that is neither "Idle" nor terminal. For example,
            // "Online" disables Start and enables Stop, while a null status enables Start.
            val running = activity.status?.let { it.state != "Idle" && !isTerminalStatus(it) } ?: false
            activity.startButton.isEnabled = !running
            activity.stopButton.isEnabled = running
        }
    }
}
