/*
 * Builds a vertical panel for an embedding speed test over model and backend pairs loaded from
 * BenchmarkRepository, with a run button, progress display, a queue of remaining configurations
 * and cards for saved results. Progress steps enter through onBenchmarkProgress, which moves to
 * the main thread, records the current configuration index and its sample progress, then redraws
 * the queue rows (updateQueue) and the elapsed and heat line (updateElapsedText). finishRun clears
 * the run state and reloads results from the saved report. renderResults rebuilds the cards from
 * previousResults, grading each run and offering one button per vector size. The fields running,
 * selectedIndex, completedProfiles, progress and activeRun carry run state between these methods,
 * and view changes have to happen on the main thread.
 */
package unnamed;

import ai.minovel.provider.EmbeddingBenchmarkProgress;
import ai.minovel.provider.EmbeddingBenchmarkReport;
import ai.minovel.provider.EmbeddingBenchmarkResult;
import ai.minovel.provider.EmbeddingMeasurement;
import ai.minovel.provider.MainActivity;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntProgression;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Embedding benchmark panel: starts a speed test of every configuration and
 * lists the current or previous results.
 */
public final class BenchmarkView extends LinearLayout {
    public final BenchmarkCallback callback;
    public final HeatSource heatSource;
    public final ProfileSource profileSource;
    public final ResultSource resultSource;
    public final ProfileSource secondaryProfileSource;
    public final int textColor;
    public final int neutralColor;
    public final int surfaceColor;
    public final int goodColor;
    public final int warnColor;
    public final int badColor;
    public final TextView headerText;
    public final Button runButton;
    public final LinearLayout resultsContainer;
    public final HeatMonitor heatMonitor;
    /**
     * Loaded once in the constructor; a position in this list is the index used by rowViews, the
     * progress bar and each progress step.
     */
    public final ArrayList<Pair<ProviderModel, Backend>> configurations;
    public final ProgressBar progressBar;
    public final TextView elapsedText;
    public final TextView queueText;
    /**
     * One row per configuration in the same order, so row i labels configurations.get(i).
     */
    public final ArrayList<TextView> rowViews;
    public final TextView summaryText;
    public final Spinner computeSpinner;
    /**
     * Results from the saved report, or an empty list when none was saved.
     */
    public List<EmbeddingBenchmarkResult> previousResults;
    public boolean running;
    /**
     * Compared with SystemClock.elapsedRealtime, so it has to come from that clock and not from
     * wall time.
     */
    public long startTimeMs;
    /**
     * The configurations before the current index; updateQueue reads only its size.
     */
    public List completedProfiles;
    public List selectedProfiles;
    /**
     * Index of the configuration being measured; null until a progress step arrives.
     */
    public Integer selectedIndex;
    /**
     * Stage progress for the configuration at selectedIndex, dropped when a step for another index
     * arrives.
     */
    public EmbeddingBenchmarkProgress progress;

    /**
     * The run's coroutine Job; whether it is active decides the queue status text and whether size
     * buttons are enabled.
     */
    public Job activeRun;

    public boolean paused;

    /**
     * Queues every index at or past completedProfiles.size() except the current one. With five
     * configurations, two completed and selectedIndex 2, indices 3 and 4 are queued, the text
     * reads "In queue (2) · all 4 vector sizes" while the job is active, and only rows 3 and 4
     * stay visible.
     */
    public final void updateQueue() {
        ArrayList<Integer> queued = new ArrayList<Integer>();
        // With no configurations the range 0..-1 is empty and nothing is queued.
        for (Object next : IntProgression.Companion.fromClosedRange(0, configurations.size() - 1, 1)) {
            int index = ((Number) next).intValue();
            if (completedProfiles.size() <= index && (selectedIndex == null || index != selectedIndex)) {
                queued.add(index);
            }
        }
        String status;
        if (running) {
            Job run = activeRun;
            // "In queue" needs both the running flag and a live job; otherwise the rows read as
            // not run.
            status = run == null || !run.isActive() ? "Not run" : "In queue";
        } else {
            status = "Not run";
        }
        queueText.setText(status + " (" + queued.size() + ") · all 4 vector sizes");
        // Hidden while nothing is queued, for example once the last configuration has started.
        queueText.setVisibility(queued.isEmpty() ? GONE : VISIBLE);
        int index = 0;
        // Labels are rewritten on every call and numbered from 1, while visibility follows queue
        // membership.
        for (TextView row : rowViews) {
            row.setVisibility(queued.contains(index) ? VISIBLE : GONE);
            row.setText((index + 1) + ". " + configLabel(index));
            index++;
        }
    }

