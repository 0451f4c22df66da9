/*
 * Runs one of many small deferred jobs chosen by kind: delivering results to callbacks, removing
 * listeners and observers, creating or releasing camera surfaces and textures, refreshing the
 * camera list, binding the QR scanner's preview and analysis, and handling scanned text or frame
 * errors. A caller builds the task from a payload, a kind and a listener and posts it to run
 * later; run then casts both objects for that branch. The scanner branches share the activity's
 * finished flag, and its compareAndSet lets only the first finishing path set a result and finish
 * the activity. Branches that touch shared registries take those objects' own locks, not a lock of
 * this task.
 */
package unnamed;

import ai.minovel.provider.QrScannerActivity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.TotalCaptureResult;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * One Runnable shared by many posted callbacks. kind picks the branch, and payload and listener
 * are cast to the types that branch expects, so a mismatched pair throws ClassCastException when
 * run.
 */
public final class ScannerCallbackTask implements Runnable {
    /**
     * First argument of the branch; its type depends on kind, such as a session, a holder or the
     * scanner activity.
     */
    public final Object payload;
    /**
     * Branch selector; values 0 to 28 have their own case and any other value runs the frame-error
     * branch.
     */
    public final int kind;
    /**
     * Second argument of the branch, such as a callback, a completer or a value; case 19 accepts
     * null here.
     */
    public final Object listener;

