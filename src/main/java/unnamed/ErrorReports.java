/*
 * Keeps a rolling log of recent app steps, turns a failure into a plain-text report, and queues
 * support payloads on disk for later sending. recordStep stores up to forty timestamped, redacted
 * lines as a JSON array in shared preferences. buildReport reads these lines back under the same
 * lock and places them between the failure details and the phone, app and per-request sections.
 * saveReport writes each payload as a JSON file in a no-backup folder and trims that queue to ten
 * files, and pendingReports lists the queue. Text from recordStep and buildReport passes through
 * redactSecrets before it is stored or returned.
 */
package unnamed;

import ai.minovel.provider.DeviceDiagnosticPayload;
import ai.minovel.provider.SupportReportPayload;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.PowerManager;
import android.os.StatFs;

import java.io.File;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.io.FileTreeWalk;
import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import kotlin.text.Regex;

/** Builds error reports, keeps a log of recent steps and queues reports for sending. */
public abstract class ErrorReports {
    /**
     * Shared JSON codec for payloads and the step list. Unknown keys are skipped on decode, so
     * stored data with extra fields still parses.
     */
    public static final Json json = JsonKt.Json(Json.Default, builder -> { builder.setIgnoreUnknownKeys(true); return Unit.INSTANCE; });
    /** Guards the step log and the folder of pending reports. */
    public static final Object stateLock = new Object();