    /**
     * Redraws the status line under the progress bar; with no configuration in progress the line
     * is hidden and its text left unchanged.
     */
    public static final void updateElapsedText(BenchmarkView benchmarkView) {
        TextView elapsedText = benchmarkView.elapsedText;
        elapsedText.setVisibility(benchmarkView.selectedIndex == null ? GONE : VISIBLE);
        if (benchmarkView.selectedIndex == null) {
            return;
        }
        // Integer division truncates, so 61999 ms since the start shows as 61s.
        long elapsedSeconds = (SystemClock.elapsedRealtime() - benchmarkView.startTimeMs) / 1000;
        StringBuilder status = new StringBuilder();
        status.append("Elapsed " + elapsedSeconds + "s · heat: " + heatLabel(benchmarkView.heatMonitor.current().heatLevel));
        EmbeddingBenchmarkProgress latest = benchmarkView.progress;
        if (latest != null) {
            // The cold load appears in seconds with one decimal: 12345 ms gives "12.3 s".
            status.append(String.format(Locale.US, " · first load %.1f s · peak memory (sampled) %d MB",
                    latest.getColdLoadMs() / 1000.0, latest.getPeakPssMb()));
            for (EmbeddingMeasurement completed : latest.getCompleted()) {
                status.append("\n" + measurementLine(completed));
            }
            // The in-progress stage is printed only when no completed measurement has the same
            // kind, so a finished stage is not listed twice.
            boolean alreadyRecorded = latest.getCompleted() != null && latest.getCompleted().stream()
                    .anyMatch(completed -> Intrinsics.areEqual(completed.getKind(), latest.getKind()));
            if (!alreadyRecorded) {
                status.append("\n" + kindLabel(latest.getKind()) + ": " + latest.getSamplesMs().size() + "/" + latest.getTotalSamples());
                if (!latest.getSamplesMs().isEmpty()) {
                    // The latest value is the last sample. The median is the element at size / 2
                    // of a sorted copy, so samples 300, 100, 200 give 200; with four samples it is
                    // the upper of the two middle values.
                    status.append(String.format(Locale.US, " · latest %.0f ms · median %.0f ms", CollectionsKt.last(latest.getSamplesMs()), CollectionsKt.sorted(latest.getSamplesMs()).get(latest.getSamplesMs().size() / 2)));
                }
            }
            status.append("\nChecking vector sizes: 128, 256, 512, 768");
        }
        elapsedText.setText(status.toString());
    }

    /**
     * Counts files in the repository's storage directory whose names start with "pending-" and end
     * in ".json"; any such file means statistics still wait for upload.
     */
    public static final String uploadStatus(BenchmarkView benchmarkView) {
        Context context = benchmarkView.getContext();
        File[] files = BenchmarkRepository.storageDir(context).listFiles();
        if (files == null) {
            // listFiles gives null when the directory is missing or unreadable; that counts as
            // nothing pending, so the message says the statistics were sent.
            files = new File[]{};
        }
        int pendingFiles = 0;
        for (File file : files) {
            String name = file.getName();
            // The match is case-sensitive: "Pending-1.json" and "pending-1.txt" are not counted.
            if (!StringsKt.startsWith(name, "pending-", false)) continue;
            String fileName = file.getName();
            if (!fileName.endsWith(".json")) continue;
            ++pendingFiles;
        }
        return pendingFiles > 0 ? "Statistics saved; waiting to upload when linked and online." : "Statistics sent.";
    }

    /**
     * Levels 0 to 2 have their own names; every other level, negative ones included, reads as
     * "hot".
     */
    public static String heatLabel(int level) {
        switch (level) {
            case 0: {
                return "cool";
            }
            case 1: {
                return "light heat";
            }
            case 2: {
                return "warm";
            }
        }
        return "hot";
    }

