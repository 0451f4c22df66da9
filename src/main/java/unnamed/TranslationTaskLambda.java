/*
 * Holds six unrelated coroutine bodies in one class, picked by label. They install a model's
 * artifacts into private storage, send a progress update to the inference service, read the
 * bundled third-party notices, bind a scope to a lifecycle, reload a GGUF model in the
 * LlamaCppBridge backend, and translate a JSON request on the device. invoke asks create for a
 * fresh instance with the same label and the right argument, then calls its invokeSuspend, which
 * switches on label to the matching body. No body returns a suspension marker; each runs to its
 * end in that one call and waits by blocking (Thread.sleep, TaskAwaiter.await).
 */
package unnamed;

import ai.minovel.provider.InferenceEvent;
import ai.minovel.provider.InferenceService;
import ai.minovel.provider.LicensesActivity;
import ai.minovel.provider.LlamaCppBridge;

import android.content.Context;
import android.os.Bundle;

import com.google.mlkit.nl.translate.internal.TranslateJni;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.io.ByteStreamsKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;
import kotlin.collections.MapsKt;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlin.io.FilesKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

/**
 * label never changes after construction and picks the body. target is the object the body works
 * on, and argument is its per-call input.
 */
public final class TranslationTaskLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public final int label;
   public final Object target;
   public Object argument;

   /**
    * Used for labels 0, 4 and 5, whose argument is already known when the lambda is built.
    */
   public TranslationTaskLambda(Object argument, Object target, Continuation completion, int label) {
      super(2, completion);
      this.label = label;
      this.argument = argument;
      this.target = target;
   }

   /**
    * Used for labels 1 to 3, which leave argument unset until create copies in the value the
    * lambda is invoked with.
    */
   public TranslationTaskLambda(Object target, Continuation completion, int label) {
      super(2, completion);
      this.label = label;
      this.target = target;
   }

   @Override
   public final Continuation create(Continuation completion, Object value) {
      switch (this.label) {
      case 0:
         return new TranslationTaskLambda((ProviderModel) this.argument, (ModelDownloader) this.target, completion, 0);
      case 1: {
         TranslationTaskLambda task = new TranslationTaskLambda((InferenceService) this.target, completion, 1);
         task.argument = value;
         return task;
      }
      case 2: {
         TranslationTaskLambda task = new TranslationTaskLambda((LicensesActivity) this.target, completion, 2);
         task.argument = value;
         return task;
      }
      case 3: {
         TranslationTaskLambda task = new TranslationTaskLambda((LifecycleBoundScope) this.target, completion, 3);
         task.argument = value;
         return task;
      }
      case 4:
         return new TranslationTaskLambda((LlmClient) this.argument, (LoadRequest) this.target, completion, 4);
      default:
         return new TranslationTaskLambda((JsonObject) this.argument, (Dispatcher) this.target, completion, 5);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         Unit unit = Unit.INSTANCE;
         switch (this.label) {
         case 0: {
            ModelDownloader installer = (ModelDownloader) this.target;
            Context context = (Context) installer.context;
            ResultKt.throwOnFailure(result);
            ProviderModel spec = (ProviderModel) this.argument;
            BackendKind format = spec.runtime;
            Iterable artifacts = spec.artifacts;
            // Embedding models get a directory named "eg2-" plus the first artifact's SHA-256, so
            // a new checksum leads to a new directory. Every other runtime uses the model id.
            String dirName = format == BackendKind.LITERT_EMBEDDING ? "eg2-".concat(spec.getFirstArtifactSha256()) : spec.id;
            File modelDir = new File((File) installer.modelsDir, dirName);
            // Tesseract models keep their files in a "tessdata" subfolder and every other runtime
            // uses "artifacts".
            File artifactDir = new File(modelDir, format == BackendKind.TESSERACT ? "tessdata" : "artifacts");
            // The result of mkdirs is ignored and the isDirectory check decides instead, so a
            // directory that already exists also passes.
            artifactDir.mkdirs();
            if (!artifactDir.isDirectory()) {
               Errors.stateError("cannot create private model directory");
               return null;
            }

            // Embedding models ship with their licence and a source note next to the artifacts
            if (format == BackendKind.LITERT_EMBEDDING) {
               // The licence asset is copied to LICENSE in 8192-byte chunks. Both streams are
               // closed on success and on failure, and closeFinally adds any close error to the
               // copy error before it is rethrown.
               InputStream stream = context.getAssets().open("embedding-benchmark/Apache-2.0.txt");
               try {
                  FileOutputStream out = new FileOutputStream(new File(artifactDir, "LICENSE"));
                  stream.getClass();
                  try {
                     ByteStreamsKt.copyTo(stream, out, 8192);
                  } catch (Throwable copyError) {
                     CloseableKt.closeFinally(out, copyError);
                     throw copyError;
                  }
                  out.close();
               } catch (Throwable error) {
                  CloseableKt.closeFinally(stream, error);
                  throw error;
               }
               stream.close();
               // SOURCE.txt records the download URL and the first artifact's checksum as UTF-8.
               // It and LICENSE are rewritten on every install of an embedding model.
               FilesKt.writeText(new File(artifactDir, "SOURCE.txt"),
                     TextJoin.concat("EmbeddingGemma 2 by Google DeepMind\n", spec.getDownloadUrl(), "\nSHA-256: ",
                           spec.getFirstArtifactSha256(), "\nApache License 2.0\n"), Charsets.UTF_8);
            }

            // Which artifacts are already present with the expected size and checksum
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(artifacts, 10));
            // The map starts with room for at least 16 entries. mapCapacity sizes it from the
            // artifact count, or from 10 when the count is unknown.
            int minCapacity = 16;
            LinkedHashMap verified = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            // An artifact is verified only if its file exists, its length equals sizeBytes, and
            // its SHA-256 hex equals the expected one. The length check is skipped when sizeBytes
            // is 0 or less. Because && short-circuits, the hash is computed only after the cheaper
            // checks pass.
            for (Object item : artifacts) {
               ProviderArtifact artifact = (ProviderArtifact) item;
               long size = artifact.sizeBytes;
               File file = new File(artifactDir, artifact.fileName);
               verified.put(item,
                     file.isFile() && (size <= 0L || file.length() == size) && StorageUtils.sha256Hex(file).equals(artifact.sha256));
            }

            // Bytes still to fetch, counting partial downloads already on disk
            long missingBytes = 0L;
            // For each unverified artifact, the bytes already in its ".download" file are
            // subtracted. With sizeBytes 1000, a 300-byte partial file adds 700, a 1200-byte one
            // is capped to 1000 and adds 0, and a missing one has length 0 and adds 1000.
            for (ProviderArtifact artifact : (Iterable<ProviderArtifact>) artifacts) {
               long remaining;
               if (!Intrinsics.areEqual(verified.get(artifact), Boolean.TRUE)) {
                  long partial = new File(artifactDir, artifact.fileName.concat(".download")).length();
                  long size = artifact.sizeBytes;
                  if (partial > size) {
                     partial = size;
                  }
                  remaining = size - partial;
                  if (remaining < 0L) {
                     remaining = 0L;
                  }
               } else {
                  remaining = 0L;
               }
               missingBytes += remaining;
            }
            // Requests storage for the missing bytes, plus estimatedOptimizationBytes only when
            // something must be fetched, plus a fixed 536870912 bytes. For example, 700 missing
            // bytes with an estimate of 100 asks for 536871712, and 0 missing bytes asks for
            // 536870912.
            StorageUtils.allocateStorage(context, artifactDir,
                  missingBytes + (missingBytes > 0L ? spec.estimatedOptimizationBytes : 0L) + 536870912L, spec.displayName);

            // totalBytes is the sum of all artifact sizes, with negative sizes counted as 0. It is
            // passed with doneBytes to every downloadArtifact call.
            long totalBytes = 0L;
            for (ProviderArtifact artifact : (Iterable<ProviderArtifact>) artifacts) {
               long size = artifact.sizeBytes;
               if (size < 0L) {
                  size = 0L;
               }
               totalBytes += size;
            }

            // Walks spec.artifacts in order again. installed maps each file name to its File and
            // keeps that order.
            Iterable installOrder = spec.artifacts;
            int installedCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(installOrder, 10));
            LinkedHashMap installed = new LinkedHashMap<>(installedCapacity >= 16 ? installedCapacity : minCapacity);
            long doneBytes = 0L;
            for (ProviderArtifact artifact : (Iterable<ProviderArtifact>) installOrder) {
               String fileName = artifact.fileName;
               long size = artifact.sizeBytes;
               File file = new File(artifactDir, fileName);
               // A verified artifact skips the download but still goes through the size check
               // below and adds to doneBytes.
               if (!Intrinsics.areEqual(verified.get(artifact), Boolean.TRUE)) {
                  // Up to three attempts, waiting a little longer after each failure
                  IOException lastError = null;
                  int attempt = 0;
                  while (true) {
                     // Once three attempts have failed, the last IOException is rethrown.
                     if (attempt >= 3) {
                        if (lastError != null) {
                           throw lastError;
                        }
                        Errors.stateError("Required value was null.");
                        return null;
                     }
                     try {
                        // Only IOException leads to a retry; any other exception from
                        // downloadArtifact propagates at once.
                        installer.downloadArtifact(spec, artifact, file, doneBytes, totalBytes);
                        break;
                     } catch (IOException error) {
                        lastError = error;
                        // A retry event is posted, then the thread sleeps for 1000 ms after the
                        // first failure and 2000 ms after the second. A third failure goes
                        // straight to the rethrow with no sleep.
                        if (attempt < 2) {
                           EventBus.post(new DownloadRetryEvent(spec, attempt, 0));
                           Thread.sleep((attempt + 1) * 1000L);
                        }
                        attempt++;
                     }
                  }
               }
               // Every artifact, downloaded or verified earlier, must be a file of the expected
               // length (any length when sizeBytes is 0 or less) before it is recorded. Otherwise
               // Errors.fail is called with its name and the body returns null.
               if (file.isFile() && (size <= 0L || file.length() == size)) {
                  // doneBytes grows by the raw sizeBytes, so the offset given to a later download
                  // is the sum of the sizes of the artifacts before it.
                  doneBytes += size;
                  installed.put(fileName, file);
                  continue;
               }
               Errors.fail("installed artifact is incomplete: ".concat(fileName));
               return null;
            }
            // On success the map holds an entry for every artifact of the model.
            return installed;
         }
         case 1: {
            // Label 1 sends the update's phase and detail strings to the service as a Progress
            // reply, with 0 as its integer argument.
            ProgressUpdate update = (ProgressUpdate) this.argument;
            ResultKt.throwOnFailure(result);
            InferenceService service = (InferenceService) this.target;
            Bundle bundle = new Bundle();
            bundle.putString("phase", update.phase);
            bundle.putString("detail", update.detail);
            service.sendReply(InferenceEvent.Progress.getValue(), 0, bundle);
            return unit;
         }
         case 2: {
            ResultKt.throwOnFailure(result);
            // Label 2 reads the bundled notices asset as UTF-8 text. Any failure to open or read
            // becomes a Result.Failure, so the body returns null instead of throwing.
            Context context = (LicensesActivity) this.target;
            Object text;
            try {
               InputStream stream = context.getAssets().open("licenses/third-party-notices.txt");
               stream.getClass();
               BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Charsets.UTF_8), 8192);
               // The reader is closed whether or not reading succeeds, and a close error is added
               // to a read error through closeFinally.
               try {
                  text = TextStreamsKt.readText(reader);
               } catch (Throwable readError) {
                  CloseableKt.closeFinally(reader, readError);
                  throw readError;
               }
               reader.close();
            } catch (Throwable error) {
               text = new Result.Failure(error);
            }
            return text instanceof Result.Failure ? null : text;
         }
         case 3: {
            ResultKt.throwOnFailure(result);
            CoroutineScope scope = (CoroutineScope) this.argument;
            LifecycleBoundScope owner = (LifecycleBoundScope) this.target;
            LifecycleTracker lifecycle = owner.lifecycle;
            // The owner starts observing the lifecycle only if its state compares at least
            // INITIALIZED. Otherwise the Job in the scope's context, if there is one, is
            // cancelled.
            if (lifecycle.state.compareTo(LifecycleStage.INITIALIZED) >= 0) {
               lifecycle.addObserver(owner);
            } else {
               Job job = (Job) scope.getCoroutineContext().get(Job.Key);
               if (job != null) {
                  job.cancel(null);
               }
            }
            return unit;
         }
         case 4: {
            ResultKt.throwOnFailure(result);
            LlmClient resolver = (LlmClient) this.argument;
            LlamaCppBridge backend = (LlamaCppBridge) resolver.backend;
            ProviderModel loadedModel = resolver.model;
            LoadRequest request = (LoadRequest) this.target;
            int contextSize = request.contextSize;
            // The model is reloaded only when the requested model is not equal to the loaded one
            // or the context size differs. A matching request leaves the backend as it is and
            // returns Unit.
            if (!Intrinsics.areEqual(loadedModel, request.model) || resolver.contextSize != contextSize) {
               // The old model is unloaded and resolver.model cleared before loading. If load then
               // throws, the resolver records no model, so the next request compares unequal and
               // loads again.
               backend.unload();
               resolver.model = null;
               EventBus.post(new LoadTask(request, 1));
               File ggufFile = (File) resolver.getModelSource();
               if (ggufFile != null) {
                  // The thread count is the processor count clamped to 2..4; for example, 8 cores
                  // give 4 threads and 1 core gives 2.
                  int threads = RangesKt.coerceIn(Runtime.getRuntime().availableProcessors(), 2, 4);
                  String absolutePath = ggufFile.getAbsolutePath();
                  absolutePath.getClass();
                  backend.load(absolutePath, contextSize, threads);
                  // model and contextSize are stored only after load returns, so they match what
                  // the backend holds.
                  resolver.model = request.model;
                  resolver.contextSize = contextSize;
               } else {
                  Errors.warn("GGUF artifact is unavailable");
                  // Without a GGUF file the old model stays unloaded, the resolver records no
                  // model, and the body returns null.
                  unit = null;
               }
            }
            return unit;
         }
         default: {
            Dispatcher dispatcher = (Dispatcher) this.target;
            ResultKt.throwOnFailure(result);
            JsonObject request = (JsonObject) this.argument;
            // A missing or blank input skips everything below and reaches the warning at the end,
            // which returns null.
            String input = TranslateArgs.string("input", request);
            if (input != null) {
               if (StringsKt.isBlank(input)) {
                  input = null;
               }
               if (input != null) {
                  String targetLanguage = TranslateArgs.string("target_language", request);
                  if (targetLanguage == null) {
                     // A missing target_language is treated as the empty string and still goes
                     // through languageCode. A null code returns an error response that quotes the
                     // value as sent.
                     targetLanguage = "";
                  }
                  String targetCode = TranslateArgs.languageCode(targetLanguage);
                  if (targetCode == null) {
                     return Dispatcher.buildErrorResponse(dispatcher,
                           "target_language " + targetLanguage + " is not a language this translator supports");
                  }
                  // A non-blank source_language must map to a code or an error is returned. A
                  // missing or blank one is left to on-device detection.
                  String sourceLanguage = TranslateArgs.string("source_language", request);
                  DirectExecutor directExecutor = DirectExecutor.INSTANCE;
                  String sourceCode;
                  if (sourceLanguage != null && !StringsKt.isBlank(sourceLanguage)) {
                     sourceCode = TranslateArgs.languageCode(sourceLanguage);
                     if (sourceCode == null) {
                        return Dispatcher.buildErrorResponse(dispatcher,
                              "source_language " + sourceLanguage + " is not a language this translator supports");
                     }
                  } else {
                     // No source language given: detect it on the device
                     LanguageIdComponent component = (LanguageIdComponent) ServiceLocator.instance().get(LanguageIdComponent.class);
                     // A new identifier is built from the shared component for this one request
                     // and is closed in the finally below whatever happens.
                     IdentifierHandle model = component.model;
                     model.getClass();
                     MetricsLogger logger = component.logger;
                     Executor executor = (Executor) component.executors.executor.get();
                     LanguageIdentifier identifier = new LanguageIdentifier(model, logger, executor);
                     // A creation event is logged through the direct executor. Its tag is the
                     // logger's cached tag when that task is done, and otherwise one resolved from
                     // the logger's source.
                     LogEventBuilder eventBuilder = new LogEventBuilder(20);
                     eventBuilder.queue = identifier.queue;
                     Options settings = new Options(12);
                     settings.value = LanguageIdentifier.defaultSettings();
                     eventBuilder.model = new ModelProvider(settings);
                     EventSupplier eventSupplier = new EventSupplier(eventBuilder, 1);
                     TaskCompletion cachedTag = logger.cachedTag;
                     String tag = cachedTag.isDone() ? (String) cachedTag.result() : TagResolver.DEFAULT.resolve(logger.source);
                     IdentifierEvent event = IdentifierEvent.ON_DEVICE_LANGUAGE_IDENTIFICATION_CREATE;
                     directExecutor.execute(new MetricTask(logger, eventSupplier, event, tag, 1));
                     AtomicReference handleRef = identifier.handleRef;
                     ((IdentifierHandle) handleRef.get()).refCount.incrementAndGet();
                     try {
                        // The handle is read again inside try, and checkState rejects a null
                        // handle before identify is called.
                        IdentifierHandle handle = (IdentifierHandle) handleRef.get();
                        Checks.checkState("LanguageIdentification has been closed", handle != null);
                        boolean open = !handle.closed.get();
                        // Identification runs on the component's executor, and TaskAwaiter.await
                        // waits for the detected language tag.
                        String detected = (String) TaskAwaiter.await(handle.identify(executor,
                              new IdentifyTask(identifier, handle, input, open), (ConfigHolder) identifier.holder.config));
                        // The tag "und" means no language was identified. Like a tag that
                        // languageCode cannot map, it leads to the error asking for
                        // source_language.
                        if (Intrinsics.areEqual(detected, "und")) {
                           sourceCode = null;
                        } else {
                           sourceCode = TranslateArgs.languageCode(detected);
                        }
                     } finally {
                        identifier.close();
                     }
                     if (sourceCode == null) {
                        return Dispatcher.buildErrorResponse(dispatcher,
                              "the source language could not be detected; send source_language");
                     }
                  }

                  // Latency is measured from here until translation ends, so language detection is
                  // not counted in it.
                  long startNs = System.nanoTime();
                  Object translated;
                  // When the source and target codes are the same, the input is returned unchanged
                  // and no translator is created.
                  if (!sourceCode.equals(targetCode)) {
                     TranslatePair pair = new TranslatePair(sourceCode, targetCode);
                     TranslatorComponent component = (TranslatorComponent) ServiceLocator.instance().get(TranslatorComponent.class);
                     LoggerPair loggers = component.loggers;
                     LanguagePairBuilder pairBuilder = new LanguagePairBuilder();
                     pairBuilder.source = sourceCode;
                     pairBuilder.target = targetCode;
                     LanguagePairInfo pairInfo = new LanguagePairInfo(pairBuilder);
                     EventLogger eventLogger = loggers.logger;
                     MetricSink metrics = loggers.metrics;
                     Options sessionLogger = new Options(eventLogger, metrics, pairInfo, 15);
                     // A new native translator and session are built for this language pair on
                     // every request, and the session is closed in the finally below.
                     TranslateJni jni = (TranslateJni) component.jniFactory.create(pair);
                     Executor executor = (Executor) component.executors.executor.get();
                     TranslatorRegistry registry = component.registry;
                     ModelManager modelManager = component.modelManager;
                     TranslatorSession session = new TranslatorSession(pair, modelManager, jni, sessionLogger, executor, registry);
                     ReleaseSchedulerHolder releaseHolder = component.releaseScheduler;
                     TimingHolder timingHolder = component.timing;
                     SessionCallback callback = new SessionCallback(17, session);
                     ReleaseScheduler scheduler = releaseHolder.scheduler;
                     ReleaseToken token = ReleaseTokens.create();
                     // The pending-load hook and the native reference count are set on the session
                     // before its creation event is reported.
                     session.pendingLoad = new PendingModelLoad(session, scheduler, callback, token);
                     session.jniRef.get().c.incrementAndGet();
                     Options logOptions = session.options;
                     logOptions.getClass();
                     ErrorHandler errorHandler = new ErrorHandler(new Options(14));
                     Registration registration = new Registration(5);
                     registration.provider = (LanguagePairInfo) logOptions.provider;
                     registration.handler = errorHandler;
                     logOptions.report(registration, TranslatorEvent.ON_DEVICE_TRANSLATOR_CREATE);
                     // A timing task starts on the timing executor with the current date and a
                     // running stopwatch. A listener is attached to its completion, but nothing
                     // here waits for it.
                     TimingSource timing = timingHolder.timing;
                     long taskTimeMillis = TimingSource.TASK_TIME_MILLIS;
                     timing.getClass();
                     long now = System.currentTimeMillis();
                     Date date = new Date(now);
                     Stopwatch stopwatch = new Stopwatch();
                     stopwatch.start();
                     TaskFlow flow = new TaskFlow();
                     TimingTask timingTask = new TimingTask(timing, date, taskTimeMillis, stopwatch, flow);
                     Executor timingExecutor = timing.executor;
                     timingExecutor.execute(timingTask);
                     TimingCallback timingCallback = new TimingCallback(timing, 1);
                     TaskCompletion flowTask = flow.task;
                     flowTask.getClass();
                     TaskCompletion timed = new TaskCompletion();
                     Completion timingListener = new Completion(timingExecutor, timingCallback, timed, 5);
                     flowTask.listeners.addListener(timingListener);
                     flowTask.flush();
                     try {
                        // Wait for the model to be ready, then translate
                        CancelSource cancelSource = new CancelSource();
                        ModelLoadStep loadStep = new ModelLoadStep(session, 2, cancelSource);
                        TaskCompletion modelGate = session.modelGate;
                        modelGate.getClass();
                        TaskCompletion loaded = new TaskCompletion();
                        // loaded completes through a listener on session.modelGate that runs
                        // loadStep on the direct executor. translate is called only after
                        // await(loaded) returns.
                        Completion loadListener = new Completion(directExecutor, loadStep, loaded, 0);
                        modelGate.listeners.addListener(loadListener);
                        modelGate.flush();
                        TaskAwaiter.await(loaded);
                        translated = TaskAwaiter.await(session.translate(input));
                        translated.getClass();
                     } finally {
                        session.close();
                     }
                  } else {
                     translated = input;
                  }

                  // Nanoseconds become milliseconds by dividing by 1e6; for example, 250000000 ns
                  // gives 250.0 ms.
                  double latencyMs = (System.nanoTime() - startNs) / 1E06;
                  JsonObjectBuilder json = new JsonObjectBuilder();
                  JsonElementBuildersKt.put(json, "object", "translation");
                  String text = (String) translated;
                  JsonElementBuildersKt.put(json, "text", text);
                  // An explicit source language is reported as the caller sent it
                  if (sourceLanguage != null) {
                     if (StringsKt.isBlank(sourceLanguage)) {
                        sourceLanguage = null;
                     }
                     if (sourceLanguage != null) {
                        sourceCode = sourceLanguage;
                     }
                  }
                  // With no explicit source, the detected language's code is reported.
                  // target_language is echoed as sent, or as an empty string when it was absent.
                  JsonElementBuildersKt.put(json, "source_language", sourceCode);
                  JsonElementBuildersKt.put(json, "target_language", targetLanguage);
                  String body = json.build().toString();
                  // Both counts are String.length values, so they count UTF-16 units, not code
                  // points.
                  long inputChars = input.length();
                  long outputChars = text.length();
                  // Throughput is input characters per second, and 0 when latency is not positive.
                  // For example, 500 chars in 250 ms gives 2000 chars/s.
                  double charsPerSecond = latencyMs > 0.0 ? input.length() * 1000.0 / latencyMs : 0.0;
                  TaskMetrics stats = new TaskMetrics(latencyMs, inputChars, outputChars, charsPerSecond, "chars/s");
                  return new TaskResult("application/json", body, null, stats);
               }
            }
            // Reached only when input is missing or blank.
            Errors.warn("input is missing");
            return null;
         }
         }
      } catch (Throwable thrown) {
         // Every Throwable is rethrown unchanged and never wrapped; the return type only lets the
         // call be written after throw.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      Unit unit = Unit.INSTANCE;
      switch (this.label) {
      case 0:
         // For labels 0, 4 and 5 the value is cast but create ignores it, because their argument
         // was fixed at construction.
         return ((TranslationTaskLambda) this.create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(unit);
      case 1:
         ((TranslationTaskLambda) this.create((Continuation) completion, (ProgressUpdate) value)).invokeSuspend(unit);
         return unit;
      case 2:
         return ((TranslationTaskLambda) this.create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(unit);
      case 3:
         ((TranslationTaskLambda) this.create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(unit);
         return unit;
      case 4:
         ((TranslationTaskLambda) this.create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(unit);
         return unit;
      default:
         return ((TranslationTaskLambda) this.create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(unit);
      }
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the same Throwable object is thrown and the method
      // never returns.
      throw (T) thrown;
   }
}
