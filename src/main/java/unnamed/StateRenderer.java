/*
 * Collects flow values in one of two modes fixed by the constructor used. The download mode reads
 * DownloadResult values, marks the DownloadState ready on success and ends the collection by
 * throwing on an error. The activity mode takes each ProgressInfo, stores it on MainActivity, asks
 * the activity for a StatusPresentation and tone colors, and writes them into the status pill,
 * title, detail, icon, progress bar, encryption, request, shared-service, problem and metrics
 * views. Each activity-mode emission ends by asking the activity to refresh its summary, cards,
 * start button and pending dialog.
 */
package unnamed;

import ai.minovel.provider.MainActivity;
import ai.minovel.provider.StatusPresentation;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class StateRenderer implements FlowCollector {
    // 0: watches a model download, 1: renders provider status into the activity
    public final int kind;
    /**
     * A DownloadState when kind is 0 and a MainActivity when kind is 1; emit casts it according to
     * kind.
     */
    public final Object target;

    public StateRenderer(DownloadState state, ProviderModel model) {
        this.kind = 0;
        this.target = state;
    }

    public StateRenderer(MainActivity activity) {
        this.kind = 1;
        this.target = activity;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        // Any kind other than 0 takes the default branch and renders into the activity.
        switch (this.kind) {
            case 0:
                DownloadResult result = (DownloadResult) value;
                if (result instanceof DownloadSuccess) {
                    ((DownloadState) this.target).ready = true;
                } else if (result instanceof ErrorResult) {
                    ErrorResult error = (ErrorResult) result;
                    // Throwing inside emit propagates out of the flow's collect call, so a failed
                    // download stops collection with a message that carries the error code and
                    // text.
                    throw new IllegalStateException(("model download failed (" + error.code + "): " + error.message).toString());
                } else {
                    // Reached for any result that is neither success nor error; if unexpectedValue
                    // returns normally, emit yields null instead of Unit.
                    Errors.unexpectedValue();
                    unit = null;
                }
                return unit;
            default:
                ProgressInfo progress = (ProgressInfo) value;
                MainActivity activity = (MainActivity) this.target;
                // Stored before rendering so that activity methods called below, such as
                // updateCards and refreshStartButton, read the newest status.
                activity.status = progress;
                // Computed up front because it decides later whether the problem banner is hidden.
                boolean terminal = MainActivity.isTerminalStatus(progress);
                String state = progress.state;
                Capability capability = progress.capability;
                StatusPresentation presentation = activity.describeStatus(progress);
                String technical = presentation.technical;
                String badge = presentation.badge;
                MainActivity.StatusLevel tone = presentation.tone;
                // The pair's first value is used as the text color and the second as the
                // background color for the same tone.
                Pair pillColors = activity.colorsFor(tone);
                int textColor = ((Number) pillColors.getFirst()).intValue();
                int backgroundColor = ((Number) pillColors.getSecond()).intValue();
                TextView statusPill = activity.statusPill;
                if (statusPill == null) {
                    // Each view field is null until the activity binds its views; reaching this
                    // throws UninitializedPropertyAccessException, and the throw null after it
                    // never runs.
                    Intrinsics.throwUninitializedPropertyAccessException("statusPill");
                    throw null;
                }
                statusPill.setText("\u25cf  " + badge);
                TextView statusPillText = activity.statusPill;
                if (statusPillText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statusPill");
                    throw null;
                }
                statusPillText.setTextColor(textColor);
                View statusPillBackground = activity.statusPill;
                if (statusPillBackground == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statusPill");
                    throw null;
                }
                // Pill background uses radius argument 20, the live icon below uses 14.
                statusPillBackground.setBackground(activity.createRoundedBackground(backgroundColor, 20, null, 0));
                TextView phaseTitle = activity.phaseTitleText;
                if (phaseTitle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phaseTitleText");
                    throw null;
                }
                phaseTitle.setText(presentation.title);
                TextView statusDetail = activity.statusDetailText;
                if (statusDetail == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statusDetailText");
                    throw null;
                }
                statusDetail.setText(presentation.detail);
                ImageView liveIcon = activity.liveIcon;
                if (liveIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("liveIcon");
                    throw null;
                }
                liveIcon.setImageResource(presentation.icon);
                // Same tone as the pill, so the icon gets the same color pair: tint from the first
                // value, background from the second.
                Pair iconColors = activity.colorsFor(tone);
                int liveIconTint = ((Number) iconColors.getFirst()).intValue();
                int liveIconBackground = ((Number) iconColors.getSecond()).intValue();
                ImageView liveIconView = activity.liveIcon;
                if (liveIconView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("liveIcon");
                    throw null;
                }
                liveIconView.setImageTintList(ColorStateList.valueOf(liveIconTint));
                View liveIconBackgroundView = activity.liveIcon;
                if (liveIconBackgroundView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("liveIcon");
                    throw null;
                }
                liveIconBackgroundView.setBackground(activity.createRoundedBackground(liveIconBackground, 14, null, 0));
                View liveProgress = activity.progressBar;
                if (liveProgress == null) {
                    // The exception names this view "liveProgress", although the field read is
                    // progressBar.
                    Intrinsics.throwUninitializedPropertyAccessException("liveProgress");
                    throw null;
                }
                // Visibility 0 is View.VISIBLE and 8 is View.GONE: the bar shows only for the
                // AMBER tone when the state is not exactly "Paused".
                liveProgress.setVisibility((tone == MainActivity.StatusLevel.AMBER && !Intrinsics.areEqual(state, "Paused")) ? 0 : 8);
                TextView liveTechnical = activity.liveTechnicalText;
                if (liveTechnical == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("liveTechnicalText");
                    throw null;
                }
                liveTechnical.setText(technical);
                View liveTechnicalView = activity.liveTechnicalText;
                if (liveTechnicalView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("liveTechnicalText");
                    throw null;
                }
                // The technical line is hidden when its text is empty or whitespace only, even
                // though the text was just set.
                liveTechnicalView.setVisibility(StringsKt.isBlank(technical) ? 8 : 0);
                TextView encryptionValue = activity.encryptionValueText;
                if (encryptionValue == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("encryptionValueText");
                    throw null;
                }
                String encryption = progress.encryption;
                // Tests run in order: exact "not created" first, then case-insensitive
                // "StrongBox", then "hardware", then blank, else the first 24 characters; so
                // "hardware-backed" shows "Hardware", and a value naming both StrongBox and
                // hardware shows "StrongBox".
                encryptionValue.setText(Intrinsics.areEqual(encryption, "not created") ? "Not created" : StringsKt.contains(encryption, "StrongBox", true) ? "StrongBox" : StringsKt.contains(encryption, "hardware", true) ? "Hardware" : StringsKt.isBlank(encryption) ? "Unknown" : StringsKt.take(encryption, 24));
                TextView requestsValue = activity.requestsValueText;
                if (requestsValue == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("requestsValueText");
                    throw null;
                }
                // For example 3 handled of 5 total renders "3 of 5".
                requestsValue.setText(progress.handledRequests + " of " + progress.totalRequests);
                TextView liveShared = activity.liveSharedText;
                if (liveShared == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("liveSharedText");
                    throw null;
                }
                Collection models = progress.sharedServices;
                // Joins with ", " and no prefix or suffix; limit -1 means no cap, so the "..."
                // marker is not used. When sharedServices is empty the activity's enabled
                // capabilities are listed instead, each item mapped through LabelAndJsonLambdas
                // mode 12.
                String shared = CollectionsKt.joinToString(models.isEmpty() ? CollectionsKt.toList(activity.enabledCapabilities) : models, ", ", "", "", -1, "...", new LabelAndJsonLambdas(12, activity));
                // A blank join result, as when both lists are empty, falls back to the label of
                // the current capability.
                liveShared.setText(StringsKt.isBlank(shared) ? MainActivity.capabilityLabel(capability) : shared);
                activity.updateMetricLabels(capability);
                // Banner priority: an "Error" state wins, then any unavailable services; otherwise
                // the banner is hidden only for a non-terminal status, so a terminal status leaves
                // it as it was.
                if (Intrinsics.areEqual(state, "Error")) {
                    String message = progress.errorMessage;
                    // A blank error message is replaced by a fixed retry hint.
                    activity.showProblem("Sharing stopped", StringsKt.isBlank(message) ? "Start again. If it repeats, send feedback from feedback.example." : message);
                } else if (!progress.unavailableServices.isEmpty()) {
                    // Unavailable services are labelled through LabelAndJsonLambdas mode 13 and
                    // the text tells the user the other services keep running.
                    activity.showProblem("Some services are unavailable", "Unavailable: " + CollectionsKt.joinToString(progress.unavailableServices, ", ", "", "", -1, "...", new LabelAndJsonLambdas(13, activity)) + ". Other services continue. Stop and start sharing to retry.");
                } else if (!terminal) {
                    View problemCard = activity.errorBanner;
                    if (problemCard == null) {
                        // The exception names this view "problemCard", although the field read is
                        // errorBanner.
                        Intrinsics.throwUninitializedPropertyAccessException("problemCard");
                        throw null;
                    }
                    problemCard.setVisibility(8);
                }
                // Chat metrics take precedence over service metrics; when both are null the
                // last-request panel is hidden.
                BenchmarkResult benchmark = progress.chatMetrics;
                if (benchmark != null) {
                    TextView ttftValue = activity.ttftValueText;
                    if (ttftValue == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ttftValueText");
                        throw null;
                    }
                    Locale locale = Locale.US;
                    // Locale.US keeps a dot as decimal separator; time to first token is shown as
                    // whole milliseconds, e.g. 412.6 becomes "413".
                    ttftValue.setText(String.format(locale, "%.0f", Arrays.copyOf(new Object[]{Double.valueOf(benchmark.ttftMs)}, 1)));
                    TextView prefillValue = activity.prefillValueText;
                    if (prefillValue == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefillValueText");
                        throw null;
                    }
                    // Prefill and decode rates are shown with one decimal, e.g. 18.04 becomes
                    // "18.0".
                    prefillValue.setText(String.format(locale, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(benchmark.prefillTps)}, 1)));
                    TextView decodeValue = activity.decodeValueText;
                    if (decodeValue == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("decodeValueText");
                        throw null;
                    }
                    decodeValue.setText(String.format(locale, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(benchmark.decodeTps)}, 1)));
                    TextView averageText = activity.metricsHintText;
                    if (averageText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("metricsHintText");
                        throw null;
                    }
                    averageText.setText(benchmark.promptTokens + " tokens in, " + benchmark.completionTokens + " out. A token is about ¾ of a word.");
                    View lastRequestPanel = activity.lastRequestPanel;
                    if (lastRequestPanel == null) {
                        // The exception names this view "speedSection", although the field read is
                        // lastRequestPanel.
                        Intrinsics.throwUninitializedPropertyAccessException("speedSection");
                        throw null;
                    }
                    lastRequestPanel.setVisibility(0);
                } else {
                    TaskMetrics model = progress.serviceMetrics;
                    if (model != null) {
                        // outputAmount and inputAmount are shown in the decode and prefill slots,
                        // scaled per capability below.
                        long decodeTokens = model.outputAmount;
                        long prefillTokens = model.inputAmount;
                        TextView ttftValue = activity.ttftValueText;
                        if (ttftValue == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("ttftValueText");
                            throw null;
                        }
                        Locale locale = Locale.US;
                        ttftValue.setText(String.format(locale, "%.0f", Arrays.copyOf(new Object[]{Double.valueOf(model.ttftMs)}, 1)));
                        // CHAT writes only the time to first token, leaving the prefill and decode
                        // views with whatever they showed before.
                        switch (capability) {
                            case CHAT:
                                break;
                            case TRANSLATION:
                            case EMBEDDINGS:
                                TextView prefillValue2 = activity.prefillValueText;
                                if (prefillValue2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("prefillValueText");
                                    throw null;
                                }
                                // Translation and embeddings show the raw input and output counts.
                                prefillValue2.setText(String.valueOf(prefillTokens));
                                TextView decodeValue2 = activity.decodeValueText;
                                if (decodeValue2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("decodeValueText");
                                    throw null;
                                }
                                decodeValue2.setText(String.valueOf(decodeTokens));
                                break;
                            case OCR:
                                TextView prefillValue3 = activity.prefillValueText;
                                if (prefillValue3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("prefillValueText");
                                    throw null;
                                }
                                // OCR divides the input amount by 1024 with no decimals, e.g. 2048
                                // becomes "2" and 1536 becomes "2" after rounding 1.5.
                                prefillValue3.setText(String.format(locale, "%.0f", Arrays.copyOf(new Object[]{Double.valueOf(prefillTokens / 1024.0d)}, 1)));
                                TextView decodeValue3 = activity.decodeValueText;
                                if (decodeValue3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("decodeValueText");
                                    throw null;
                                }
                                decodeValue3.setText(String.valueOf(decodeTokens));
                                break;
                            case SPEECH_TO_TEXT:
                                TextView prefillValue4 = activity.prefillValueText;
                                if (prefillValue4 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("prefillValueText");
                                    throw null;
                                }
                                // Speech-to-text divides by 1000 with one decimal, e.g. 2500
                                // becomes "2.5".
                                prefillValue4.setText(String.format(locale, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(prefillTokens / 1000.0d)}, 1)));
                                TextView decodeValue4 = activity.decodeValueText;
                                if (decodeValue4 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("decodeValueText");
                                    throw null;
                                }
                                decodeValue4.setText(String.valueOf(decodeTokens));
                                break;
                            default:
                                // An unmatched capability returns null right away, so the hint,
                                // panel and final activity refreshes are skipped for this
                                // emission.
                                Errors.unexpectedValue();
                                return null;
                        }
                        TextView averageText = activity.metricsHintText;
                        if (averageText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("metricsHintText");
                            throw null;
                        }
                        // Throughput is shown with two decimals followed by its unit, e.g. 12.345
                        // becomes "12.35" plus a space and the unit text.
                        averageText.setText(String.format(locale, "%.2f %s", Arrays.copyOf(new Object[]{Double.valueOf(model.throughput), model.throughputUnit}, 2)));
                        View lastRequestPanel = activity.lastRequestPanel;
                        if (lastRequestPanel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("speedSection");
                            throw null;
                        }
                        lastRequestPanel.setVisibility(0);
                    } else {
                        View lastRequestPanel = activity.lastRequestPanel;
                        if (lastRequestPanel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("speedSection");
                            throw null;
                        }
                        lastRequestPanel.setVisibility(8);
                    }
                }
                // Runs after every kind-1 emission that reaches here, whichever metrics branch was
                // taken.
                activity.updateProfileSummary();
                activity.updateCards();
                MainActivity.refreshStartButton(activity);
                activity.clearPendingDialog();
                return Unit.INSTANCE;
        }
    }
}