    /**
     * Any kind not listed falls through to the image label; a null kind throws
     * NullPointerException in the string switch.
     */
    public static String kindLabel(String kind) {
        switch (kind) {
            case "text_short": {
                return "Short text (5 languages)";
            }
            case "text_long": {
                return "Long text";
            }
            case "video_frames": {
                return "10-second video, 1 frame/s (no audio)";
            }
            case "audio": {
                return "10-second audio";
            }
            case "video_av": {
                return "10-second video + audio, 1 frame/s";
            }
        }
        return "512×512 image";
    }

    /**
     * Formats one measurement. A non-ok measurement shows its reason with underscores turned into
     * spaces, so "low_battery" reads "low battery".
     */
    public static String measurementLine(EmbeddingMeasurement measurement) {
        if (!Intrinsics.areEqual(measurement.getStatus(), "ok")) {
            return kindLabel(measurement.getKind()) + ": " + StringsKt.replace(measurement.getReason(), '_', ' ', false);
        }
        Locale locale = Locale.US;
        String kindLabel = kindLabel(measurement.getKind());
        Double median = measurement.getMedianMs();
        Iterable<Double> samples = measurement.getSamplesMs();
        Iterator<Double> iterator = samples.iterator();
        Double slowest;
        // slowest is the largest sample, or null when there are none, which prints as 0 below.
        if (!iterator.hasNext()) {
            slowest = null;
        } else {
            double maxValue = iterator.next();
            while (iterator.hasNext()) {
                double v = iterator.next();
                maxValue = Math.max(maxValue, v);
            }
            slowest = maxValue;
        }
        Object[] args = new Object[]{kindLabel, median, slowest != null ? slowest : 0.0};
        // %.0f rounds, so a median of 120.4 with samples 98.0 and 130.6 prints "median 120 ms,
        // slowest 131 ms".
        return String.format(locale,
            "%s: median %.0f ms, slowest %.0f ms", Arrays.copyOf(args, args.length));
    }

    /**
     * Only requests cancellation and returns without waiting for the job; a null activeRun means
     * there is nothing to cancel.
     */
    public final void cancelRun() {
        Job run = activeRun;
        if (run != null) {
            run.cancel(null);
        }
        Job current = activeRun;
        if (current != null && current.isActive()) {
            headerText.setText("Stopping test and releasing memory\u2026");
        }
    }

    /**
     * index must be valid for configurations. The label joins the model name without its " · 768d"
     * size (a run checks every vector size), then the backend enum name.
     */
    public final String configLabel(int index) {
        Pair<ProviderModel, Backend> config = configurations.get(index);
        return StringsKt.removeSuffix(config.getFirst().displayName, " \u00b7 768d") + " \u00b7 " + config.getSecond().name();
    }

