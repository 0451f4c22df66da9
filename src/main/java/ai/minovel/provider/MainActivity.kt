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
import unnamed.Capability
import unnamed.MainActivityClickHandler
import unnamed.ModelOption
import unnamed.ModelCatalog
import unnamed.ProviderModel
import unnamed.SystemStatsSampler
import unnamed.ProgressInfo
import unnamed.UpdateChecker
import unnamed.listenForEventsWhileActive
import unnamed.observeUiStateWhileActive

/**
 * The main screen: the sharing status (rendered by StateRenderer from the provider status flow),
 * pairing, start and stop sharing, the update check, the licenses and the address for apps. Its
 * views are built in code; each button runs MainActivityClickHandler with its index.
 */
class MainActivity : Activity() {

    enum class StatusLevel { GREEN, AMBER, RED, MUTED }

    enum class ThemeMode { SYSTEM, LIGHT, DARK }

    /** Cancelled in onDestroy, so the coroutines of this screen end with it. */
    @JvmField val lifecycleScope: CoroutineScope = MainScope()

    @JvmField var status: ProgressInfo? = null
    @JvmField var pendingDialog: Dialog? = null
    @JvmField var progressDialog: Dialog? = null
    @JvmField var themeMode: ThemeMode = ThemeMode.SYSTEM
    @JvmField var currentCapability: Capability = Capability.CHAT
    @JvmField val enabledCapabilities: MutableSet<Capability> = linkedSetOf(Capability.CHAT)
    @JvmField val computeOptions: MutableList<Backend> = mutableListOf(Backend.AUTO)
    @JvmField var file: File? = null
    /** The update checker, made on first use. */
    @JvmField val capabilityFlow: Lazy<UpdateChecker> = lazy { UpdateChecker(applicationContext) }
    /** The CPU and RAM figures of the main screen's monitor, sampled by BackgroundTask stage 5. */
    @JvmField val systemStatsSampler: Lazy<SystemStatsSampler> = lazy { SystemStatsSampler(this) }

    /** Whether the activity is between onStart and onStop. */
    @JvmField val started = MutableStateFlow(false)

