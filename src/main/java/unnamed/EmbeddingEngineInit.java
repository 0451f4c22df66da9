/*
 * Runs as a coroutine body that first checks the configured backend against the model's supported
 * list, then builds a matching Backend object and creates the native engine under the engine's
 * lock. It then times one embed of a formatted "Hello world" document and records throughput. The
 * shared model is written in order: engine first, then lastDuration after native creation, then
 * state after the warmup, so the engine is stored before the warmup embed runs. invoke builds a
 * fresh copy through create, runs invokeSuspend on it, and returns unit whatever invokeSuspend
 * returns.
 */
package unnamed;

import com.google.ai.edge.litertlm.Backend;
import com.google.ai.edge.litertlm.EmbeddingEngine;
import com.google.ai.edge.litertlm.EmbeddingEngineConfig;
import com.google.ai.edge.litertlm.InputData;
import com.google.ai.edge.litertlm.LiteRtLmJni;

import java.io.File;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.ranges.RangesKt;

/**
 * Builds the native embedding engine for the model, records load time, runs one warmup embed and
 * stores the resulting TaskMetrics. create binds a fresh copy to the given continuation and invoke
 * runs that copy with the unit value.
 */
public final class EmbeddingEngineInit extends SuspendLambda implements Function2<Object, Object, Object> {
  /**
   * Supplies the config (model and backend), the Android context and the option files, and
   * receives engine, lastDuration and state.
   */
  public final LiteRtEmbeddingModel model;

  public EmbeddingEngineInit(LiteRtEmbeddingModel liteRtEmbeddingModel, Continuation continuation) {
    super(2, continuation);
    this.model = liteRtEmbeddingModel;
  }