    /**
     * Converts dp to pixels by truncation: at density 2.75, dp(6) is 16.5 and returns 16.
     */
    public final int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Common text style of the panel: 12 sp text in textColor with 6 dp above and below.
     */
    public final TextView makeText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(12.0f);
        view.setTextColor(textColor);
        view.setPadding(0, this.dp(6), 0, this.dp(6));
        return view;
    }

    /**
     * Clears and rebuilds the results container on every call, reloading the saved report to check
     * its versions.
     */
    public final void renderResults() {
        this.resultsContainer.removeAllViews();
        this.summaryText.setVisibility(previousResults.isEmpty() && !running ? GONE : VISIBLE);
        this.summaryText.setText(running
            ? "Completed (" + this.previousResults.size() + ")"
            : "Previous results (" + this.previousResults.size() + ")");
        Context context = this.getContext();
        EmbeddingBenchmarkReport report = BenchmarkRepository.loadReport(context);
        // When not running, a report whose suite, SDK or app version differs from the ones
        // expected here counts as stale. Its cards get the neutral "unknown" grade, their size
        // buttons are disabled, and a note asks to test again.
        boolean mixedVersions = !running && report != null && (!Intrinsics.areEqual(report.getSuite(), "eg2-realmedia-v2") || !Intrinsics.areEqual(report.getSdkVersion(), "0.18.0") || !Intrinsics.areEqual(report.getAppVersion(), "0.10.20-pilot"));
        if (mixedVersions) {
            this.resultsContainer.addView(this.makeText("Previous results from " + report.getAppVersion() + ". Test again after updating."));
        }
        for (EmbeddingBenchmarkResult result : previousResults) {
            // Results whose profile id no longer matches a catalog model get no card.
            ProviderModel model = ModelCatalog.findModelById(result.getProfileId());
            if (model == null) continue;
            String label;
            int color;
            String name = model.displayName;
            String tier;
            if (!mixedVersions) {
                EmbeddingMeasurement shortText = null;
                // Only the first measurement of each text kind is used for the grade.
                for (EmbeddingMeasurement candidate : result.getMeasurements()) {
                    if (Intrinsics.areEqual(candidate.getKind(), "text_short")) {
                        shortText = candidate;
                        break;
                    }
                }
                EmbeddingMeasurement longText = null;
                for (EmbeddingMeasurement candidate : result.getMeasurements()) {
                    if (Intrinsics.areEqual(candidate.getKind(), "text_long")) {
                        longText = candidate;
                        break;
                    }
                }
                // The grade is red unless the result, the short text and the long text are all ok
                // with 5 and 3 samples, the end heat level is below 3, and the medians stay within
                // 2000 ms and 10000 ms. Green further needs short ≤ 500 ms, long ≤ 3000 ms and end
                // heat ≤ 1, otherwise the grade is yellow. Example: short 450 ms, long 3200 ms and
                // end heat 1 grade yellow.
                if (Intrinsics.areEqual(result.getStatus(), "ok") && Intrinsics.areEqual(shortText != null ? shortText.getStatus() : null, "ok")) {
                    if (Intrinsics.areEqual(longText != null ? longText.getStatus() : null, "ok")
                            && shortText.getSamplesMs().size() == 5 && longText.getSamplesMs().size() == 3
                            && result.getThermalEnd() < 3 && !(shortText.getMedianMs() > 2000.0)
                            && !(longText.getMedianMs() > 10000.0)) {
                        tier = shortText.getMedianMs() <= 500.0 && longText.getMedianMs() <= 3000.0 && result.getThermalEnd() <= 1 ? "green" : "yellow";
                    } else {
                        tier = "red";
                    }
                } else {
                    tier = "red";
                }
            } else {
                tier = "unknown";
            }
            // The tier picks the border and title color here and the label below; "unknown" uses
            // neutralColor.
            switch (tier) {
                case "yellow": {
                    color = this.warnColor;
                    break;
                }
                case "red": {
                    color = this.badColor;
                    break;
                }
                case "green": {
                    color = this.goodColor;
                    break;
                }
                default: {
                    color = this.neutralColor;
                }
            }
            LinearLayout card = new LinearLayout(this.getContext());
            card.setOrientation(LinearLayout.VERTICAL);
            card.setPadding(this.dp(10), this.dp(8), this.dp(10), this.dp(8));
            // Each card gets 10 dp rounded corners and a 1 dp border in the tier color.
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius((float) this.dp(10));
            background.setStroke(this.dp(1), color);
            card.setBackground(background);
            switch (tier) {
                case "yellow": {
                    label = "Slower / warm";
                    break;
                }
                case "red": {
                    label = "Not recommended";
                    break;
                }
                case "green": {
                    label = "Good speed";
                    break;
                }
                default: {
                    label = "Previous test";
                }
            }
            TextView title = this.makeText(label + " \u00b7 " + StringsKt.removeSuffix(name, " \u00b7 768d") + " \u00b7 " + result.getBackend());
            title.setTextColor(color);
            title.setTypeface(title.getTypeface(), Typeface.BOLD);
            card.addView(title);
            // An ok result shows load time, sampled peak memory and heat at start and end. For
            // example, 4200 ms, 850 MB and levels 0 and 2 give "First load 4.2 s · peak memory
            // (sampled) 850 MB · cool → warm". Any other result shows its status and reason
            // instead.
            card.addView(this.makeText(Intrinsics.areEqual(result.getStatus(), "ok")
                ? String.format(Locale.US,
                    "First load %.1f s \u00b7 peak memory (sampled) %d MB \u00b7 %s \u2192 %s",
                    result.getColdLoadMs() / 1000.0, result.getPeakPssMb(),
                    BenchmarkView.heatLabel(result.getThermalStart()),
                    BenchmarkView.heatLabel(result.getThermalEnd()))
                : result.getStatus() + ": " + StringsKt.replace(result.getReason(), '_', ' ', false)));
            for (EmbeddingMeasurement measurement : result.getMeasurements()) {
                TextView line = this.makeText(BenchmarkView.measurementLine(measurement));
                // Failed measurements are drawn in badColor whatever the card's tier.
                if (!Intrinsics.areEqual(measurement.getStatus(), "ok")) {
                    line.setTextColor(this.badColor);
                }
                card.addView(line);
            }
            // Only ok results get vector size buttons.
            if (Intrinsics.areEqual(result.getStatus(), "ok")) {
                card.addView(this.makeText("Vector sizes: 128, 256, 512, 768. Native inference speed is shared; size changes storage and quality. Text sharing only."));
                LinearLayout sizes = new LinearLayout(this.getContext());
                for (Object dimension : CollectionsKt.toList(EmbeddingProfiles.dimensions)) {
                    int size = ((Number) dimension).intValue();
                    // The profile with the same artifact and this vector size must exist.
                    ProviderModel variant = null;
                    // Looks for the profile that shares the result model's first artifact hash and
                    // has this dimension; if there is none, the NoSuchElementException ends the
                    // whole render.
                    for (ProviderModel item : (ArrayList<ProviderModel>) EmbeddingProfiles.profiles) {
                        if (item.getFirstArtifactSha256().equals(model.getFirstArtifactSha256()) && item.embeddingDimensions == size) {
                            variant = item;
                            break;
                        }
                    }
                    if (variant == null) {
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                    Button sizeButton = new Button(this.getContext());
                    sizeButton.setText(size + "d");
                    sizeButton.setTextSize(12.0f);
                    sizeButton.setMinWidth(0);
                    this.styleButton(sizeButton, color);
                    sizeButton.setContentDescription("Use " + size + "-dimension " + name + " on " + result.getBackend());
                    Job active = activeRun;
                    // Disabled while a run's job is active and for stale results.
                    sizeButton.setEnabled(!(active != null && active.isActive()) && !mixedVersions);
                    sizeButton.setOnClickListener(new ClickHandler(this, variant, result, 0));
                    // Width 0 with weight 1 splits the row equally among the size buttons.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    sizes.addView(sizeButton, params);
                }
                card.addView(sizes);
            }
            // MATCH_PARENT, so cards span the container.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = this.dp(8);
            this.resultsContainer.addView(card, lp);
        }
        // With no results and no run, a hint takes the place of the cards.
        if (previousResults.isEmpty() && !running) {
            this.resultsContainer.addView(this.makeText("No measurements yet. You can choose a configuration without testing."));
        }
        // The legend repeats the thresholds used above and appears whenever any result exists.
        if (!previousResults.isEmpty()) {
            this.resultsContainer.addView(this.makeText("Green: short text \u2264500 ms and long text \u22643 s. Yellow: up to 2 s / 10 s or moderate heat. Red: slower, severe heat, incomplete text test or failure. Media timings do not change the text sharing recommendation. Missing NPU support is skipped. Heat or low battery stops the run and keeps completed results."));
        }
    }

    /**
     * Flat button: no caps, no elevation or press animation, a surfaceColor fill, text and a 1 dp
     * border in the given color, and 12 dp corners.
     */
    public final void styleButton(Button button, int color) {
        button.setAllCaps(false);
        button.setTextColor(color);
        button.setElevation(0.0f);
        button.setStateListAnimator(null);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(surfaceColor);
        shape.setCornerRadius((float) dp(12));
        shape.setStroke(dp(1), color);
        button.setBackground(shape);
    }

    /** {@link #updateElapsedText(BenchmarkView)} for this view, as Kotlin callers call it. */
    public final void updateElapsedText() {
        updateElapsedText(this);
    }

    /** {@link #uploadStatus(BenchmarkView)} for this view, as Kotlin callers call it. */
    public final String uploadStatus() {
        return uploadStatus(this);
    }

    /**
     * Takes one step of a run; it may come from any thread, and the screen is updated on the main
     * thread. Reports after the run ended are dropped. The configurations before the step's index
     * count as completed, which also sets the progress bar; a step with a status line shows it in
     * the header, and one with stage progress shows its samples (those of its own configuration).
     */
    public final void onBenchmarkProgress(BenchmarkPhase phase) {
        // Reposts the same call to the main looper and returns, so the code below only runs on the
        // main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> onBenchmarkProgress(phase));
            return;
        }
        if (!running) {
            return;
        }
        if (selectedIndex == null || selectedIndex != phase.getIndex()) {
            // A new configuration starts without the previous one's samples.
            progress = null;
        }
        selectedIndex = phase.getIndex();
        // Copies the first index entries, so index 3 marks three configurations done; an index
        // above configurations.size() makes subList throw.
        completedProfiles = new ArrayList<>(configurations.subList(0, selectedIndex));
        if (!phase.getDetail().isEmpty()) {
            headerText.setText(phase.getDetail());
        }
        // A step without stage progress keeps the progress already held for the same
        // configuration.
        if (phase.getProgress() != null) {
            progress = phase.getProgress();
        }
        // The bar's maximum is configurations.size(), so its value is the count of finished
        // configurations.
        progressBar.setProgress(selectedIndex);
        updateQueue();
        updateElapsedText(this);
    }

    /**
     * Ends a run on the screen: not running, progress bar and elapsed line hidden, and the results
     * shown are those of the saved report (a run saves what it finished, also when it was stopped
     * or failed).
     */
    public final void finishRun() {
        running = false;
        paused = false;
        progressBar.setVisibility(GONE);
        elapsedText.setVisibility(GONE);
        // Nothing is redrawn here; updateQueue and renderResults read the new state when next
        // called.
        completedProfiles = CollectionsKt.emptyList();
        EmbeddingBenchmarkReport report = BenchmarkRepository.loadReport(getContext());
        List<EmbeddingBenchmarkResult> results = report != null ? report.getResults() : null;
        previousResults = results != null ? results : CollectionsKt.emptyList();
    }

    /**
     * Assigns the colors before building any view, since makeText and styleButton read textColor
     * and surfaceColor. Children are added in a fixed order: intro texts, run button, header,
     * progress bar, elapsed line, queue text, one row per configuration, summary and results.
     */
    public BenchmarkView(MainActivity activity, HeatSource heatSource, ProfileSource profileSource, ResultSource resultSource, BenchmarkCallback callback, ProfileSource selectedProfileSource, int textColor, int neutralColor, int surfaceColor, int goodColor, int warnColor, int badColor) {
        super(activity);
        this.heatSource = heatSource;
        this.profileSource = profileSource;
        this.resultSource = resultSource;
        this.callback = callback;
        this.secondaryProfileSource = selectedProfileSource;
        this.textColor = textColor;
        this.neutralColor = neutralColor;
        this.surfaceColor = surfaceColor;
        this.goodColor = goodColor;
        this.warnColor = warnColor;
        this.badColor = badColor;
        headerText = this.makeText("Measures speed, not search quality or long-term stability.");
        Button button = new Button(activity);
        button.setText("Test all configurations");
        this.styleButton(button, goodColor);
        runButton = button;
        this.resultsContainer = new LinearLayout(activity);
        this.resultsContainer.setOrientation(LinearLayout.VERTICAL);
        this.heatMonitor = new HeatMonitor(activity, 2);
        this.configurations = BenchmarkRepository.loadProfiles(activity);
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(this.configurations.size());
        progressBar.setVisibility(GONE);
        this.progressBar = progressBar;
        TextView elapsedText = this.makeText("");
        elapsedText.setVisibility(GONE);
        this.elapsedText = elapsedText;
        TextView queueText = this.makeText("");
        queueText.setTypeface(queueText.getTypeface(), Typeface.BOLD);
        this.queueText = queueText;
        ArrayList<Pair<ProviderModel, Backend>> configurations = this.configurations;
        // One empty row per configuration; updateQueue fills in their text.
        ArrayList<TextView> rows = new ArrayList<TextView>(CollectionsKt.collectionSizeOrDefault(configurations, 10));
        Iterator<Pair<ProviderModel, Backend>> iterator = configurations.iterator();
        while (iterator.hasNext()) {
            Pair<ProviderModel, Backend> pair = iterator.next();
            rows.add(this.makeText(""));
        }
        this.rowViews = rows;
        TextView summaryText = this.makeText("");
        summaryText.setTypeface(summaryText.getTypeface(), Typeface.BOLD);
        summaryText.setVisibility(GONE);
        this.summaryText = summaryText;
        // One empty list serves as the initial completed and selected profiles and as the fallback
        // for previous results.
        List emptyList = CollectionsKt.emptyList();
        this.completedProfiles = emptyList;
        this.computeSpinner = new Spinner(activity);
        this.selectedProfiles = emptyList;
        EmbeddingBenchmarkReport report = BenchmarkRepository.loadReport(activity);
        List<EmbeddingBenchmarkResult> results = (report != null ? report.getResults() : null);
        this.previousResults = results != null ? results : emptyList;
        this.setOrientation(LinearLayout.VERTICAL);
        this.addView(this.makeText("Compute on this phone"));
        this.addView(this.computeSpinner);
        this.computeSpinner.setOnItemSelectedListener(new ComputeSelectionListener(0, this));
        ArrayList profiles = BenchmarkRepository.loadProfiles(activity);
        ArrayList<ProviderModel> models = new ArrayList<ProviderModel>(CollectionsKt.collectionSizeOrDefault(profiles, 10));
        for (Pair pair : (ArrayList<Pair>) profiles) {
            models.add((ProviderModel) pair.getFirst());
        }
        // Models are kept once per first artifact hash, so a model tested on several backends adds
        // its bytes only once to the download estimate.
        Set uniqueArtifacts = new HashSet();
        ArrayList<ProviderModel> uniqueModels = new ArrayList<ProviderModel>();
        for (ProviderModel model : models) {
            if (!uniqueArtifacts.add(model.getFirstArtifactSha256())) continue;
            uniqueModels.add(model);
        }
        long uniqueBytes = 0L;
        for (ProviderModel model : uniqueModels) {
            uniqueBytes += model.getTotalArtifactBytes();
        }
        // Uses decimal gigabytes: 1,500,000,000 bytes shows as "1.50 GB".
        double uniqueGigabytes = (double) uniqueBytes / 1_000_000_000.0;
        this.addView(this.makeText("Tests every compatible EmbeddingGemma 2 engine on CPU, GPU and supported NPU, checking 128, 256, 512 and 768 dimensions. Your selections above do not limit the test. A failed option is recorded and the next one runs."));
        this.addView(this.makeText("Uses bundled public samples: text in five languages, a real image, 10 seconds of speech and 10 seconds of video with its original sound. Only supported tasks run."));
        TextView downloadWarning = this.makeText(String.format(Locale.US, "Up to %.2f GB downloaded directly from the publisher and kept for reuse. Stop sharing first and keep this screen open.", uniqueGigabytes));
        this.addView(downloadWarning);
        TextView uploadExplanation = this.makeText("Results are sent automatically to Veltrano: device type, speed, memory, heat and failures. No personal text, media, vectors or device serial number is sent.");
        this.addView(uploadExplanation);
        this.addView(this.runButton);
        this.addView(this.headerText);
        this.addView(progressBar);
        this.addView(this.elapsedText);
        this.addView(queueText);
        for (TextView row : this.rowViews) {
            this.addView(row);
        }
        this.addView(summaryText);
        this.addView(this.resultsContainer);
        this.runButton.setOnClickListener(new RunButtonListener(this, activity));
        // Draws the initial queue and result cards only after every field and child view exists.
        this.updateQueue();
        this.renderResults();
    }
}