    /**
     * Formats instants as wall-clock time in the device's default zone, with US-locale formatting.
     * It is used for step timestamps, the report time and install dates.
     */
    public static final DateTimeFormatter timeFormat =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US)
                    .withZone(ZoneId.systemDefault());
    /**
     * Matches whole-word tokens that start with omp_node_, omp_sk_, omp_prv_ or omp_pair_, and the
     * word bearer followed by a token, ignoring case.
     */
    public static final Regex tokenPattern =
            new Regex(
                    "(?i)\\b(?:omp_(?:node|sk|prv|pair)_[a-z0-9_-]+|bearer\\s+[a-z0-9._~+/-]+=*)");
    /**
     * Matches the user:password@ part after an http, https, ws or wss scheme. Group 1 captures the
     * scheme so that redaction can keep it.
     */
    public static final Regex credentialsPattern =
            new Regex("(?i)(https?|wss?)://[^\\s/@]+:[^\\s/@]+@");

    /**
     * Lists queued reports: regular files ending in .json, so the dot-prefixed .tmp files that
     * saveReport writes are never returned. The folder is read under stateLock, so a listing never
     * overlaps a save or a trim.
     */
    public static List<File> pendingReports(final Context context) {
        List reports;
        synchronized (ErrorReports.stateLock) {
            final File[] files =
                    new File(
                            context.getNoBackupFilesDir(), "pending-error-reports")
                            .listFiles(file -> file.isFile() && file.getName().endsWith(".json"));
            if (files != null) {
                // The order comes from FileComparator(10). saveReport keeps the first ten files in
                // this order, so the comparator decides which reports survive.
                reports = ArraysKt.sortedWith(files, new FileComparator(10));
            } else {
                reports = null;
            }
            // listFiles gives null when the folder is missing or cannot be read; that case becomes
            // an empty list.
            if (reports == null) {
                reports = EmptyList.INSTANCE;
            }
        }
        return reports;
    }

    /**
     * Queues one report unless auto_error_reports is off (it is on by default) or code is blank;
     * in both of those cases it returns without writing anything.
     */
    public static void saveReport(
            final Context context,
            final String code,
            final String detailsText) {
        if (context.getSharedPreferences("provider_settings", 0)
                .getBoolean("auto_error_reports", true) && !StringsKt.isBlank(code)) {
            // The submission id is this UUID with its dashes removed and lower-cased, giving 32
            // hex characters. The same id also names the file.
            final String uuid = UUID.randomUUID().toString();
            final String[] abis = Build.SUPPORTED_ABIS;
            final String primaryAbi;
            // A device that lists no ABI gets a platform of just "android/". Otherwise the primary
            // ABI is appended, and the whole string is cut to 40 characters.
            if (abis.length == 0) {
                primaryAbi = null;
            } else {
                primaryAbi = abis[0];
            }
            final SupportReportPayload payload =
                    new SupportReportPayload(
                            StringsKt.replace(uuid, "-", "", false)
                                    .toLowerCase(Locale.ROOT),
                            code,
                            StringsKt.take("0.10.20-pilot", 40),
                            StringsKt.take(
                                    "android/".concat(primaryAbi == null ? "" : primaryAbi), 40),
                            detailsText);
            // The lock is held across the write, the rename and the trim, so two saves cannot trim
            // the queue at the same time. Calling pendingReports inside it is fine because Java
            // monitors are reentrant.
            synchronized (stateLock) {
                final File reports =
                        new File(context.getNoBackupFilesDir(), "pending-error-reports");
                reports.mkdirs();
                // The report is written first under a dot-prefixed .tmp name, so the listing
                // filter never picks up a partly written file.
                final File file = new File(reports, "." + payload.getSubmissionId() + ".tmp");
                FilesKt.writeText(
                        file,
                        json.encodeToString(SupportReportPayload.Companion.serializer(), payload),
                        Charsets.UTF_8);
                // The rename publishes the finished file as <id>.json. If the rename fails, the
                // temporary file is removed and this report is dropped.
                if (!file.renameTo(new File(reports, payload.getSubmissionId() + ".json"))) {
                    file.delete();
                }
                // Only the first ten pending reports are kept.
                final Iterator iterator =
                        CollectionsKt.drop(pendingReports(context), 10).iterator();
                // drop(…, 10) leaves every listed file after the tenth. For example, with eleven
                // files only the eleventh in comparator order is deleted.
                while (iterator.hasNext()) {
                    ((File) iterator.next()).delete();
                }
            }
        }
    }

    /**
     * Appends one line to the step log: a timestamp, two spaces, then the redacted detail with
     * newlines turned into spaces and cut to 240 characters. Redaction runs before the cut, so a
     * secret is matched whole before truncation could split it.
     */
    public static void recordStep(final Context context, final String detailsText) {
        final String join =
                StringUtils.concat(
                        timeFormat.format(Instant.now()),
                        "  ",
                        StringsKt.take(
                                StringsKt.replace(
                                        redactSecrets(context, detailsText),
                                        '\n',
                                        ' ',
                                        false),
                                240));
        // The read, append and write run under stateLock, so two concurrent calls cannot both read
        // the same old list and lose a step.
        synchronized (stateLock) {
            final SharedPreferences prefs =
                    context.getSharedPreferences("error_report_steps", 0);
            final List steps =
                    CollectionsKt.plus(parseSteps(prefs.getString("steps", null)), join);
            final SharedPreferences.Editor edit =
                    prefs.edit();
            // Only the newest 40 lines are kept. With 40 already stored, the new line makes 41 and
            // the oldest line is dropped.
            final List recent = CollectionsKt.takeLast(steps, 40);
            // commit() returns after the write finishes, while the lock is still held.
            edit.putString(
                    "steps",
                    json.encodeToString(new ArrayListSerializer(StringSerializer.INSTANCE), recent)).commit();
        }
    }

    /**
     * Decodes the stored JSON array of step lines. A null string or any decode failure gives an
     * empty list instead of an exception.
     */
    public static List parseSteps(final String json) {
        List steps = null;
        if (json != null) {
            Object decoded;
            try {
                decoded =
                        (List) ErrorReports.json.decodeFromString(
                                new ArrayListSerializer(StringSerializer.INSTANCE), json);
            } catch (Throwable e) {
                // The caught error is wrapped in a Failure only so the check below can tell it
                // apart; it is then discarded.
                decoded = new Failure(e);
            }
            if (!(decoded instanceof Failure)) {
                steps = (List) decoded;
            }
        }
        if (steps == null) {
            steps = EmptyList.INSTANCE;
        }
        return steps;
    }

    /**
     * Builds the report as headed sections in this order: what happened with the cause chain, exit
     * info, native stack, recorded steps, phone, app, per-request details, limits, last speed and
     * stack frames. Fields are "Key: value" lines, and optional fields are left out when their
     * source is null, blank or throws. The finished text is redacted and capped at 60,000
     * characters.
     */
    public static String buildReport(
            final Context context,
            final DeviceDiagnosticPayload diagnostic,
            final Throwable cause,
            final LoadRequest currentRequest,
            final ProgressInfo progress,
            final List activeRequests,
            final List executionStats,
            final ApplicationExitInfo applicationExitInfo,
            final String fatalNativeStack) {
        final StringBuilder builder = new StringBuilder();
        builder.append("Kestrel Android error report\n");
        ErrorReports.appendHeading(builder, "What happened");
        // deviceOccurredAt must be an ISO-8601 instant. Instant.parse throws on anything else, and
        // that exception propagates out of this method. The line shows the local time followed by
        // the raw string.
        ErrorReports.appendField(
                builder,
                "When",
                timeFormat.format(Instant.parse(diagnostic.getDeviceOccurredAt()))
                        + " (" + diagnostic.getDeviceOccurredAt() + ")");
        ErrorReports.appendField(
                builder,
                "Problem",
                diagnostic.getCategory()
                        + "/" + diagnostic.getCode()
                        + " · " + diagnostic.getSeverity());
        ErrorReports.appendField(builder, "Process", diagnostic.getProcess());
        ErrorReports.appendField(
                builder, "Sharing state", (progress.state + " (" + diagnostic.getPhase() + ")"));
        // The state message appears only when it is not blank, and it is cut to 400 characters.
        if (!StringsKt.isBlank(progress.stateMessage)) {
            ErrorReports.appendField(builder, "State says", StringsKt.take(progress.stateMessage, 400));
        }
        if (cause != null) {
            ErrorReports.appendField(builder, "Error type", cause.getClass().getName());
            // For the inference category only the error class is reported. Other categories also
            // list messages from the cause chain.
            if (!Intrinsics.areEqual(diagnostic.getCategory(), "inference")) {
                Throwable throwable = cause;
                // Walks at most four throwables: the error itself, labelled Message, then up to
                // three causes, each labelled "Caused by" plus its simple class name. A throwable
                // with a null or blank message adds no line but still uses one of the four turns.
                for (int attempts = 0; throwable != null && attempts < 4; attempts++) {
                    String message = throwable.getMessage();
                    if (message != null) {
                        if (StringsKt.isBlank(message)) {
                            message = null;
                        }
                        if (message != null) {
                            ErrorReports.appendField(
                                    builder,
                                    attempts == 0
                                            ? "Message"
                                            : "Caused by ".concat(throwable.getClass().getSimpleName()),
                                    StringsKt.take(message, 800));
                        }
                    }
                    final Throwable next = throwable.getCause();
                    // A cause that returns itself ends the walk instead of repeating the same
                    // throwable.
                    if (next != throwable) {
                        throwable = next;
                    } else {
                        throwable = null;
                    }
                }
            }
        }
        // Exit details appear only when exit info is given. The version shown is the one carried
        // by the diagnostic.
        if (applicationExitInfo != null) {
            ErrorReports.appendField(
                    builder, "Crashed app version", diagnostic.getAppVersionName()
                    + " (" + diagnostic.getAppVersionCode() + ")");
            ErrorReports.appendField(
                    builder,
                    "Process name / PID",
                    applicationExitInfo.getProcessName() + " / " + applicationExitInfo.getPid());
            ErrorReports.appendField(
                    builder, "Exit reason",
                    applicationExitInfo.getReason()
                            + " · status " + applicationExitInfo.getStatus()
                            + " · importance " + applicationExitInfo.getImportance());
            // ApplicationExitInfo reports PSS and RSS in kilobytes, so dividing by 1024 gives
            // whole megabytes. For example, 524288 KB prints as 512 MB.
            ErrorReports.appendField(
                    builder, "Memory at exit",
                    "PSS " + (applicationExitInfo.getPss() / 1024L)
                            + " MB · RSS " + (applicationExitInfo.getRss() / 1024L) + " MB");
            String description = applicationExitInfo.getDescription();
            if (description != null) {
                if (StringsKt.isBlank(description)) {
                    description = null;
                }
                if (description != null) {
                    ErrorReports.appendField(
                            builder,
                            "Exit description", StringsKt.take(description, 400));
                }
            }
        }
        // The native stack gets its own section and is cut to 12,000 characters.
        if (fatalNativeStack != null) {
            ErrorReports.appendHeading(
                    builder,
                    "Native crash (code frames only; no memory or request content)");
            builder.append(
                            StringsKt.take(fatalNativeStack, 12_000))
                    .append('\n');
        }
        ErrorReports.appendHeading(builder, "Steps before it (oldest first)");
        final List steps;
        // Read under stateLock, so the list is seen either before or after a complete recordStep
        // update.
        synchronized (stateLock) {
            steps =
                    ErrorReports.parseSteps(
                            context.getSharedPreferences("error_report_steps", 0)
                                    .getString("steps", null));
        }
        if (steps.isEmpty()) {
            builder.append("(none recorded)\n");
        } else {
            final Iterator iterator = steps.iterator();
            while (iterator.hasNext()) {
                builder.append((String) iterator.next())
                        .append('\n');
            }
        }
        ErrorReports.appendHeading(builder, "Phone");
        ErrorReports.appendField(
                builder, "Device", Build.MANUFACTURER
                + " " + Build.MODEL + " (" + Build.DEVICE + ")");
        ErrorReports.appendField(
                builder,
                "Android",
                Build.VERSION.RELEASE
                        + " · SDK " + Build.VERSION.SDK_INT
                        + " · security patch " + Build.VERSION.SECURITY_PATCH);
        ErrorReports.appendField(
                builder, "Chip", Build.SOC_MANUFACTURER
                + " " + Build.SOC_MODEL
                + " · " + ArraysKt.joinToString(
                        Build.SUPPORTED_ABIS, ", ", "", "", -1, "...", null));
        ErrorReports.appendField(
                builder,
                "Processors",
                Integer.valueOf(Runtime.getRuntime().availableProcessors()));
        // The same ActivityManager supplies both the current memory figures and the per-app memory
        // class.
        final ActivityManager activityManager =
                context.getSystemService(ActivityManager.class);
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Byte counts are divided by 1048576 to give whole MB. For example, 3221225472 bytes free
        // prints as 3072 MB.
        ErrorReports.appendField(
                builder,
                "Memory",
                (memoryInfo.availMem / 1048576L) + " MB free of "
                        + (memoryInfo.totalMem / 1048576L) + " MB · low "
                        + memoryInfo.lowMemory
                        + " · low below " + (memoryInfo.threshold / 1048576L)
                        + " MB");
        ErrorReports.appendField(
                builder, "Kestrel uses",
                diagnostic.getAppPssMB() + " MB");
        ErrorReports.appendField(
                builder,
                "Memory class",
                activityManager.getMemoryClass() + " MB (large "
                        + activityManager.getLargeMemoryClass() + " MB)");
        Object storage;
        try {
            // StatFs can throw for a path it cannot read. The Failure then becomes null and the
            // Storage line is omitted.
            storage = new StatFs(context.getFilesDir().getAbsolutePath());
        } catch (Throwable e) {
            storage = new Failure(e);
        }
        final StatFs statFs = (StatFs) (storage instanceof Failure ? null : storage);
        if (statFs != null) {
            ErrorReports.appendField(builder, "Storage", (statFs.getAvailableBytes() / 1048576L)
                    + " MB free of " + (statFs.getTotalBytes() / 1048576L) + " MB");
        }
        final File filesDir = context.getFilesDir();
        // The models folder lies inside the files folder, so the second size is already counted in
        // the first.
        ErrorReports.appendField(
                builder, "App files",
                folderSizeMb(filesDir) + " MB, of them downloaded models "
                + folderSizeMb(new File(context.getFilesDir(), "capability-models")) + " MB");
        Object battery;
        try {
            // Any throwable while reading this status leaves out the Battery, Heat and Network
            // lines together, since all three come from this one reading.
            battery = new HeatMonitor(context, 2).read();
        } catch (Throwable e) {
            battery = new Failure(e);
        }
        final BatteryStatus batteryStatus =
                (BatteryStatus) (battery instanceof Failure ? null : battery);
        if (batteryStatus != null) {
            ErrorReports.appendField(
                    builder,
                    "Battery",
                    batteryStatus.percent + "% · charging "
                            + batteryStatus.charging + " · "
                            + batteryStatus.temperature + " °C");
            final int heatLevel = batteryStatus.heatLevel;
            final String heat;
            // Levels 0 to 6 get names and any other value prints as unknown, always followed by
            // the raw number. For example, level 3 gives "high heat (3)".
            switch (heatLevel) {
                case 0:
                    heat = "normal";
                    break;
                case 1:
                    heat = "low heat";
                    break;
                case 2:
                    heat = "moderate heat";
                    break;
                case 3:
                    heat = "high heat";
                    break;
                case 4:
                    heat = "critical heat";
                    break;
                case 5:
                    heat = "dangerous heat";
                    break;
                case 6:
                    heat = "shutdown";
                    break;
                default:
                    heat = "unknown";
                    break;
            }
            ErrorReports.appendField(
                    builder,
                    "Heat",
                    heat + " (" + heatLevel + ")");
            ErrorReports.appendField(
                    builder, "Network",
                    "Wi\u2011Fi " + batteryStatus.wifi + " · internet "
                    + batteryStatus.internet);
        }
        final PowerManager powerManager =
                context.getSystemService(PowerManager.class);
        ErrorReports.appendField(
                builder,
                "Power saving",
                powerManager.isPowerSaveMode()
                        + " · ignores battery optimisation "
                        + powerManager.isIgnoringBatteryOptimizations(context.getPackageName()));
        ErrorReports.appendHeading(builder, "App");
        ErrorReports.appendField(builder, "Version", "0.10.20-pilot (44, release)");
        Object installed;
        // getPackageInfo throws when the package is not found; in that case the install line is
        // skipped.
        try {
            installed =
                    context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
            installed = new Failure(e);
        }
        final PackageInfo packageInfo =
                (PackageInfo) (installed instanceof Failure ? null : installed);
        if (packageInfo != null) {
            ErrorReports.appendField(
                    builder,
                    "Installed / updated",
                    timeFormat.format(Instant.ofEpochMilli(packageInfo.firstInstallTime)) + " / "
                    + timeFormat.format(Instant.ofEpochMilli(packageInfo.lastUpdateTime)));
        }
        ErrorReports.appendField(
                builder, "Node", diagnostic.getNodeId());
        ErrorReports.appendField(
                builder, "Requests now", progress.active + " of " + progress.max);
        final SharedPreferences settings = context.getSharedPreferences("provider_settings", 0);
        final Set defaultCapabilities = EmptySet.INSTANCE;
        // A missing set falls back to the empty set. Names are sorted so the order is stable, and
        // an empty join prints none.
        final Set<String> enabledCapabilities =
                settings.getStringSet("enabled_capabilities", defaultCapabilities);
        final String joined =
                CollectionsKt.joinToString(
                        CollectionsKt.sorted(
                                enabledCapabilities != null
                                        ? enabledCapabilities
                                        : defaultCapabilities),
                        ", ", "", "", -1, "...", null);
        ErrorReports.appendField(
                builder,
                "Services on",
                StringsKt.isBlank(joined) ? "none" : joined);
        if (currentRequest != null) {
            ErrorReports.appendField(
                    builder,
                    "Service of this error", ErrorReports.describeTask(currentRequest));
        }
        ErrorReports.appendHeading(builder, "Services and how they run");
        // When nothing is active, the current request alone is described. When there is neither,
        // only the not-started note is written and the loop below does nothing.
        final List list =
                activeRequests.isEmpty() ? CollectionsKt.listOfNotNull(currentRequest) : activeRequests;
        if (list.isEmpty()) {
            builder.append("(sharing was not started in this run of the app)\n");
        }
        final Iterator requests = list.iterator();
        while (requests.hasNext()) {
            final LoadRequest request = (LoadRequest) requests.next();
            builder.append("- ")
                    .append(ErrorReports.describeTask(request))
                    .append('\n');
            final ProviderModel model = request.model;
            builder.append("  model: ")
                    .append(model.displayName)
                    .append(" · ")
                    .append(model.modelName);
            final String quant = model.quant;
            if (quant != null) {
                builder.append(" · ")
                        .append(quant);
            }
            // The file size is shown only when the total is positive, in whole MB.
            if (model.getTotalArtifactBytes() > 0L) {
                builder.append(" · file ")
                        .append(model.getTotalArtifactBytes() / 1048576L)
                        .append(" MB");
            }
            // Only the first artifact's file name is shown; a model with no artifacts shows none.
            final ProviderArtifact providerArtifact =
                    (ProviderArtifact)
                            CollectionsKt.firstOrNull(model.artifacts);
            if (providerArtifact != null) {
                builder.append(" (")
                        .append(providerArtifact.fileName)
                        .append(')');
            }
            builder.append('\n');
            // Context size is printed only for LLM runtimes. Other runtimes start the line with
            // two spaces so the layout still lines up.
            if (model.runtime.isLlm()) {
                builder.append("  context ")
                        .append(request.contextTokens)
                        .append(" tokens · ");
            } else {
                builder.append("  ");
            }
            builder.append("requests at once ")
                    .append(request.parallelism)
                    .append(" · chosen engine ");
            builder.append(request.engine.name().toLowerCase(Locale.ROOT))
                    .append('\n');
            // The started instance of the same capability, if any.
            LoadRequest started = null;
            // The first executionStats entry whose model capability is the same object as this
            // request's counts as its started instance; later matches are ignored.
            final Iterator candidates = executionStats.iterator();
            while (candidates.hasNext()) {
                final LoadRequest candidate = (LoadRequest) candidates.next();
                if (candidate.model.capability == model.capability) {
                    started = candidate;
                    break;
                }
            }
            builder.append("  started: ");
            final String string;
            // Prints no when nothing was started. Otherwise it prints the lower-cased engine name,
            // plus the note when the note is not blank; for example, engine FOO with note slow
            // gives "yes · on foo · slow".
            if (started == null) {
                string = "no";
            } else {
                final String engineName =
                        started.engine.name().toLowerCase(Locale.ROOT);
                String note = started.note;
                if (StringsKt.isBlank(note)) {
                    note = null;
                }
                String suffix;
                if (note != null) {
                    suffix = " · ".concat(note);
                } else {
                    suffix = null;
                }
                if (suffix == null) {
                    suffix = "";
                }
                string = StringUtils.concat("yes · on ", engineName, suffix);
            }
            builder.append(string).append('\n');
        }
        // Limits come only from the current request's power policy, and the line is skipped when
        // that request has no policy.
        if (currentRequest != null) {
            final PowerPolicy policy = currentRequest.policy;
            if (policy != null) {
                final String policyText = policy.energy.name().toLowerCase(Locale.ROOT);
                ErrorReports.appendField(
                        builder,
                        "Limits",
                        policyText + " · automatic " + policy.smartProfile
                                + " · Wi\u2011Fi only " + policy.wifiOnly
                                + " · charging only " + policy.chargingOnly
                                + " · battery ≥" + policy.minimumBattery + "% · ≤" + policy.maximumTemperature
                                + " °C · hours " + policy.hourFrom + "–" + policy.hourUntil);
            }
        }
        final BenchmarkResult lastBenchmark = progress.lastBenchmark;
        // The speed line is whatever the BenchmarkResult's toString returns.
        if (lastBenchmark != null) ErrorReports.appendField(builder, "Last request speed", lastBenchmark);
        if (!diagnostic.getStackFrames().isEmpty()) {
            ErrorReports.appendHeading(builder, "Stack");
            final Iterator<String> frames = diagnostic.getStackFrames().iterator();
            while (frames.hasNext()) {
                builder.append(frames.next())
                        .append('\n');
            }
        }
        // Redaction runs over the whole text before the 60,000-character cut, so a secret that
        // straddles the cut is still matched.
        return StringsKt.take(
                redactSecrets(context, builder.toString()), 60_000);
    }

    /**
     * Writes one "key: value" line. A null value, or a null returned by its toString, leaves the
     * part after the colon empty.
     */
    public static final void appendField(final StringBuilder builder, final String key, final Object value) {
        final StringBuilder stringBuilder = builder.append(key).append(": ");
        final String string;
        if (value != null) {
            string = value.toString();
        } else {
            string = null;
        }
        stringBuilder.append(string == null ? "" : string)
                .append('\n');
    }

    /**
     * Starts a section with a blank line followed by "== heading ==".
     */
    public static final void appendHeading(final StringBuilder builder, final String heading) {
        builder.append("\n== ").append(heading)
                .append(" ==\n");
    }

    /** Size of the files below the folder in MB, or 0 when it cannot be read. */
    public static long folderSizeMb(final File dir) {
        Object value;
        try {
            // Walks the folder tree top-down and adds up the lengths of regular files only.
            final FileTreeWalk walk = FilesKt.walk(dir, FileWalkDirection.TOP_DOWN);
            final Sequence<File> files = SequencesKt.filter(walk, File::isFile);
            final Iterator<File> iterator = files.iterator();
            long size = 0L;
            while (iterator.hasNext()) {
                size += ((File) iterator.next()).length();
            }
            // Integer division rounds down to whole megabytes. For example, 1572864 bytes is 1 MB,
            // and anything under 1 MB is 0.
            value = size / 1_048_576L;
        } catch (Throwable throwable) {
            value = new Failure(throwable);
        }
        final Long fallback = 0L;
        return ((Number) (value instanceof Failure ? fallback : value)).longValue();
    }

    /** Masks the saved token, known token formats and credentials in URLs. */
    public static String redactSecrets(final Context context, final String text) {
        int index = 0;
        // The saved token is read again on every call, so a changed token is masked from then on.
        final String stored =
                context.getSharedPreferences("provider_settings", 0)
                        .getString("token", "");
        final String trim =
                StringsKt.trim(stored != null ? stored : "")
                        .toString();
        final String replace;
        // Only a trimmed token of at least eight characters is replaced, as literal text wherever
        // it occurs. Shorter values, which could match ordinary words, are skipped.
        if (trim.length() < 8) replace = text;
        else replace = StringsKt.replace(text, trim, "[redacted]", false);
        // Known token formats are masked next, so such tokens are caught even when they differ
        // from the saved one.
        final String masked = tokenPattern.toPattern().matcher(replace).replaceAll("[redacted]");
        final Matcher matcher = credentialsPattern.toPattern().matcher(masked);
        RegexMatch match;
        // With no credential URL in the text, the masked text is returned as is.
        if (!matcher.find(0)) {
            match = null;
        } else {
            match = new RegexMatch(matcher, masked);
        }
        if (match == null) {
            return masked.toString();
        }
        final int length = masked.length();
        final StringBuilder builder = new StringBuilder(length);
        do {
            final Matcher current = match.matcher;
            builder.append(masked, index, RangesKt.until(current.start(), current.end()).getFirst());
            builder.append(match.groupValues().get(1) + "://[redacted]@");
            index = RangesKt.until(current.start(), current.end()).getLast() + 1;
            match = match.next();
        } while (index < length && match != null);
        // Appends whatever follows the last match.
        if (index < length) {
            builder.append(masked, index, length);
        }
        return builder.toString();
    }

    /**
     * Gives a one-line label of capability, model id, runtime and engine, joined by " · ", with
     * every part lower-cased except the id.
     */
    public static String describeTask(final LoadRequest request) {
        final String requestLabel =
                request.model.capability.name();
        final Locale locale = Locale.ROOT;
        final String firstPart = requestLabel.toLowerCase(locale);
        final ProviderModel model = request.model;
        final String id = model.id;
        final String runtime = model.runtime.name().toLowerCase(locale);
        final String engine = request.engine.name().toLowerCase(locale);
        return StringUtils.appendAndBuild(
                new StringBuilder().append(firstPart).append(" · ").append(id).append(" · ").append(runtime),
                " · ", engine);
    }
}