    lateinit var bodyText: TextView
    lateinit var memoryText: TextView
    lateinit var diskText: TextView
    lateinit var logoImage: ImageView
    lateinit var progressBar: ProgressBar
    lateinit var headerText: TextView
    lateinit var headerText2: TextView
    lateinit var cpuText: TextView
    lateinit var gpuText: TextView
    lateinit var errorBanner: LinearLayout
    lateinit var problemTitleText: TextView
    lateinit var problemMessageText: TextView
    lateinit var lastRequestPanel: LinearLayout
    lateinit var batteryText: TextView
    lateinit var prefillValueText: TextView
    lateinit var decodeValueText: TextView
    lateinit var averageText: TextView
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
    lateinit var chatModelTitle: TextView
    lateinit var chatModelPanel: LinearLayout
    lateinit var modelLabel: TextView
    lateinit var modelSpinner: Spinner
    lateinit var computeSpinner: Spinner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        themeMode = runCatching { ThemeMode.valueOf(getPreferences().getString("theme", null) ?: "") }
            .getOrDefault(ThemeMode.SYSTEM)
        setContentView(buildContent())
        updateCards()
        updateProfileSummary()
        refreshStartButton(this)
        lifecycleScope.launch { listenForEventsWhileActive() }
        lifecycleScope.launch { observeUiStateWhileActive() }
    }

    override fun onStart() {
        super.onStart()
        started.value = true
    }

    override fun onStop() {
        started.value = false
        super.onStop()
    }

    override fun onDestroy() {
        lifecycleScope.cancel()
        super.onDestroy()
    }

    /** The app's own settings and pairing, in the store that ProviderService's start and DeviceTelemetry read. */
    fun getPreferences(): SharedPreferences = getSharedPreferences("provider_settings", Context.MODE_PRIVATE)

    fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

    fun isDark(mode: ThemeMode): Boolean = when (mode) {
        ThemeMode.DARK -> true
        ThemeMode.LIGHT -> false
        ThemeMode.SYSTEM ->
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /** The saved name that apps reach this device's chat model at (my/<name>), or "" if none is set. */
    fun computeChatAddress(): String = getPreferences().getString("chat_address", null).orEmpty()

    fun onChatAddressChanged() {
        updateProfileSummary()
    }

    fun isPaired(): Boolean {
        val prefs = getPreferences()
        return !prefs.getString("gateway", null).isNullOrBlank() &&
            !prefs.getString("node_id", null).isNullOrBlank() &&
            !prefs.getString("node_token", null).isNullOrBlank()
    }

    fun startSharing() {
        if (!isPaired()) {
            showProblem("Not paired", "Pair this phone with the gateway first: scan its QR code or enter a pairing code.")
            return
        }
        val prefs = getPreferences()
        val intent = Intent(this, ProviderService::class.java)
            .setAction("ai.minovel.provider.START")
            .putExtra("gateway_url", prefs.getString("gateway", null))
            .putExtra("provider_token", prefs.getString("node_token", null))
            .putExtra("node_id", prefs.getString("node_id", null))
            .putExtra("chat_address", computeChatAddress())
        startForegroundService(intent)
    }

    fun startQrScan() {
        startActivityForResult(Intent().setClassName(this, "ai.minovel.provider.QrScannerActivity"), REQUEST_SCAN)
    }

    fun showPairingCodeDialog() {
        val input = EditText(this)
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        input.setSingleLine(true)
        input.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12))
        val dialog = AlertDialog.Builder(this)
            .setTitle("Pair with a code")
            .setMessage("Enter the pairing code that the gateway shows.")
            .setView(input)
            .setNegativeButton("Cancel", null)
            .setPositiveButton("Pair", null)
            .create()
        pendingDialog = dialog
        dialog.show()
    }

    fun toggleSettings() {
        settingsPanel.visibility = if (settingsPanel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /** Refreshes the pairing and profile cards whenever the saved settings change. */
    suspend fun observeUiState() {
        val prefs = getPreferences()
        callbackFlow {
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> trySend(key) }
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
        val installer = packageManager.packageInstaller
        val sessionId = installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL))
        installer.openSession(sessionId).use { session ->
            apk.inputStream().use { input ->
                session.openWrite(apk.name, 0, apk.length()).use { output ->
                    input.copyTo(output)
                    session.fsync(output)
                }
            }
            val callback = PendingIntent.getActivity(
                this, sessionId, Intent(this, MainActivity::class.java), PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
            session.commit(callback.intentSender)
        }
    }

    /**
     * Shows [capability] in the settings editor: its catalog models in modelSpinner with [model]
     * selected (by default the catalog's pick for this phone), and that model's compute backends in
     * computeSpinner (computeOptions) with [backend] selected (by default the first one).
     */
    @JvmOverloads
    fun selectCapabilityWithDefaults(capability: Capability, model: ProviderModel? = null, backend: Backend? = null) {
        currentCapability = capability
        val models = ModelCatalog.modelsByCategory(capability).filterIsInstance<ProviderModel>()
        val selected = model ?: runCatching { ModelCatalog.pickDefault(this, capability) }.getOrNull() ?: models.firstOrNull()
        modelSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, models.map { it.displayName })
        if (selected != null && selected in models) modelSpinner.setSelection(models.indexOf(selected))
        val backends = selected?.let { ModelCatalog.supportedBackends(it).filterIsInstance<Backend>() }.orEmpty()
        computeOptions.clear()
        computeOptions.addAll(backends.ifEmpty { listOf(Backend.AUTO) })
        computeSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, computeOptions.map { it.displayName })
        computeSpinner.setSelection(computeOptions.indexOf(backend).coerceAtLeast(0))
    }

    fun setUpdateStatus(text: String) {
        updateButton.isEnabled = true
        updateButton.alpha = 1f
        updateButton.text = "Check for updates"
        updateStatusText.text = text
    }

    fun describeStatus(progress: ProgressInfo): StatusPresentation {
        val state = progress.state
        val detail = progress.stateMessage
        return when (state) {
            "Online" -> StatusPresentation("Sharing", "Online", StatusLevel.GREEN, ICON, detail.ifBlank { "Ready for requests from the gateway." }, "")
            "Connecting", "Preparing", "Loading", "Reconnecting" ->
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
        val dark = isDark(themeMode)
        return when (tone) {
            StatusLevel.GREEN -> if (dark) Color.rgb(134, 239, 172) to Color.rgb(20, 83, 45) else Color.rgb(21, 128, 61) to Color.rgb(220, 252, 231)
            StatusLevel.AMBER -> if (dark) Color.rgb(253, 230, 138) to Color.rgb(120, 53, 15) else Color.rgb(180, 83, 9) to Color.rgb(254, 243, 199)
            StatusLevel.RED -> if (dark) Color.rgb(254, 202, 202) to Color.rgb(127, 29, 29) else Color.rgb(185, 28, 28) to Color.rgb(254, 226, 226)
            StatusLevel.MUTED -> if (dark) Color.rgb(209, 213, 219) to Color.rgb(55, 65, 81) else Color.rgb(75, 85, 99) to Color.rgb(243, 244, 246)
        }
    }

    fun createRoundedBackground(color: Int, radiusDp: Int, strokeColor: Int?, strokeWidthDp: Int): GradientDrawable =
        GradientDrawable().apply {
            setColor(color)
            cornerRadius = dpToPx(radiusDp).toFloat()
            if (strokeColor != null) setStroke(dpToPx(strokeWidthDp), strokeColor)
        }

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

    fun showProblem(title: String, message: String) {
        problemTitleText.text = title
        problemMessageText.text = message
        errorBanner.visibility = View.VISIBLE
    }

    fun updateProfileSummary() {
        val address = computeChatAddress()
        profileSummaryText.text = "Sharing: " + enabledCapabilities.joinToString(", ") { capabilityLabel(it) } +
            if (address.isBlank()) "" else " · apps reach chat at my/$address"
    }

    fun updateCards() {
        val prefs = getPreferences()
        setupCard.visibility = if (isPaired()) View.GONE else View.VISIBLE
        pairingText.text = if (isPaired()) {
            "Paired with ${prefs.getString("gateway", "")} as ${prefs.getString("node_id", "")}"
        } else {
            "Not paired yet"
        }
    }

    fun clearPendingDialog() {
        pendingDialog?.dismiss()
        pendingDialog = null
    }

    private fun buildContent(): View {
        val dark = isDark(themeMode)
        val textColor = if (dark) Color.rgb(243, 244, 246) else Color.rgb(17, 24, 39)
        val page = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))
            setBackgroundColor(if (dark) Color.rgb(17, 24, 39) else Color.WHITE)
        }
        fun text(size: Float, bold: Boolean = false, parent: ViewGroup = page) = TextView(this).apply {
            textSize = size
            setTextColor(textColor)
            if (bold) setTypeface(typeface, Typeface.BOLD)
            parent.addView(this, createMatchWrapParams())
        }
        fun button(label: String, index: Int, parent: ViewGroup = page) = Button(this).apply {
            text = label
            setOnClickListener(MainActivityClickHandler(this@MainActivity, index))
            parent.addView(this, createMatchWrapParams())
        }

        text(22f, bold = true).text = getString(R.string.app_name)
        val statusRow = LinearLayout(this).apply { gravity = Gravity.CENTER_VERTICAL }
        page.addView(statusRow, createMatchWrapParams())
        logoImage = ImageView(this).apply { setPadding(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6)) }
        statusRow.addView(logoImage, LinearLayout.LayoutParams(dpToPx(36), dpToPx(36)))
        bodyText = TextView(this).apply { setPadding(dpToPx(12), dpToPx(4), dpToPx(12), dpToPx(4)) }
        statusRow.addView(bodyText, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { leftMargin = dpToPx(8) })
        progressBar = ProgressBar(this).apply { visibility = View.GONE }
        statusRow.addView(progressBar, LinearLayout.LayoutParams(dpToPx(24), dpToPx(24)).apply { leftMargin = dpToPx(8) })
        memoryText = text(18f, bold = true)
        diskText = text(14f)
        headerText = text(12f)
        headerText2 = text(14f)
        cpuText = text(14f)
        gpuText = text(14f)

        errorBanner = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            visibility = View.GONE
            setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))
            background = createRoundedBackground(colorsFor(StatusLevel.RED).second, 12, null, 0)
        }
        page.addView(errorBanner, createMatchWrapParams())
        problemTitleText = text(15f, bold = true, parent = errorBanner)
        problemMessageText = text(14f, parent = errorBanner)

        lastRequestPanel = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; visibility = View.GONE }
        page.addView(lastRequestPanel, createMatchWrapParams())
        ttftLabelText = text(12f, parent = lastRequestPanel)
        batteryText = text(16f, bold = true, parent = lastRequestPanel)
        prefillLabelText = text(12f, parent = lastRequestPanel)
        prefillValueText = text(16f, bold = true, parent = lastRequestPanel)
        decodeLabelText = text(12f, parent = lastRequestPanel)
        decodeValueText = text(16f, bold = true, parent = lastRequestPanel)
        averageText = text(12f, parent = lastRequestPanel)

        profileSummaryText = text(14f)
        pairingText = text(14f)
        setupCard = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        page.addView(setupCard, createMatchWrapParams())
        text(15f, bold = true, parent = setupCard).text = "Pair this phone with your gateway"
        button("Scan QR code", 8, setupCard)
        button("Enter pairing code", 9, setupCard)
        startButton = button("Start sharing", 0)
        stopButton = button("Stop sharing", 1)
        updateButton = button("Check for updates", 4)
        updateStatusText = text(12f)
        button("Address for apps", 7)
        button("Settings", 10)

        settingsPanel = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; visibility = View.GONE }
        page.addView(settingsPanel, createMatchWrapParams())
        chatModelPanel = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        settingsPanel.addView(chatModelPanel, createMatchWrapParams())
        chatModelTitle = text(15f, bold = true, parent = chatModelPanel).apply { text = "Model" }
        modelLabel = text(14f, parent = chatModelPanel)
        modelSpinner = Spinner(this)
        chatModelPanel.addView(modelSpinner, createMatchWrapParams())
        text(14f, parent = chatModelPanel).text = "Engine"
        computeSpinner = Spinner(this).apply {
            adapter = ArrayAdapter(this@MainActivity, android.R.layout.simple_spinner_item, computeOptions.map { it.displayName })
        }
        chatModelPanel.addView(computeSpinner, createMatchWrapParams())
        button("Pair again: scan QR code", 2, settingsPanel)
        button("Pair again: enter code", 3, settingsPanel)
        button("Open-source licenses", 6, settingsPanel)

        return ScrollView(this).apply { addView(page) }
    }

    companion object {
        const val DEFAULT_INDEX = 0
        /** The class-initialisation marker that decompiled Java callers read; always 0. */
        const val `$r8$clinit` = 0
        const val REQUEST_SCAN = 41
        private val ICON = R.drawable.ic_status_live

        @JvmStatic
        fun createMatchWrapParams(): LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        @JvmStatic
        fun isTerminalStatus(progress: ProgressInfo): Boolean = progress.state == "Error" || progress.state == "Stopped"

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

        @JvmStatic
        fun refreshStartButton(activity: MainActivity) {
            val running = activity.status?.let { it.state != "Idle" && !isTerminalStatus(it) } ?: false
            activity.startButton.isEnabled = !running
            activity.stopButton.isEnabled = running
        }
    }
}