    public ScannerCallbackTask(Object payload, int kind, Object listener) {
        this.kind = kind;
        this.payload = payload;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Hands the frame result to the callback on whatever thread runs this task.
                FrameResult frameResult = (FrameResult) this.payload;
                ((ResultCallback) this.listener).deliver(frameResult);
                return;
            }
            case 1: {
                CameraSessionHandle session = (CameraSessionHandle) this.payload;
                ImageListener imageListener = (ImageListener) this.listener;
                // The listener is removed from both the listener set and the token map, so neither
                // keeps it.
                ListenerRegistry registry = session.listeners;
                ((HashSet) registry.listeners).remove(imageListener);
                ((ArrayMap) registry.tokens).remove(imageListener);
                return;
            }
            case 2: {
                CameraSessionHandle session = (CameraSessionHandle) this.payload;
                CompleterHolder completerHolder = (CompleterHolder) this.listener;
                // Reads the session's current update id before building a fresh completer and its
                // future; the queued request is given that completer.
                long updateId = session.getUpdateId();
                CompleterHolder defaultCompleter = new CompleterHolder();
                defaultCompleter.cancellationFuture = new Tracker();
                WeakFutureAdapter cameraFuture = new WeakFutureAdapter(defaultCompleter);
                defaultCompleter.future = cameraFuture;
                // The tag starts as a class and becomes readable text only after enqueue succeeds;
                // for update id 7 it reads waitForSessionUpdateId:7.
                defaultCompleter.tag = StringUtils.class;
                try {
                    SessionUpdateRequest updateRequest = new SessionUpdateRequest(updateId, defaultCompleter);
                    session.enqueue(updateRequest);
                    defaultCompleter.tag = "waitForSessionUpdateId:" + updateId;
                } catch (Exception exception) {
                    // A failed enqueue fails the future with the same exception, so the caller's
                    // completer still gets an outcome.
                    cameraFuture.setException(exception);
                }
                // Whatever the inner future ends with is passed on to the caller's completer.
                FutureUtils.propagate(cameraFuture, completerHolder);
                return;
            }
            case 3: {
                CaptureResultListener resultListener = (CaptureResultListener) this.payload;
                TotalCaptureResult result = (TotalCaptureResult) this.listener;
                // Matches are gathered first and removed after the loop, since removing from the
                // HashSet while iterating it would throw ConcurrentModificationException.
                HashSet completed = new HashSet();
                HashSet pending = (HashSet) resultListener.pending;
                for (PendingCompletion completion : (HashSet<PendingCompletion>) pending) {
                    if (completion.matches(result)) {
                        completed.add(completion);
                    }
                }
                // removeAll runs only when something matched.
                if (!completed.isEmpty()) {
                    pending.removeAll(completed);
                }
                return;
            }
            case 4: {
                UseCaseController controller = (UseCaseController) this.payload;
                String useCaseId = (String) this.listener;
                // Marks the use case inactive but keeps pinned entries in the map; unpinned ones
                // are removed.
                controller.log("Use case " + useCaseId + " INACTIVE", null);
                Map<String, UseCaseEntry> map = (Map<String, UseCaseEntry>) ((LinkedHashMap) controller.state.useCases);
                if (map.containsKey(useCaseId)) {
                    UseCaseEntry entry = map.get(useCaseId);
                    entry.active = false;
                    if (!entry.pinned) {
                        map.remove(useCaseId);
                    }
                }
                // State is recomputed even when the id was not in the map.
                controller.updateState();
                return;
            }
            case 5:
                ((Dispatcher) this.payload).dispatch((DispatchEvent) this.listener);
                return;
            case 6: {
                Surface surface = (Surface) this.payload;
                SurfaceTexture texture = (SurfaceTexture) this.listener;
                // The surface is released before the texture that backs it.
                surface.release();
                texture.release();
                return;
            }
            case 7: {
                PresenceSource presenceSource = (PresenceSource) this.payload;
                CompleterHolder completerHolder = (CompleterHolder) this.listener;
                try {
                    // Each camera id becomes an entry holding a one-element id list; ids 0 and 1
                    // give two entries, logged joined by commas with a limit of -1, meaning no
                    // truncation.
                    String[] cameraIds = ((CameraIdProvider) presenceSource.source).getCameraIds();
                    ArrayList cameras = new ArrayList(cameraIds.length);
                    for (String id : cameraIds) {
                        cameras.add(new CameraEntry(CollectionsKt.<String[]>listOf(new String[]{id}), null));
                    }
                    Log.d("Camera2PresenceSrc", "[FetchData] Refreshed camera list: " + CollectionsKt.joinToString(cameras, ", ", "", "", -1, "...", null));
                    // Publishes the list with no error, then completes the caller's completer with
                    // the same list.
                    presenceSource.publish(cameras, null);
                    completerHolder.complete(cameras);
                    return;
                } catch (CameraAccessError error) {
                    // Only CameraAccessError is caught: the failure is published with a null list
                    // and also fails the completer, while other exceptions leave this task.
                    Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", error);
                    CameraFailure failure = new CameraFailure(error);
                    presenceSource.publish(null, failure);
                    completerHolder.fail(failure);
                    return;
                }
            }
            case 8: {
                ProviderScope scope = (ProviderScope) this.payload;
                Listener stateListener = (Listener) this.listener;
                // Registers the listener with the registry of the scope's root, not with the scope
                // itself.
                scope.getRoot().getRegistry().register(stateListener);
                return;
            }
            case 9: {
                CameraInfoHolder cameraInfo = (CameraInfoHolder) this.payload;
                StateObserver observer = (StateObserver) this.listener;
                cameraInfo.getStore().unregister(observer);
                return;
            }
            case 10: {
                ObserverRegistry registry = (ObserverRegistry) this.payload;
                ProviderScope scope = (ProviderScope) this.listener;
                // Under the registry's lock, removing the last observer completes the cleanup with
                // null and clears both cleanup and owner in the same step.
                synchronized (registry.lock) {
                    registry.observers.remove(scope);
                    if (registry.observers.isEmpty()) {
                        registry.cleanup.complete(null);
                        registry.cleanup = null;
                        registry.owner = null;
                    }
                }
                return;
            }
            case 11: {
                ScanSession scanSession = (ScanSession) this.payload;
                CompleterHolder completerHolder = (CompleterHolder) this.listener;
                ScanController controller = scanSession.controller;
                ScanSessionState sessionState = controller.state;
                // Clears frames, results, pending items, errors and the count together under the
                // state lock, then stops the handler.
                synchronized (sessionState.lock) {
                    sessionState.frames.clear();
                    sessionState.results.clear();
                    sessionState.pending.clear();
                    sessionState.errors.clear();
                    sessionState.count = 0;
                }
                controller.handler.stop();
                // Without a looper nothing else is torn down, but the completer still completes
                // with null.
                if (scanSession.looper != null) {
                    Executor executor = scanSession.executor;
                    if (executor instanceof ShutdownExecutor) {
                        ShutdownExecutor shutdownExecutor = (ShutdownExecutor) executor;
                        synchronized (shutdownExecutor.lock) {
                            // The pool is shut down under the executor's lock and only if not
                            // already shut down; other executor types are not touched.
                            if (!shutdownExecutor.pool.isShutdown()) {
                                shutdownExecutor.pool.shutdown();
                            }
                        }
                    }
                    // The looper quits after the pool shutdown has been requested.
                    scanSession.looper.quit();
                }
                completerHolder.complete(null);
                return;
            }
            case 12: {
                BaseActivity activity = (BaseActivity) this.payload;
                Action action = (Action) this.listener;
                // Posts an event carrying the action and the activity to the activity's
                // dispatcher.
                activity.dispatcher.post(new ActivityEvent(action, activity));
                return;
            }
            case 13: {
                OutputSurfaceHolder outputHolder = (OutputSurfaceHolder) this.payload;
                RenderTarget renderTarget = (RenderTarget) this.listener;
                // Creates the target's surface, installs it on the texture holder and records it
                // in the surfaces map under its render target.
                Surface surface = renderTarget.createSurface(outputHolder.config, new TaggedListener(outputHolder, 1, renderTarget));
                outputHolder.textureHolder.setSurface(surface);
                outputHolder.surfaces.put(renderTarget, surface);
                return;
            }
            case 14: {
                OutputSurfaceHolder outputHolder = (OutputSurfaceHolder) this.payload;
                SurfaceOutputRequest request = (SurfaceOutputRequest) this.listener;
                // The pending count rises before any surface exists.
                outputHolder.pendingCount++;
                TextureHolder textureHolder = outputHolder.textureHolder;
                // The display and EGL context are checked before a SurfaceTexture is made on the
                // holder's texture id.
                Checks.check(textureHolder.display, true);
                Checks.checkNotNull(textureHolder.eglContext);
                int textureId = textureHolder.textureId;
                SurfaceTexture texture = new SurfaceTexture(textureId);
                Size size = request.size;
                // The buffer takes the request size; a 1280x720 request gives a 1280x720 buffer.
                texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface surface = new Surface(texture);
                SurfaceConfig config = outputHolder.config;
                SurfaceCallback callback = new SurfaceCallback(outputHolder, 2, request);
                // The request is configured with its callback before the surface is provided; the
                // release callback holds the texture and the surface.
                request.configure(config, callback);
                request.provideSurface(surface, config, new SurfaceReleaseCallback(outputHolder, request, texture, surface));
                // New frames are reported to the holder on its handler's thread.
                texture.setOnFrameAvailableListener(outputHolder, outputHolder.handler);
                return;
            }
            case 15: {
                DeferredSurface deferredSurface = (DeferredSurface) this.payload;
                String stackTrace = (String) this.listener;
                try {
                    // Blocks the running thread until the surface's termination future finishes.
                    deferredSurface.terminationFuture.get();
                    // On normal termination the alive count drops by one and is logged with the
                    // total use count.
                    deferredSurface.logStatus("Surface terminated", DeferredSurface.ALIVE_COUNT.decrementAndGet(), DeferredSurface.TOTAL_USE_COUNT.get());
                    return;
                } catch (Exception e) {
                    // Any failure logs the stack trace captured earlier, then throws with the
                    // closed flag and use count read under the surface's lock.
                    Logs.warn("DeferrableSurface", "Unexpected surface termination for " + deferredSurface + "\nStack Trace:\n" + stackTrace);
                    synchronized (deferredSurface.lock) {
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", deferredSurface, deferredSurface.closed, deferredSurface.useCount), e);
                    }
                }
            }
            case 16: {
                SurfaceTextureHolder textureBinding = (SurfaceTextureHolder) this.payload;
                SurfaceOutputRequest request = (SurfaceOutputRequest) this.listener;
                // Same flow as case 14, except that the request's preview flag picks the texture.
                textureBinding.pendingCount++;
                TextureConfig textureConfig = textureBinding.textureConfig;
                boolean isOesTexture = request.isPreview;
                Size size = request.size;
                Checks.check(textureConfig.display, true);
                Checks.checkNotNull(textureConfig.eglContext);
                // A preview request uses the OES texture id, any other request the regular texture
                // id.
                int textureId = isOesTexture ? textureConfig.oesTextureId : textureConfig.textureId;
                SurfaceTexture texture = new SurfaceTexture(textureId);
                texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface surface = new Surface(texture);
                request.provideSurface(surface, textureBinding.config, new PreviewSurfaceCallback(textureBinding, texture, surface));
                // A preview texture is only stored; a non-preview texture is stored and also gets
                // the frame-available listener on the holder's handler.
                if (isOesTexture) {
                    textureBinding.previewTexture = texture;
                    return;
                } else {
                    textureBinding.textures = texture;
                    texture.setOnFrameAvailableListener(textureBinding, textureBinding.handler);
                    return;
                }
            }
            case 17: {
                SurfaceTextureHolder textureBinding = (SurfaceTextureHolder) this.payload;
                RenderTarget renderTarget = (RenderTarget) this.listener;
                // Same as case 13 for a texture binding: the created surface goes to its texture
                // config and to the surfaces map.
                Surface surface = renderTarget.createSurface(textureBinding.config, new TaggedListener(textureBinding, 2, renderTarget));
                textureBinding.textureConfig.setSurface(surface);
                textureBinding.surfaces.put(renderTarget, surface);
                return;
            }
            case 18:
                ((PendingContinuation) this.payload).resumeWith((CoroutineContextValue) this.listener);
                return;
            case 19: {
                RefCountedImageReader reader = (RefCountedImageReader) this.payload;
                RefCountedImageReader otherReader = (RefCountedImageReader) this.listener;
                // The first reader is always asked to close; the second only when present.
                reader.requestClose();
                if (otherReader != null) {
                    otherReader.requestClose();
                    return;
                }
                return;
            }
            case 20: {
                DataHolder dataHolder = (DataHolder) this.payload;
                PresenceSource presenceSource = (PresenceSource) this.listener;
                // Items go through a HashSet, so duplicates are dropped and order is lost; items
                // a, a, b publish two entries in no fixed order, and a null holder publishes an
                // empty list.
                Set cameras = new HashSet<>();
                if (dataHolder != null) {
                    cameras.addAll(dataHolder.items);
                }
                presenceSource.publish(new ArrayList(cameras), null);
                return;
            }
            // The payload is a map entry whose key is the observer; the event's value is passed to
            // it.
            case 21:
                ((ValueObserver) ((Map.Entry) this.payload).getKey()).onChanged(((EventPayload) this.listener).value);
                return;
            case 22: {
                ObserverPair context = (ObserverPair) this.payload;
                Receiver receiver = (Receiver) this.listener;
                // Reads the holder's current event; with none, the receiver gets nothing.
                EventPayload event = (EventPayload) ((ValueHolder) context.second).get();
                if (event != null) {
                    receiver.receive(event.value);
                    return;
                }
                return;
            }
            case 23: {
                CacheSource mediator = (CacheSource) this.payload;
                LiveSource source = (LiveSource) this.listener;
                // Wraps the mediator in a fresh observer; a null source fails and adds nothing.
                MediatorObserver onChanged = new MediatorObserver(3, mediator);
                ObserverWrapper observer = new ObserverWrapper(1, onChanged);
                if (source == null) {
                    FunctionWrapper.fail("source cannot be null");
                    return;
                }
                ObserverEntry newEntry = new ObserverEntry(source, observer);
                AbstractCache cache = mediator.cache;
                // Looks up the source in the linked cache; a missing source is appended at the
                // tail, and in an empty cache the new entry becomes both head and tail, with size
                // going from 0 to 1.
                CacheEntry existing = cache.get(source);
                ObserverEntry existingEntry = existing != null ? (ObserverEntry) existing.value : null;
                if (existingEntry == null) {
                    CacheEntry added = new CacheEntry(source, newEntry);
                    cache.size++;
                    CacheEntry tail = cache.tail;
                    if (tail == null) {
                        cache.head = added;
                        cache.tail = added;
                    } else {
                        tail.next = added;
                        added.previous = tail;
                        cache.tail = added;
                    }
                } else if (existingEntry.observer != observer) {
                    // An existing entry with a different observer only warns and returns.
                    Errors.warn("This source was already added with the different observer");
                    return;
                }
                // Only a newly added source starts observing, and only while the mediator's count
                // is above 0.
                if (existingEntry == null && mediator.count > 0) {
                    source.observeForever(newEntry);
                    return;
                }
                return;
            }
            case 24: {
                DownloadTask downloadTask = (DownloadTask) this.payload;
                ((ResultCallback) this.listener).deliver(downloadTask);
                return;
            }
            case 25:
                ((SurfaceRequestHandler) this.payload).provide((SurfaceOutputRequest) this.listener);
                return;
            case 26: {
                PreviewBinding previewBinding = (PreviewBinding) this.payload;
                SurfaceOutputRequest request = (SurfaceOutputRequest) this.listener;
                ((CameraXPreviewView) previewBinding.target).surfaceProvider.provide(request);
                return;
            }
            case 27: {
                QrScannerActivity activity = (QrScannerActivity) this.payload;
                CameraManagerFuture cameraManagerFuture = (CameraManagerFuture) this.listener;
                try {
                    // Blocks until the provider future finishes; any throwable in this branch,
                    // including an unset view, executor or button, goes to the catch below.
                    activity.cameraProvider = (CameraManagerHolder) cameraManagerFuture.get();
                    ConfigBuilder previewBuilder = new ConfigBuilder(5);
                    // The preview config is built and bound before the preview use case is made
                    // from it.
                    PreviewSettings previewConfig = new PreviewSettings(ConfigFactory.build(previewBuilder.config));
                    UseCases.bind(previewConfig);
                    PreviewUseCase preview = new PreviewUseCase(previewConfig);
                    preview.captureMode = PreviewUseCase.MODE_DEFAULT;
                    CameraXPreviewView previewView = activity.cameraView;
                    if (previewView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("previewView");
                        throw null;
                    }
                    preview.setSurfaceProvider(previewView.getSurfaceProvider());
                    ConfigBuilder analysisBuilder = new ConfigBuilder(3);
                    // The analysis config gets one option set before it is built.
                    analysisBuilder.config.insertOption(AnalysisSettings.OPTION_KEY, 0);
                    AnalysisSettings analysisConfig = new AnalysisSettings(ConfigFactory.build(analysisBuilder.config));
                    UseCases.bind(analysisConfig);
                    ImageAnalysisUseCase imageAnalysis = new ImageAnalysisUseCase(analysisConfig);
                    ExecutorService executor = activity.executor;
                    if (executor == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("analysisExecutor");
                        throw null;
                    }
                    // the torch button stays hidden unless the bound camera has a flash unit
                    int torchVisibility = 4;
                    FrameAnalyzer analyzer = new FrameAnalyzer(4, activity);
                    // Under the analysis lock, an existing holder receives a wrapped analyzer and
                    // the executor under its own lock; initialize runs only while no callback is
                    // set, before the callback is assigned.
                    synchronized (imageAnalysis.lock) {
                        AnalyzerHolder analyzerHolder = imageAnalysis.holder;
                        if (analyzerHolder != null) {
                            FrameAnalyzer wrappedAnalyzer = new FrameAnalyzer(1, analyzer);
                            synchronized (analyzerHolder.lock) {
                                analyzerHolder.analyzer = wrappedAnalyzer;
                                analyzerHolder.executor = executor;
                            }
                        }
                        if (imageAnalysis.callback == null) {
                            imageAnalysis.initialize();
                        }
                        imageAnalysis.executor = executor;
                        imageAnalysis.callback = analyzer;
                    }
                    CameraManagerHolder cameraSession = activity.cameraProvider;
                    if (cameraSession != null) {
                        // All use cases are unbound before preview and analysis are bound to the
                        // back camera for the activity's lifecycle; with no provider, camera stays
                        // null and the torch stays hidden.
                        cameraSession.provider.unbindAll();
                    }
                    CameraManagerHolder boundSession = activity.cameraProvider;
                    FrameListener camera = boundSession != null ? boundSession.bindToLifecycle(activity, CameraSelectors.BACK, preview, imageAnalysis) : null;
                    activity.camera = camera;
                    View torchButton = activity.flashButton;
                    if (torchButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("torchButton");
                        throw null;
                    }
                    if (camera != null) {
                        CameraInfoHolder cameraInfo = camera.getCameraInfo();
                        if (cameraInfo != null && ((CameraInfoImpl) cameraInfo).flashInfo.hasFlashUnit()) {
                            // 0 is View.VISIBLE; the starting value 4 is View.INVISIBLE.
                            torchVisibility = 0;
                        }
                    }
                    torchButton.setVisibility(torchVisibility);
                    return;
                } catch (Throwable error) {
                    String message = error.getMessage();
                    // A null message reads as unknown error.
                    String errorText = "Could not open camera: " + (message != null ? message : "unknown error");
                    // compareAndSet lets only the first finishing path set the result; here result
                    // 0 (RESULT_CANCELED) carries the error text as an extra.
                    if (activity.finished.compareAndSet(false, true)) {
                        activity.setResult(0, new Intent().putExtra("ompera_scanner_error", errorText));
                        activity.finish();
                        return;
                    }
                    return;
                }
            }
            case 28: {
                QrScannerActivity activity = (QrScannerActivity) this.payload;
                String scannedText = (String) this.listener;
                // Scans that arrive after the activity finished are ignored.
                if (activity.finished.get()) {
                    return;
                }
                // A parsed credential finishes the activity once, with result -1 (RESULT_OK) and
                // the scanned text as the extra.
                if (ProviderPairingParser.parseCredential(scannedText) != null) {
                    if (activity.finished.compareAndSet(false, true)) {
                        activity.setResult(-1, new Intent().putExtra("ompera_pairing_payload", scannedText));
                        activity.finish();
                        return;
                    }
                    return;
                }
                // Any other text only changes the hint, so the activity stays open; an unset hint
                // view throws instead.
                TextView statusText = activity.hintView;
                if (statusText != null) {
                    statusText.setText("This is not an Sampleware pairing QR code. Open Workspace \u2192 Devices.");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("statusText");
                    throw null;
                }
            }
            default: {
                QrScannerActivity activity = (QrScannerActivity) this.payload;
                Throwable error = (Throwable) this.listener;
                // Any kind not listed lands here. Frame errors only update the hint while the
                // activity is unfinished, and a null message shows "unknown error".
                if (activity.finished.get()) {
                    return;
                }
                TextView statusText = activity.hintView;
                if (statusText != null) {
                    String message = error.getMessage();
                    statusText.setText("Could not read the frame: " + (message != null ? message : "unknown error"));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("statusText");
                    throw null;
                }
            }
        }
    }
}
