/*
 * Runs eight unrelated background jobs through one coroutine body class, with the stage number
 * picking the job: fetching and checking an update manifest, recording provider status telemetry,
 * closing an embedding engine, binding an inference service, unloading the model backend, sampling
 * CPU and memory use, starting ML Kit translation, and probing Tesseract. invoke calls create to
 * get a fresh instance with the same stage, then runs invokeSuspend on it. invokeSuspend casts
 * input to the type its stage expects, so input and stage must match. Stages 0, 3 and 5 return a
 * value, and the rest return Unit.
 */
package unnamed;

import ai.minovel.provider.AppReleaseManifest;
import ai.minovel.provider.EmbeddingInferenceService;
import ai.minovel.provider.InferenceService;
import ai.minovel.provider.LlamaCppBridge;
import ai.minovel.provider.MainActivity;
import ai.minovel.provider.OcrInferenceService;
import ai.minovel.provider.SpeechInferenceService;
import ai.minovel.provider.TranslationInferenceService;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import com.google.ai.edge.litertlm.EmbeddingEngine;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.json.Json;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealCall;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;

/**
 * One suspend lambda class holding eight bodies, chosen by stage; create copies the stage and input
 * into a fresh instance for each run.
 */
public final class BackgroundTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Fixed for the life of the instance; create copies it, so every copy runs the same body.
     */
    public final int stage;
    /**
     * Target object of the job, such as the UpdateChecker for stage 0 or the Dispatcher for stages
     * 6 and 7; for stage 1 it is the ProgressInfo argument of each call.
     */
    public Object input;

    /**
     * Used by create for every stage except 1, passing its own input along.
     */
    public BackgroundTask(Object input, Continuation completion, int stage) {
        super(2, completion);
        this.stage = stage;
        this.input = input;
    }

    /**
     * The stage is always 1 here; input stays unset until create stores the call argument in it.
     */
    public BackgroundTask(int arity, Continuation completion) {
        // create calls this with arity 2 and sets input right after.
        super(arity, completion);
        this.stage = 1;
    }

    @Override
    public final Continuation create(Continuation completion, Object argument) {
        // Except for stage 1, the new instance reuses this.input and ignores argument. Stage 1
        // stores argument as its input instead, because the progress value changes with each call.
        // A wrong input type fails here with ClassCastException.
        switch (this.stage) {
            case 0: {
                return new BackgroundTask((UpdateChecker) this.input, completion, 0);
            }
            case 1: {
                BackgroundTask task = new BackgroundTask(2, completion);
                task.input = argument;
                return task;
            }
            case 2: {
                return new BackgroundTask((LiteRtEmbeddingModel) this.input, completion, 2);
            }
            case 3: {
                return new BackgroundTask((InferenceClient) this.input, completion, 3);
            }
            case 4: {
                return new BackgroundTask((LlmClient) this.input, completion, 4);
            }
            case 5: {
                return new BackgroundTask((MainActivity) this.input, completion, 5);
            }
            case 6: {
                return new BackgroundTask((Dispatcher) this.input, completion, 6);
            }
            default: {
                // Stage 7 and any stage value outside 0 to 6 both produce a stage 7 copy.
                return new BackgroundTask((Dispatcher) this.input, completion, 7);
            }
        }
    }

    @Override
    public Object invoke(Object argument, Object completion) {
        int i = this.stage;
        Unit unit = Unit.INSTANCE;
        // Stages 0, 3 and 5 pass on what invokeSuspend returns: the update result, the bind
        // Boolean and SystemStats. Every other stage drops that result and returns Unit.
        switch (i) {
            case 0: {
                CoroutineScope scope = (CoroutineScope) argument;
                return ((BackgroundTask) create((Continuation) completion, scope)).invokeSuspend(unit);
            }
            case 1: {
                ProgressInfo progress = (ProgressInfo) argument;
                BackgroundTask task = (BackgroundTask) create((Continuation) completion, progress);
                Unit done = Unit.INSTANCE;
                task.invokeSuspend(done);
                return done;
            }
            case 2: {
                CoroutineScope scope = (CoroutineScope) argument;
                ((BackgroundTask) create((Continuation) completion, scope)).invokeSuspend(unit);
                return unit;
            }
            case 3: {
                CoroutineScope scope = (CoroutineScope) argument;
                return ((BackgroundTask) create((Continuation) completion, scope)).invokeSuspend(unit);
            }
            case 4: {
                CoroutineScope scope = (CoroutineScope) argument;
                BackgroundTask task = (BackgroundTask) create((Continuation) completion, scope);
                Unit done = Unit.INSTANCE;
                task.invokeSuspend(done);
                return done;
            }
            case 5: {
                CoroutineScope scope = (CoroutineScope) argument;
                return ((BackgroundTask) create((Continuation) completion, scope)).invokeSuspend(unit);
            }
            case 6: {
                CoroutineScope scope = (CoroutineScope) argument;
                BackgroundTask task = (BackgroundTask) create((Continuation) completion, scope);
                Unit done = Unit.INSTANCE;
                task.invokeSuspend(done);
                return done;
            }
            default: {
                CoroutineScope scope = (CoroutineScope) argument;
                BackgroundTask task = (BackgroundTask) create((Continuation) completion, scope);
                Unit done = Unit.INSTANCE;
                task.invokeSuspend(done);
                return done;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        try {
            switch (this.stage) {
                case 0: {
                    // Rethrows if the resume value holds a failure; invoke always passes Unit
                    // here.
                    ResultKt.throwOnFailure(resumeResult);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url("https://api.updates.example/downloads/android/latest.json");
                    requestBuilder.method("GET", null);
                    Request request = requestBuilder.build();
                    UpdateChecker updateChecker = (UpdateChecker) this.input;
                    OkHttpClient httpClient = updateChecker.httpClient;
                    // execute blocks the calling thread until the response arrives. The response
                    // is closed at the end on success, or by closeFinally if anything throws.
                    Response response = new RealCall(httpClient, request, false).execute();
                    UpdateCheckResult result;
                    try {
                        if (!response.isSuccessful()) {
                            throw new IllegalStateException("Update server returned code " + response.code() + ".");
                        }
                        ResponseBody body = response.body();
                        if (body == null) {
                            throw new IllegalStateException("Server returned an empty response.");
                        }
                        long contentLength = body.contentLength();
                        // contentLength is -1 when the server announces no length, so only an
                        // announced size over 65536 bytes is rejected here; other sizes are capped
                        // by the read loop.
                        if (contentLength >= 0L && contentLength > 65536L) {
                            throw new IllegalArgumentException("Update manifest is too large.");
                        }
                        InputStream stream = body.source().inputStream();
                        byte[] bytes;
                        try {
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                            // Example: eight full 8192-byte chunks bring total to exactly 65536,
                            // which passes, but any byte after that throws before it is written to
                            // the buffer.
                            byte[] chunk = new byte[8192];
                            int total = 0;
                            while (true) {
                                int read = stream.read(chunk);
                                if (read < 0) {
                                    break;
                                }
                                total += read;
                                // Reject manifests larger than 64 KiB even when no length was announced
                                if (total > 65536) {
                                    throw new IllegalArgumentException("Update manifest is too large.");
                                }
                                buffer.write(chunk, 0, read);
                            }
                            bytes = buffer.toByteArray();
                        } catch (Throwable e) {
                            // Closes the stream and keeps e as the primary error, with any close
                            // failure attached as suppressed.
                            CloseableKt.closeFinally(stream, e);
                            throw e;
                        }
                        stream.close();
                        Json json = updateChecker.json;
                        Charset charset = Charsets.UTF_8;
                        // Bytes are always decoded as UTF-8, whatever charset the response
                        // declares.
                        String text = new String(bytes, charset);
                        AppReleaseManifest manifest = (AppReleaseManifest) json.decodeFromString(
                                (DeserializationStrategy) AppReleaseManifest.Companion.serializer(), text);
                        ManifestValidator.validate(manifest);
                        // Checked after ManifestValidator. For example, a minimum SDK of 35 on a
                        // device at SDK 34 throws.
                        if (manifest.getMinimumSdk() > Build.VERSION.SDK_INT) {
                            throw new IllegalArgumentException("The update requires Android " + manifest.getMinimumSdk()
                                    + " or newer.");
                        }
                        Context context = updateChecker.context;
                        // The installed app's version code is stored beside the manifest in the
                        // result.
                        long installedVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                                .getLongVersionCode();
                        result = new UpdateCheckResult(manifest, installedVersionCode);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(response, e);
                        throw e;
                    }
                    response.close();
                    return result;
                }
                case 1: {
                    ResultKt.throwOnFailure(resumeResult);
                    ProgressInfo progress = (ProgressInfo) this.input;
                    ProgressInfo current = DeviceTelemetry.providerStatus;
                    // A breadcrumb is recorded when the state changes, or when it stays "Error"
                    // and the detail changes. Example: current Error with detail "a", new Error
                    // with detail "b" records "Sharing state: Error — b". An unchanged non-error
                    // state records nothing.
                    if (!Intrinsics.areEqual(progress.state, current.state) || Intrinsics.areEqual(progress.state, "Error") && !Intrinsics.areEqual(progress.detail, current.detail)) {
                        String detail = progress.detail;
                        // A blank detail is treated as none, so no dash suffix is added.
                        if (StringsKt.isBlank(detail)) {
                            detail = null;
                        }
                        String suffix = detail != null ? " \u2014 ".concat(detail) : null;
                        DeviceTelemetry.recordBreadcrumb("Sharing state: " + progress.state + (suffix == null ? "" : suffix));
                    }
                    // Stored even when no breadcrumb was written, then saved and an upload
                    // scheduled.
                    DeviceTelemetry.providerStatus = progress;
                    DeviceTelemetry.instance.saveState();
                    DeviceTelemetry.scheduleUpload();
                    return Unit.INSTANCE;
                }
                case 2: {
                    ResultKt.throwOnFailure(resumeResult);
                    LiteRtEmbeddingModel liteRtEmbeddingModel = (LiteRtEmbeddingModel) this.input;
                    EmbeddingEngine engine = liteRtEmbeddingModel.engine;
                    // Engine is null if it was never opened or was already released. Clearing it
                    // afterwards makes a repeated call do nothing.
                    if (engine != null) {
                        engine.close();
                    }
                    liteRtEmbeddingModel.engine = null;
                    return Unit.INSTANCE;
                }
                case 3: {
                    ResultKt.throwOnFailure(resumeResult);
                    InferenceClient inferenceClient = (InferenceClient) this.input;
                    Context appContext = inferenceClient.appContext;
                    // BIND_AUTO_CREATE starts the service if it is not already running.
                    Class<? extends android.app.Service> serviceClass = serviceClass(inferenceClient.capability);
                    // The bind result is stored in bound and also returned.
                    return Boolean.valueOf(inferenceClient.bound = appContext.bindService(new Intent(appContext, serviceClass), inferenceClient.serviceConnection, Context.BIND_AUTO_CREATE));
                }
                case 4: {
                    ResultKt.throwOnFailure(resumeResult);
                    LlmClient backendResolver = (LlmClient) this.input;
                    ((AtomicBoolean) backendResolver.getSelection()).set(true);
                    LlamaCppBridge llamaCppBridge = (LlamaCppBridge) backendResolver.backend;
                    llamaCppBridge.stop();
                    llamaCppBridge.unload();
                    backendResolver.setModelSource(null);
                    backendResolver.model = null;
                    backendResolver.setState(0);
                    backendResolver.setRuntime(null);
                    return Unit.INSTANCE;
                }
                case 5: {
                    ResultKt.throwOnFailure(resumeResult);
                    SystemStatsSampler sampler = (SystemStatsSampler) ((MainActivity) this.input).systemStatsSampler.getValue();
                    ProcessStats processStats = (ProcessStats) sampler.processStats.current();
                    long cpuTime = processStats.cpuTime;
                    long elapsedTime = ((Number) sampler.elapsedTime.current()).longValue();
                    CpuTimes cpuTimes = (CpuTimes) sampler.cpuTimes.current();
                    DeviceReading deviceReading = (DeviceReading) sampler.deviceReading.current();
                    // These values are null on the first sample, so both CPU usages come out null
                    // the first time; they are replaced at the end for the next call.
                    Long lastCpuTime = sampler.lastProcessCpuTime;
                    Long lastElapsedTime = sampler.lastElapsedTime;
                    CpuTimes lastCpuTimes = sampler.lastCpuTimes;
                    // Process CPU share since the previous sample, spread over all cores
                    Float processCpuUsage = null;
                    if (lastCpuTime != null && lastElapsedTime != null) {
                        long cpuDelta = cpuTime - lastCpuTime;
                        long elapsedDelta = elapsedTime - lastElapsedTime;
                        int coreCount = sampler.coreCount;
                        if (cpuDelta >= 0L && elapsedDelta > 0L && coreCount > 0) {
                            // Example: 500 CPU units over 1000 elapsed units on 4 cores gives 500
                            // / 4000 × 100 = 12.5 before normalize. A negative CPU delta, no
                            // elapsed time or zero cores leaves the value null.
                            processCpuUsage = (float) Percentages.normalize(cpuDelta / ((double) elapsedDelta * coreCount) * 100.0);
                        }
                    }
                    // System-wide CPU share from the busy part of the total time delta
                    Float systemCpuUsage = null;
                    if (cpuTimes != null && lastCpuTimes != null) {
                        long totalDelta = cpuTimes.total - lastCpuTimes.total;
                        long idleDelta = cpuTimes.idle - lastCpuTimes.idle;
                        if (totalDelta > 0L && idleDelta >= 0L) {
                            // Example: total grew by 1000 and idle by 750, so the busy share is
                            // 250 / 1000 × 100 = 25.
                            systemCpuUsage = (float) Percentages.normalize((double) (totalDelta - idleDelta) / totalDelta * 100.0);
                        }
                    }
                    sampler.lastProcessCpuTime = cpuTime;
                    sampler.lastElapsedTime = elapsedTime;
                    sampler.lastCpuTimes = cpuTimes;
                    boolean hasCpuTimes = cpuTimes != null;
                    long memoryKb = processStats.memoryKb;
                    // A negative kilobyte count is floored to 0; 2048 KB becomes 2,097,152 bytes.
                    long memoryBytes = (memoryKb < 0L ? 0L : memoryKb) * 1024L;
                    // Used and total device bytes are null when no device reading is available.
                    Long first = deviceReading != null ? Long.valueOf(deviceReading.usedBytes) : null;
                    Long second = deviceReading != null ? Long.valueOf(deviceReading.totalBytes) : null;
                    return new SystemStats(processCpuUsage, systemCpuUsage, hasCpuTimes, memoryBytes, first, second);
                }
                case 6: {
                    ResultKt.throwOnFailure(resumeResult);
                    Dispatcher dispatcher = (Dispatcher) this.input;
                    Context context = (Context) dispatcher.first;
                    Object lock = MlKitRuntime.lock;
                    // initialize runs only while MlKitRuntime has no instance, and only under the
                    // shared lock, so later runs skip it.
                    synchronized (lock) {
                        if (MlKitRuntime.instance == null) {
                            synchronized (lock) {
                                MlKitRuntime.initialize(context);
                            }
                        }
                    }
                    // The label shows the language count reported by LanguageInfo.
                    dispatcher.second = StringUtils.format("ML Kit Translation \u00b7 ", LanguageInfo.getInstance().languageCount, " languages \u00b7 on the phone");
                    return Unit.INSTANCE;
                }
                default: {
                    Dispatcher dispatcher2 = (Dispatcher) this.input;
                    ResultKt.throwOnFailure(resumeResult);
                    TessBaseAPI tessBaseAPI = new TessBaseAPI();
                    try {
                        // A false result from init is turned into an exception.
                        if (!tessBaseAPI.init(Dispatcher.getTessdataDir(dispatcher2))) {
                            throw new IllegalArgumentException("Tesseract model initialization failed");
                        }
                        // Reached only after init succeeds; a failed init throws above and leaves
                        // second unchanged.
                        dispatcher2.second = "Tesseract 5.5.1 \u00b7 UKR+ENG \u00b7 CPU";
                        return Unit.INSTANCE;
                    } finally {
                        // recycle runs on both the success and the failure path.
                        tessBaseAPI.recycle();
                    }
                }
            }
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves the method unchanged and unwrapped.
            throw rethrow(thrown);
        }
    }

    /** The inference service bound for a capability; each runs in the :inference process. */
    public static Class<? extends android.app.Service> serviceClass(Capability capability) {
        Class<? extends android.app.Service> serviceClass;
        switch (capability) {
            case CHAT:
                serviceClass = InferenceService.class;
                break;
            case TRANSLATION:
                serviceClass = TranslationInferenceService.class;
                break;
            case OCR:
                serviceClass = OcrInferenceService.class;
                break;
            case SPEECH_TO_TEXT:
                serviceClass = SpeechInferenceService.class;
                break;
            case EMBEDDINGS:
                serviceClass = EmbeddingInferenceService.class;
                break;
            default:
                Errors.unreachable();
                return null;
        }
        return serviceClass;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased, so the original throwable is thrown as is. The
        // RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