  @Override
  public final Continuation create(Continuation continuation, Object obj) {
    return new EmbeddingEngineInit(this.model, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object continuation) {
    CoroutineScope scope = (CoroutineScope) obj;
    EmbeddingEngineInit init = (EmbeddingEngineInit) create((Continuation) continuation, scope);
    Unit unit = Unit.INSTANCE;
    init.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    Backend chosenBackend;
    Backend visionChoice;
    Backend audioChoice;
    Unit unit = Unit.INSTANCE;
    // Rethrows if the value the coroutine resumed with is a failure result.
    ResultKt.throwOnFailure(obj);
    // A backend outside the supported list skips everything below and reaches failArgument at the
    // end.
    if (ModelCatalog.supportedBackends(this.model.config.model).contains(this.model.config.backend)) {
      switch (this.model.config.backend) {
        case CPU:
          // Thread count is the processor count clamped to 1..4, so 8 cores give 4 and a single
          // core gives 1.
          chosenBackend = new Backend.CPU(
              new Integer(RangesKt.coerceIn(Runtime.getRuntime().availableProcessors(), 1, 4)), 2);
          break;
        case GPU:
          chosenBackend = new Backend.GPU();
          break;
        case NPU: {
          // The NPU backend is pointed at the app's native library directory, and requireNonNull
          // throws if that is null.
          String nativeLibraryDir = this.model.context.getApplicationInfo().nativeLibraryDir;
          Objects.requireNonNull(nativeLibraryDir);
          chosenBackend = new Backend.NPU(nativeLibraryDir);
          break;
        }
        default:
          Errors.fail("Choose an embedding backend explicitly");
          return null;
      }
      // The model file is the first value in options; Kotlin's first throws NoSuchElementException
      // when options is empty.
      String absolutePath = ((File) CollectionsKt.first(this.model.options.values()))
          .getAbsolutePath();
      // The vision and audio backends reuse the main backend only when the modalities string
      // contains "image" or "audio" (case-sensitive); otherwise they stay null and are later sent
      // to native code as empty names.
      if (StringsKt.contains(this.model.config.model.embeddingModalities, "image", false)) {
        visionChoice = chosenBackend;
      } else {
        visionChoice = null;
      }
      if (StringsKt.contains(this.model.config.model.embeddingModalities, "audio", false)) {
        audioChoice = chosenBackend;
      } else {
        audioChoice = null;
      }
      File cacheDir = this.model.context.getCacheDir();
      // Gives one cache directory per model and backend, for example id "m1" on GPU gives
      // "eg2-m1-GPU"; mkdirs does nothing if the directory already exists.
      String cacheName = "eg2-" + this.model.config.model.id + "-"
          + this.model.config.backend.name();
      File file = new File(cacheDir, cacheName);
      file.mkdirs();
      EmbeddingEngineConfig settings = new EmbeddingEngineConfig(absolutePath, chosenBackend,
          visionChoice, audioChoice, file.getAbsolutePath(), new Integer(8192));
      EmbeddingEngine engine = new EmbeddingEngine(settings);
      this.model.engine = engine;
      long nanoTime = System.nanoTime();
      // Native creation happens only while handle is null, under the engine's lock, so a second
      // creation on the same engine throws instead of replacing the handle.
      synchronized(engine.lock) {
        if (engine.handle == null) {
          Backend backend = settings.getBackend();
          Backend.CPU cpuBackend = backend instanceof Backend.CPU ? (Backend.CPU) backend : null;
          // The result is -1 unless the backend is CPU with a positive thread count; a count of 0
          // or null stays -1, while 3 passes through as 3.
          int cpuThreads = -1;
          if (cpuBackend != null) {
            Integer threads = cpuBackend.threadCount;
            if (threads != null) {
              if (threads.intValue() <= 0) {
                threads = null;
              }
              if (threads != null) {
                cpuThreads = threads.intValue();
              }
            }
          }
          Backend audioBackend = settings.getAudioBackend();
          Backend.CPU audioCpuBackend = audioBackend instanceof Backend.CPU
              ? (Backend.CPU) audioBackend : null;
          int audioCpuThreads = -1;
          if (audioCpuBackend != null) {
            Integer audioThreads = audioCpuBackend.threadCount;
            if (audioThreads != null) {
              if (audioThreads.intValue() <= 0) {
                audioThreads = null;
              }
              if (audioThreads != null) {
                audioCpuThreads = audioThreads.intValue();
              }
            }
          }
          LiteRtLmJni liteRtLmJni = LiteRtLmJni.INSTANCE;
          // Every optional setting is flattened for the native call: a null int becomes -1 and a
          // null string or missing backend becomes "".
          Integer modelFd = settings.getModelFd();
          int modelFdValue = modelFd != null ? modelFd.intValue() : -1;
          String modelPath = settings.getModelPath();
          if (modelPath == null) {
            modelPath = "";
          }
          String backendName = settings.getBackend().name;
          Backend visionBackend = settings.getVisionBackend();
          String visionBackendName = visionBackend != null ? visionBackend.name : "";
          Backend audioBackend2 = settings.getAudioBackend();
          String audioBackendName = audioBackend2 != null ? audioBackend2.name : "";
          String cacheDirPath = settings.getCacheDir();
          if (cacheDirPath == null) {
            cacheDirPath = "";
          }
          Backend backend2 = settings.getBackend();
          Backend.NPU npuBackend = backend2 instanceof Backend.NPU ? (Backend.NPU) backend2 : null;
          String npuLibraryDir = npuBackend != null ? npuBackend.libraryDir : "";
          Backend visionBackend2 = settings.getVisionBackend();
          Backend.NPU visionNpuBackend = visionBackend2 instanceof Backend.NPU
              ? (Backend.NPU) visionBackend2 : null;
          String visionNpuLibraryDir = visionNpuBackend != null ? visionNpuBackend.libraryDir : "";
          Backend audioBackend3 = settings.getAudioBackend();
          Backend.NPU audioNpuBackend = audioBackend3 instanceof Backend.NPU
              ? (Backend.NPU) audioBackend3 : null;
          String audioNpuLibraryDir = audioNpuBackend != null ? audioNpuBackend.libraryDir : "";
          Integer maxInputLength = settings.getMaxInputLength();
          int maxInput = maxInputLength != null ? maxInputLength.intValue() : -1;
          Integer visionTokensPerImage = settings.getVisionTokensPerImage();
          int visionTokens = visionTokensPerImage != null ? visionTokensPerImage.intValue() : -1;
          ActivationPrecision activationDataType = settings.getActivationDataType();
          engine.handle = liteRtLmJni.nativeCreateEmbeddingEngine(modelFdValue, modelPath,
              backendName, visionBackendName, audioBackendName, cacheDirPath, npuLibraryDir,
              visionNpuLibraryDir, audioNpuLibraryDir, cpuThreads, audioCpuThreads, maxInput,
              visionTokens, activationDataType != null ? activationDataType.nativeCode : -1);
        } else {
          throw new IllegalStateException("EmbeddingEngine is already initialized.");
        }
      }
      // Nanoseconds are converted to milliseconds, so 250,000,000 ns is recorded as 250.0.
      this.model.lastDuration = ((double) (System.nanoTime() - nanoTime)) / 1_000_000.0d;
      long warmupStart = System.nanoTime();
      String prompt = EmbeddingPrompts.format("Hello world", "document");
      List inputs = CollectionsKt.listOf(new InputData.Text(prompt));
      // The warmup is a real embed at the model's configured dimension count.
      this.model.embed(this.model.config.model.embeddingDimensions, inputs);
      double warmupMs = ((double) (System.nanoTime() - warmupStart)) / 1_000_000.0d;
      // Floor the divisor so the throughput stays finite
      double clampedMs = !(warmupMs < 0.001d) ? warmupMs : 0.001d;
      // Throughput is 1000 divided by the floored milliseconds, so a 20 ms warmup gives 50.0
      // vectors/s and a 0.0005 ms one is floored to 0.001, giving 1,000,000.
      this.model.state = new TaskMetrics(warmupMs, 11L, 1L, 1_000.0d / clampedMs,
          "vectors/s");
      return unit;
    }
    Errors.failArgument("Unsupported embedding backend");
    return null;
  }
}
