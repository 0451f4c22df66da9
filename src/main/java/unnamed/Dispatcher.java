/*
 * Packs many unrelated roles into one final class. The int kind and the constructor used decide
 * what the two untyped slots first and second hold, and each method casts them back to the types
 * its own role expects. Roles include a polynomial over a modulo-929 field (kind 3), a per-camera
 * use-case attach table (kind 25), a camera stream-spec resolver (kind 16), a memory-quota
 * estimator backed by stored peak readings (kind 4), a key-to-id registry (kind 22), a WebSocket
 * upgrade handler, an event-store query and many type-system operations that forward to
 * TypeSystemImpl. Callback methods such as onSuccess, onFailure, load, process and toString switch
 * on kind to pick their branch. An instance must only be used through the methods of its own role,
 * because the casts assume that slot layout.
 */
package unnamed;

import ai.minovel.provider.MainActivity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.Pair;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk;
import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk;
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk;

import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.serialization.json.JsonObject;

import okhttp3.Headers;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class Dispatcher
        implements
        TransactionBlock, TypeOperations, TypeCheckerOperations, ResultCallback,
        ValueProvider, SqlFunction, TaskRuntime, CompletionListener {

    /**
     * Role selector, fixed at construction; the switch-based methods read it to decide how to
     * interpret first and second.
     */
    public final int kind;
    /**
     * Role-specific state whose type depends on kind, for example the ModulusField of a
     * polynomial, the camera id of an attach table or the file map of the kind 20 role.
     */
    public Object first;
    /**
     * Second role-specific slot, for example the coefficient array of a polynomial, the
     * LinkedHashMap of attach entries, or a display label returned by getDisplayName.
     */
    public Object second;

    /**
     * Kind 15 caches two device-quirk lookups. Kind 22 sets up the id registry that getIdForKey
     * reads. Kind 29 creates the two synchronized weak maps that notifyListeners copies under
     * their own locks. Every other kind leaves both slots null.
     */
    public Dispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            case 15:
                this.first = (ImageCaptureFailedForSpecificCombinationQuirk) CoreDeviceQuirks.QUIRKS
                        .get(ImageCaptureFailedForSpecificCombinationQuirk.class);
                this.second = (PreviewGreenTintQuirk) CoreDeviceQuirks.QUIRKS.get(PreviewGreenTintQuirk.class);
                return;
            case 22:
                this.first = new ConcurrentHashMap<>();
                this.second = new AtomicInteger(0);
                return;
            case 29:
                this.first = Collections.synchronizedMap(new WeakHashMap<>());
                this.second = Collections.synchronizedMap(new WeakHashMap<>());
                return;
            default:
                return;
        }
    }

    /**
     * Returns the shared AttributeSet.EMPTY for an empty list, so empty inputs never allocate; any
     * other list is handed to a new AttributeSet.
     */
    public static AttributeSet ofList(List list) {
        if (list.isEmpty()) {
            return AttributeSet.EMPTY;
        }
        return new AttributeSet(list);
    }

    /**
     * Looks up the file stored under the key ukr.traineddata in the parent's map and returns the
     * absolute path of that file's grandparent directory. For example,
     * /a/b/tessdata/ukr.traineddata yields /a/b. A missing entry, or a file with fewer than two
     * ancestor directories, is reported with "Required value was null."
     */
    public static final String getTessdataDir(Dispatcher parent) {
        File file = (File) ((Map) parent.first).get("ukr.traineddata");
        File tessdataDir;
        File baseDir;
        if (file != null && (tessdataDir = file.getParentFile()) != null) {
            baseDir = tessdataDir.getParentFile();
        } else {
            baseDir = null;
        }
        if (baseDir != null) {
            String absolutePath = baseDir.getAbsolutePath();
            // A getClass() call whose result is discarded works as a null check here and
            // throughout the class: it throws NullPointerException on a null reference and does
            // nothing otherwise.
            absolutePath.getClass();
            return absolutePath;
        }
        Exceptions.throwIllegalArgument("Required value was null.");
        return null;
    }

    /**
     * Builds a 400 response whose JSON body is an error object with code and type both set to
     * invalid_request_error and message set to the argument. LinkedHashMap keeps that key order in
     * the serialized text. The metrics are zeroed because no work was done. The parent argument is
     * not read.
     */
    public static final TaskResult buildErrorResponse(Dispatcher parent, String message) {
        Map body = new LinkedHashMap<>();
        LinkedHashMap error = new LinkedHashMap<>();
        Chains.putString("invalid_request_error", "code", error);
        Chains.putString("invalid_request_error", "type", error);
        Chains.putString(message, "message", error);
        body.put("error", new JsonObject(error));
        String json = new JsonObject(body).toString();
        // Zero throughput, zero counts and a chars/s unit, so error responses still carry a
        // well-formed metrics object.
        TaskMetrics stats = new TaskMetrics(0.0, 0L, 0L, 0.0, "chars/s");
        return new TaskResult("application/json", json, null, stats, 400);
    }

    @Override
    public boolean identicalArguments(SimpleTypeRef a, SimpleTypeRef b) {
        return TypeSystemImpl.identicalArguments(a, b);
    }

    /**
     * Appends a "name=value" entry to the list in first; toString for kind 7 joins these entries,
     * so appendParam(3, "size") later renders as size=3 inside the braces.
     */
    public void appendParam(Object value, String name) {
        String entry = TextUtil.concat(name, "=", String.valueOf(value));
        ((ArrayList) this.first).add(entry);
    }

    /**
     * Opens a transaction on the uploader's event store and runs a kind 12 instance inside it.
     * That instance's apply method receives the SQLiteDatabase and returns the events of this
     * context.
     */
    @Override
    public Object execute() {
        Uploader request = (Uploader) this.first;
        EventContext context = (EventContext) this.second;
        EventStore store = (EventStore) request.store;
        store.getClass();
        // The argument order matches the (first, kind, second) constructor, so apply later finds
        // the store in first and the context in second.
        return (Iterable) store.inTransaction(new Dispatcher(store, 12, context));
    }

    /**
     * Produces a stream spec for each use case plus a session limit. Already attached use cases
     * keep their attached spec unless the camera's combination table reassigns one. New use cases
     * receive specs chosen from their supported output sizes. The second slot must already hold a
     * SurfaceManager; the CameraContext constructor leaves it null, which fails with "Required
     * value was null."
     */
    public StreamSpecResult computeStreamSpecs(int cameraMode, CameraDetails cameraInfo, ArrayList newUseCases,
            ArrayList attachedUseCases, CameraConfigImpl cameraConfig, Range targetFrameRate,
            boolean featureCombination) {
        cameraInfo.getClass();
        cameraConfig.getClass();
        targetFrameRate.getClass();
        ArrayList attachedSurfaces = new ArrayList<>();
        String cameraId = cameraInfo.getCameraId();
        cameraId.getClass();
        Map specsByUseCase = new LinkedHashMap<>();
        Map useCasesBySurface = new LinkedHashMap<>();
        // Describes each attached use case as an AttachedSurface (format, resolution, dynamic
        // range, capture types, options, session type, frame rate, strict flag). Two maps are
        // filled: use case to spec, and surface to use case. The second map later maps resolved
        // attached specs back to their use cases.
        for (UseCaseNode useCase : (ArrayList<UseCaseNode>) attachedUseCases) {
            StreamSettings streamSpec = useCase.attachedStreamSpec;
            // An attached use case must carry a spec and a resolution; either missing aborts the
            // whole computation with an IllegalArgument failure.
            if (streamSpec != null) {
                SurfaceManager surfaceManager = (SurfaceManager) this.second;
                if (surfaceManager != null) {
                    int imageFormat = useCase.currentConfig.getInputFormat();
                    StreamSettings attachedSpec = useCase.attachedStreamSpec;
                    Size resolution;
                    if (attachedSpec != null) {
                        resolution = attachedSpec.resolution;
                    } else {
                        resolution = null;
                    }
                    if (resolution != null) {
                        DynamicRangeProfile profile = useCase.currentConfig.getDynamicRangeProfile();
                        CameraSurfaceCombinations combinations =
                                (CameraSurfaceCombinations) surfaceManager.combinationsByCamera.get(cameraId);
                        boolean found = combinations != null;
                        // The camera id must appear in the manager's combination table, otherwise
                        // checkArgument fails with the id in the message.
                        Checks.checkArgument("No such camera id in supported combination list: ".concat(cameraId), found);
                        SurfaceSizes sizes = combinations.getSurfaceSizes(imageFormat);
                        DynamicRangeProfile defaultProfile = SurfaceConfig.DEFAULT_PROFILE;
                        SurfaceConfig surfaceConfig = SurfaceConfigs.create(imageFormat, resolution, sizes, cameraMode,
                                TableSource.CAPTURE_SESSION_TABLES, profile);
                        int inputFormat = useCase.currentConfig.getInputFormat();
                        StreamSettings currentSpec = useCase.attachedStreamSpec;
                        Size surfaceSize;
                        if (currentSpec != null) {
                            surfaceSize = currentSpec.resolution;
                        } else {
                            surfaceSize = null;
                        }
                        surfaceSize.getClass();
                        DynamicRangeSpec dynamicRange = streamSpec.dynamicRange;
                        ArrayList captureTypes = UseCaseUtils.captureTypesOf(useCase);
                        ConfigOptions implementationOptions = streamSpec.implementationOptions;
                        int sessionType = (Integer) useCase.currentConfig.retrieveOption(UseCaseSettings.OPTION_SESSION_TYPE, 0);
                        ConfigReader currentConfig = useCase.currentConfig;
                        Range unspecified = StreamSettings.FRAME_RATE_UNSPECIFIED;
                        // The option falls back to FRAME_RATE_UNSPECIFIED, so a null here only
                        // occurs if the option was stored explicitly as null.
                        Range frameRate = (Range) currentConfig.retrieveOption(UseCaseSettings.OPTION_TARGET_FRAME_RATE, unspecified);
                        if (frameRate != null) {
                            Boolean strict = (Boolean) useCase.currentConfig.retrieveOption(
                                    UseCaseSettings.OPTION_STRICT_FRAME_RATE, Boolean.FALSE);
                            Objects.requireNonNull(strict);
                            boolean strictFrameRate = strict;
                            AttachedSurface surface = new AttachedSurface(surfaceConfig, inputFormat, surfaceSize,
                                    dynamicRange, captureTypes, implementationOptions, sessionType, frameRate,
                                    strictFrameRate);
                            attachedSurfaces.add(surface);
                            useCasesBySurface.put(surface, useCase);
                            specsByUseCase.put(useCase, streamSpec);
                            continue;
                        }
                        Exceptions.throwIllegalArgument("Required value was null.");
                        return null;
                    }
                    Exceptions.throwIllegalArgument(
                            "Attached surface resolution cannot be null for already attached use cases.");
                    return null;
                }
                Exceptions.throwIllegalState("Required value was null.");
                return null;
            }
            Exceptions.throwIllegalArgument("Attached stream spec cannot be null for already attached use cases.");
            return null;
        }
        // The two maps travel together as a Pair: first is the attached specs, second is the
        // surface-to-use-case lookup.
        Pair pair = new Pair<>(specsByUseCase, useCasesBySurface);
        Object surfaceMapping = pair.second;
        surfaceMapping.getClass();
        Map useCasesByAttachedSurface = (Map) surfaceMapping;
        // Pairs each new use case with its extended and camera configs, taking the config factory
        // from the camera config (ConfigFactory.EMPTY when absent) and the CameraContext in first.
        HashMap configPairs = StreamSpecUtils.resolveConfigs(newUseCases,
                (ConfigFactory) cameraConfig.retrieveOption(CameraConfigImpl.OPTION_CONFIG_FACTORY, ConfigFactory.EMPTY),
                (CameraContext) this.first, targetFrameRate);
        String resolvedCameraId = cameraInfo.getCameraId();
        resolvedCameraId.getClass();
        Map newSpecs = new LinkedHashMap<>();
        int sessionLimit;
        // With no new use cases nothing is resolved, and the session limit is Integer.MAX_VALUE,
        // which leaves the limit open.
        if (!newUseCases.isEmpty()) {
            LinkedHashMap useCasesByConfig = new LinkedHashMap<>();
            LinkedHashMap sizesByConfig = new LinkedHashMap<>();
            Rect rect = null;
            try {
                rect = cameraInfo.getSensorRect();
            } catch (NullPointerException e) {
                // the sensor rect may be unavailable
            }
            // Without a sensor rect the resolver receives a null size.
            Size sensorSize = rect != null ? RectUtils.toSize(rect) : null;
            OutputResolver resolver = new OutputResolver(cameraInfo, sensorSize);
            boolean hasStreamUsage = false;
            for (UseCaseNode useCase : (ArrayList<UseCaseNode>) newUseCases) {
                Object value = configPairs.get(useCase);
                if (value != null) {
                    ConfigPair configs = (ConfigPair) value;
                    // Merges the use case's configs for this camera; the merged config keys both
                    // the use-case lookup and its list of supported sizes.
                    UseCaseSettings merged = useCase.mergeConfigs(cameraInfo, configs.extendedConfig, configs.cameraConfig);
                    merged.getClass();
                    useCasesByConfig.put(merged, useCase);
                    sizesByConfig.put(merged, resolver.getSupportedSizes(merged));
                    // Any merged config reporting stream usage 2 sets hasStreamUsage, which is
                    // passed on to resolveSpecs.
                    if (merged.getStreamUsage() == 2) {
                        hasStreamUsage = true;
                    }
                    continue;
                }
                Exceptions.throwIllegalArgument("Required value was null.");
                return null;
            }
            SurfaceManager surfaceManager = (SurfaceManager) this.second;
            if (surfaceManager == null) {
                Exceptions.throwIllegalState("Required value was null.");
                return null;
            }
            Set surfaces = useCasesByAttachedSurface.keySet();
            // The existing surfaces are passed in the insertion order of the attached use cases,
            // since LinkedHashMap preserves it.
            ArrayList existingSurfaces = new ArrayList<>(surfaces);
            Iterator iterator = newUseCases.iterator();
            boolean streamSharing;
            // Stops at the first new use case that isStreamSharing accepts; streamSharing stays
            // false when none does or the list is empty.
            while (true) {
                if (!iterator.hasNext()) {
                    streamSharing = false;
                    break;
                }
                if (StreamSpecUtils.isStreamSharing((UseCaseNode) iterator.next())) {
                    streamSharing = true;
                    break;
                }
            }
            // Fails when no new use case produced a merged config; with a non-empty input this
            // cannot happen, because a missing config pair already aborts above.
            Checks.checkArgument("No new use cases to be bound.", !sizesByConfig.isEmpty());
            CameraSurfaceCombinations combinations =
                    (CameraSurfaceCombinations) surfaceManager.combinationsByCamera.get(resolvedCameraId);
            boolean found = combinations != null;
            Checks.checkArgument("No such camera id in supported combination list: ".concat(resolvedCameraId), found);
            SpecResolution resolution = combinations.resolveSpecs(cameraMode, existingSurfaces, sizesByConfig,
                    hasStreamUsage, streamSharing, featureCombination);
            HashMap specsForNew = resolution.newSpecs;
            HashMap specsForAttached = resolution.attachedSpecs;
            sessionLimit = resolution.sessionLimit;
            // Each new use case must receive a spec from the resolution; a missing one aborts.
            for (Map.Entry entry : (Set<Map.Entry>) useCasesByConfig.entrySet()) {
                Object useCase = entry.getValue();
                Object spec = specsForNew.get(entry.getKey());
                if (spec != null) {
                    newSpecs.put(useCase, spec);
                    continue;
                }
                Exceptions.throwIllegalArgument("Required value was null.");
                return null;
            }
            // Specs the resolution assigns to attached surfaces are mapped back to their use
            // cases. A surface not found in the lookup is skipped silently, while a known surface
            // mapped to a null use case aborts.
            for (Map.Entry entry : (Set<Map.Entry>) specsForAttached.entrySet()) {
                if (useCasesByAttachedSurface.containsKey(entry.getKey())) {
                    Object useCase = useCasesByAttachedSurface.get(entry.getKey());
                    if (useCase != null) {
                        newSpecs.put(useCase, entry.getValue());
                        continue;
                    }
                    Exceptions.throwIllegalArgument("Required value was null.");
                    return null;
                }
            }
        } else {
            sessionLimit = Integer.MAX_VALUE;
        }
        Object attachedMapping = pair.first;
        attachedMapping.getClass();
        Map attachedSpecs = (Map) attachedMapping;
        // Attached specs are inserted first and the new or reassigned specs after, so for the same
        // use case the resolved spec wins. For example, attached A→S1 with resolution giving A's
        // surface S2 returns A→S2.
        AbstractMap allSpecs = new LinkedHashMap<>(attachedSpecs);
        allSpecs.putAll(newSpecs);
        return new StreamSpecResult(allSpecs, sessionLimit);
    }

    @Override
    public TypeParameterRef getParameter(TypeConstructorRef constructor, int index) {
        return TypeSystemImpl.getParameter(constructor, index);
    }

    /**
     * Detaches a back callback from its dispatcher and clears the in-progress callback if it is
     * this one. The callback's list then drops this cancellable. The enabled-changed listener
     * fires once and is cleared, so a repeated cancel does not fire it again.
     */
    public void cancel() {
        BackDispatcher dispatcher = (BackDispatcher) this.second;
        CallbackDeque callbacks = dispatcher.callbacks;
        BackCallback callback = (BackCallback) this.first;
        callbacks.remove(callback);
        if (Intrinsics.areEqual(dispatcher.inProgressCallback, callback)) {
            dispatcher.inProgressCallback = null;
        }
        callback.cancellables.remove(this);
        ChangeListener listener = callback.enabledChangedListener;
        if (listener != null) {
            listener.onChanged();
        }
        callback.enabledChangedListener = null;
    }

    @Override
    public boolean isAnyConstructor(TypeConstructorRef constructor) {
        return TypeSystemImpl.isAnyConstructor(constructor);
    }

    /**
     * Both constructors must be TypeConstructorImpl, otherwise "Failed requirement." is raised.
     * They count as equal when TypeSystemImpl says so, when the rule in second says so, or when
     * the optional map in first links either one to the other. For example, with map {A→B}, both
     * (A, B) and (B, A) return true.
     */
    @Override
    public boolean areEqualTypeConstructors(TypeConstructorRef capturedType, TypeConstructorRef otherCapturedType) {
        capturedType.getClass();
        otherCapturedType.getClass();
        if (capturedType instanceof TypeConstructorImpl) {
            if (otherCapturedType instanceof TypeConstructorImpl) {
                if (!TypeSystemImpl.areEqualTypeConstructors(capturedType, otherCapturedType)) {
                    TypeConstructorImpl capturedType1 = (TypeConstructorImpl) capturedType;
                    TypeConstructorImpl capturedType2 = (TypeConstructorImpl) otherCapturedType;
                    Map supertypes = (Map) this.first;
                    // The supertype map may be null (the kind 10 constructor accepts any HashMap);
                    // the rule is then the last test before false.
                    if (!((ConstructorEqualityRule) this.second).areEqual(capturedType1, capturedType2)) {
                        if (supertypes != null) {
                            TypeConstructorImpl firstSuper = (TypeConstructorImpl) supertypes.get(capturedType1);
                            TypeConstructorImpl secondSuper = (TypeConstructorImpl) supertypes.get(capturedType2);
                            if (firstSuper != null && firstSuper.equals(capturedType2)
                                    || secondSuper != null && secondSuper.equals(capturedType1)) {
                                return true;
                            }
                        }
                        return false;
                    }
                }
                return true;
            }
            Exceptions.throwIllegalArgument("Failed requirement.");
            return false;
        }
        Exceptions.throwIllegalArgument("Failed requirement.");
        return false;
    }

    /**
     * Evaluates the polynomial at x in the field. Coefficients are stored highest degree first. x
     * = 0 returns the constant term, x = 1 sums every coefficient, and other x use Horner's rule.
     * For [2,3,5] (2x²+3x+5) at x = 2: start 2, then 2·2+3 = 7, then 7·2+5 = 19.
     */
    public int evaluateAt(int x) {
        ModulusField field = (ModulusField) this.first;
        int[] coefficients = (int[]) this.second;
        int i = 0;
        if (x == 0) {
            return getCoefficient(0);
        }
        int j = 1;
        if (x == 1) {
            int length = coefficients.length;
            int sum = 0;
            for (; i < length; i++) {
                sum = field.add(sum, coefficients[i]);
            }
            return sum;
        }
        int result = coefficients[0];
        int length = coefficients.length;
        for (; j < length; j++) {
            result = field.add(field.multiply(x, result), coefficients[j]);
        }
        return result;
    }

    @Override
    public boolean isNotNullClassType(SimpleTypeRef type) {
        type.getClass();
        // True only for a class type constructor that is not marked nullable.
        return TypeSystemImpl.isClassTypeConstructor(typeConstructorOf(type)) && !TypeSystemImpl.isMarkedNullable(type);
    }

    /**
     * Runs the caller's action on a fresh scope, which fills in the parameter and return pairs
     * (descriptor, qualifier info). It then stores the qualifiers under a key built as
     * Class.name(params)return in the collector held in second. A signature already present is
     * replaced, because Map.put overwrites.
     */
    public void addMethodSignature(String name, String descriptor, ScopeAction action) {
        Map signatures = ((SignatureCollector) this.second).signatures;
        MethodSignatureScope scope = new MethodSignatureScope(this, name, descriptor);
        action.invoke(scope);
        String className = (String) this.first;
        ArrayList parameters = scope.parameters;
        ArrayList parameterDescriptors = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parameters, 10));
        for (kotlin.Pair pair : (ArrayList<kotlin.Pair>) parameters) {
            parameterDescriptors.add((String) pair.getFirst());
        }
        String returnType = (String) scope.returnType.getFirst();
        returnType.getClass();
        String signature = className + "." + new StringBuilder().append(name).append('(')
                .append(CollectionsKt.joinToString(parameterDescriptors, "", "", "", -1, "...", JoinTransforms.AS_STRING))
                .append(')').append(returnType.length() > 1 ? CommonUtils.wrapWith(';', "L", returnType) : returnType)
                .toString();
        TypeQualifierInfo returnQualifiers = (TypeQualifierInfo) scope.returnType.getSecond();
        ArrayList parameterQualifiers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parameters, 10));
        for (kotlin.Pair pair : (ArrayList<kotlin.Pair>) parameters) {
            parameterQualifiers.add((TypeQualifierInfo) pair.getSecond());
        }
        signatures.put(signature, new MethodTypeInfo(returnQualifiers, parameterQualifiers, scope.typeFlags));
    }

    @Override
    public boolean isCapturedType(SimpleTypeRef type) {
        SimpleTypeImpl simple = TypeSystemImpl.asSimpleType(type);
        // Non-simple types are never captured; simple ones have a definitely-not-null wrapper
        // unwrapped before the capture test.
        return (simple != null ? TypeSystemImpl.asCapturedType(this, asNullableType(simple)) : null) != null;
    }

    /**
     * Collects the session configs of entries that are both active and attached, in insertion
     * order, and logs their ids with the camera id from first.
     */
    public SessionConfigBuilder getActiveAttachState() {
        SessionConfigBuilder builder = new SessionConfigBuilder();
        ArrayList useCaseNames = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.second).entrySet()) {
            UseCaseAttachInfo info = (UseCaseAttachInfo) entry.getValue();
            if (info.active && info.attached) {
                String key = (String) entry.getKey();
                builder.add(info.sessionConfig);
                useCaseNames.add(key);
            }
        }
        CameraLog.debug("UseCaseAttachState",
                "Active and attached use case: " + useCaseNames + " for camera: " + (String) this.first);
        return builder;
    }

    @Override
    public boolean hasAnyConstructor(SimpleTypeRef type) {
        type.getClass();
        return TypeSystemImpl.isAnyConstructor(TypeSystemImpl.typeConstructor(type));
    }

    /**
     * Same as getActiveAttachState but includes every attached entry regardless of its active
     * flag.
     */
    public SessionConfigBuilder getAllAttachState() {
        SessionConfigBuilder builder = new SessionConfigBuilder();
        ArrayList useCaseNames = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.second).entrySet()) {
            UseCaseAttachInfo info = (UseCaseAttachInfo) entry.getValue();
            if (info.attached) {
                builder.add(info.sessionConfig);
                useCaseNames.add((String) entry.getKey());
            }
        }
        CameraLog.debug("UseCaseAttachState", "All use case: " + useCaseNames + " for camera: " + (String) this.first);
        return builder;
    }

    @Override
    public TypeArgumentRef getArgumentOrNull(SimpleTypeRef type, int index) {
        // Returns null instead of failing for a negative index or one at or past the argument
        // count.
        if (index >= 0 && index < TypeSystemImpl.argumentsCount(type)) {
            return TypeSystemImpl.getArgument(type, index);
        }
        return null;
    }

    /**
     * Returns a read-only view of the session configs of attached entries; callers cannot add to
     * it, and later table changes do not appear because it wraps a fresh list.
     */
    public Collection getAttachedStreams() {
        ArrayList configs = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.second).entrySet()) {
            if (((UseCaseAttachInfo) entry.getValue()).attached) {
                configs.add(((UseCaseAttachInfo) entry.getValue()).sessionConfig);
            }
        }
        return Collections.unmodifiableCollection(configs);
    }

    /**
     * Routes a failed future by kind. Kind 1 treats any failure as impossible. Kind 17 logs the
     * failure. Kind 18 distinguishes cancellation. Kind 19 reports the surface back. Every other
     * kind rethrows as an IllegalStateException.
     */
    @Override
    public void onFailure(Throwable t) {
        switch (this.kind) {
            case 1:
                throw new IllegalStateException("Future should never fail. Did it get completed by GC?", t);
            case 17:
                {
                    int targets = ((OutputSpec) this.first).targets;
                    // A cancelled request for target 2 is logged at debug level only; every other
                    // failure is logged as an error with the described target.
                    if (targets == 2 && t instanceof CancellationException) {
                        CameraLog.debug("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
                    } else {
                        CameraLog.error("SurfaceProcessorNode",
                                "Downstream node failed to provide Surface. Target: " + TargetNames.describe(targets), t);
                    }
                    return;
                }
            case 18:
                // Cancellation cancels the future in second without interrupting it; other
                // failures complete the completer with null. checkState verifies that the call
                // returned true.
                if (t instanceof RequestCancelledException) {
                    Checks.checkState(null, ((CancellableFuture) this.second).cancel(false));
                } else {
                    Checks.checkState(null, ((Completer) this.first).set(null));
                }
                return;
            case 19:
                {
                    boolean cancelled = t instanceof RequestCancelledException;
                    // This branch accepts only request cancellation, then reports the surface with
                    // result code 1; onSuccess reports the same surface with code 0.
                    Checks.checkState(
                            "Camera surface session should only fail with request cancellation. Instead failed due to:\n"
                                    + t, cancelled);
                    ResultConsumer consumer = (ResultConsumer) this.first;
                    Surface surface = (Surface) this.second;
                    consumer.accept(new SurfaceResult(1, surface));
                    return;
                }
            default:
                throw new IllegalStateException("SurfaceReleaseFuture did not complete nicely.", t);
        }
    }

    /**
     * Read-only view of the use-case configs of attached entries, parallel to getAttachedStreams.
     */
    public Collection getAttachedConfigs() {
        ArrayList configs = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.second).entrySet()) {
            if (((UseCaseAttachInfo) entry.getValue()).attached) {
                configs.add(((UseCaseAttachInfo) entry.getValue()).useCaseConfig);
            }
        }
        return Collections.unmodifiableCollection(configs);
    }

    @Override
    public VarianceKind getParameterVariance(TypeParameterRef parameter) {
        return TypeSystemImpl.getParameterVariance(parameter);
    }

    /**
     * Coefficients are stored highest degree first, so degree 0 reads the last element. For
     * [2,3,5], degree 0 gives 5 and degree 2 gives 2; a degree above getDegree throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getCoefficient(int degree) {
        int[] coefficients = (int[]) this.second;
        return coefficients[coefficients.length - 1 - degree];
    }

    @Override
    public boolean isUninferredParameter(TypeRef type) {
        type.getClass();
        return type instanceof UninferredParameterType;
    }

    /**
     * Prefers the default type with its arguments replaced by star projections; without one, it
     * falls back to the lazily built error type in first (kind 23).
     */
    public UnwrappedTypeImpl substitute(ErasureOptions options) {
        SimpleTypeImpl defaultType = options.defaultType;
        if (defaultType != null) {
            UnwrappedTypeImpl replaced = StarProjections.replaceArgumentsWithStars(defaultType);
            if (replaced != null) {
                return replaced;
            }
        }
        return (ErrorType) ((LazyValue) this.first).getValue();
    }

    @Override
    public void checkBuilderStubType(SimpleTypeRef type) {
        TypeSystemImpl.checkBuilderStubType(type);
    }

    public int getDegree() {
        // Because the polynomial constructor strips leading zeros, the array length minus one is
        // the true degree; the zero polynomial [0] has degree 0.
        return ((int[]) this.second).length - 1;
    }

    @Override
    public FlexibleTypeRef asFlexibleType(TypeRef type) {
        return TypeSystemImpl.asFlexibleType(type);
    }

    /**
     * Erasure results are memoized per parameter and options pair, so repeated requests reuse the
     * computed type.
     */
    public KotlinTypeImpl substituteType(TypeParameterDescriptorImpl parameter, ErasureOptions options) {
        parameter.getClass();
        options.getClass();
        return (KotlinTypeImpl) ((MemoizedFunction) this.second).invoke(new ErasureKey(parameter, options));
    }

    /**
     * A flexible type yields its lower bound; any other type must be simple, and a null there
     * throws NullPointerException.
     */
    @Override
    public SimpleTypeRef lowerBoundIfFlexible(TypeRef type) {
        type.getClass();
        FlexibleTypeImpl flexible = TypeSystemImpl.asFlexibleType(type);
        if (flexible != null) {
            SimpleTypeImpl lower = TypeSystemImpl.lowerBound(flexible);
            if (lower != null) {
                return lower;
            }
        }
        SimpleTypeImpl simple = TypeSystemImpl.asSimpleType(type);
        simple.getClass();
        return simple;
    }

    /**
     * Assigns each distinct key a stable integer from the counter in second, starting at 0 in
     * first-request order. For example, "a" gives 0, "b" gives 1, and "a" again gives 0. Repeated
     * keys take the lock-free read.
     */
    public int getIdForKey(String key) {
        ConcurrentHashMap ids = (ConcurrentHashMap) this.first;
        ids.getClass();
        Integer cached = (Integer) ids.get(key);
        if (cached != null) {
            return cached;
        }
        int id;
        // The second lookup under the lock keeps two threads that both missed the fast path from
        // drawing two ids for one key; the counter advances only for keys still absent.
        synchronized (ids) {
            Integer existing = (Integer) ids.get(key);
            if (existing != null) {
                id = existing;
            } else {
                id = ((AtomicInteger) this.second).getAndIncrement();
                ids.putIfAbsent(key, id);
            }
        }
        return id;
    }

    @Override
    public TypeRef lowerType(CapturedTypeRef capturedType) {
        return TypeSystemImpl.lowerType(capturedType);
    }

    /**
     * Returns false for an unknown id; otherwise it returns the entry's attached flag.
     */
    public boolean isActive(String useCaseId) {
        LinkedHashMap attached = (LinkedHashMap) this.second;
        if (!attached.containsKey(useCaseId)) {
            return false;
        }
        return ((UseCaseAttachInfo) attached.get(useCaseId)).attached;
    }

    @Override
    public TypeConstructorRef typeConstructorOf(TypeRef type) {
        type.getClass();
        SimpleTypeRef simple = TypeSystemImpl.asSimpleType(type);
        // Uses the simple type itself when there is one, otherwise the lower bound of the flexible
        // type.
        return TypeSystemImpl.typeConstructor(simple == null ? lowerBoundIfFlexible(type) : simple);
    }

    public boolean isZero() {
        // The constructor reduces any all-zero array to [0] and otherwise keeps a non-zero leading
        // coefficient, so testing element 0 is enough.
        return ((int[]) this.second)[0] == 0;
    }

    @Override
    public Collection supertypes(TypeConstructorRef constructor) {
        return TypeSystemImpl.supertypes(constructor);
    }

    /**
     * Multiplies every coefficient by the scalar in the field. A scalar of 0 returns the field's
     * shared zero polynomial and 1 returns this instance itself. For example, [2,3,5] times 3
     * gives [6,9,15].
     */
    public Dispatcher scaleBy(int scalar) {
        int[] coefficients = (int[]) this.second;
        ModulusField field = (ModulusField) this.first;
        if (scalar == 0) {
            return field.zero;
        }
        if (scalar == 1) {
            return this;
        }
        int length = coefficients.length;
        int[] product = new int[length];
        for (int i = 0; i < length; i++) {
            product[i] = field.multiply(coefficients[i], scalar);
        }
        return new Dispatcher(field, product);
    }

    @Override
    public boolean isIntersectionConstructor(TypeConstructorRef constructor) {
        return TypeSystemImpl.isIntersectionConstructor(constructor);
    }

    /**
     * Multiplies two polynomials over the same field by convolving their coefficient arrays; a
     * zero factor returns the field's zero. The product has length aLength + bLength − 1. For
     * example, (x+1)(x+2), [1,1] times [1,2], yields [1,3,2].
     */
    public Dispatcher multiply(Dispatcher other) {
        ModulusField field = (ModulusField) this.first;
        if (field.equals((ModulusField) other.first)) {
            if (!isZero() && !other.isZero()) {
                int[] aCoefficients = (int[]) this.second;
                int aLength = aCoefficients.length;
                int[] bCoefficients = (int[]) other.second;
                int bLength = bCoefficients.length;
                int[] product = new int[aLength + bLength - 1];
                for (int i = 0; i < aLength; i++) {
                    int aCoeff = aCoefficients[i];
                    for (int j = 0; j < bLength; j++) {
                        int index = i + j;
                        // Entry i+j accumulates every aCoeff·bCoeff pair whose degrees sum to the
                        // same value.
                        product[index] = field.add(product[index], field.multiply(aCoeff, bCoefficients[j]));
                    }
                }
                return new Dispatcher(field, product);
            }
            return field.zero;
        }
        Exceptions.throwIllegalArgument("ModulusPolys do not have same ModulusGF field");
        return null;
    }

    @Override
    public TypeConstructorRef typeConstructor(SimpleTypeRef type) {
        return TypeSystemImpl.typeConstructor(type);
    }

    /**
     * Reads the device's available memory and estimates each requested model. The result pairs the
     * available MiB with the sums of the lower and upper estimates. The Context in first supplies
     * the ActivityManager.
     */
    public MemoryQuota computeMemoryQuota(ModelSelection selection) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((Context) this.first).getSystemService(ActivityManager.class).getMemoryInfo(info);
        Iterable models = selection.models;
        ArrayList estimates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(models, 10));
        for (LoadRequest model : (Iterable<LoadRequest>) models) {
            estimates.add(estimateMemoryNeed(model));
        }
        // Bytes are converted to MiB by dividing by 1048576 and clamped to Integer.MAX_VALUE
        // before the int cast; for example, 3 GiB available gives 3072.
        long availableMb = info.availMem / 1048576L;
        int available = (int) (availableMb > 2147483647L ? 2147483647L : availableMb);
        int upperTotal = 0;
        int lowerTotal = 0;
        for (MemoryEstimate estimate : (ArrayList<MemoryEstimate>) estimates) {
            lowerTotal += estimate.lowerMb;
        }
        for (MemoryEstimate estimate : (ArrayList<MemoryEstimate>) estimates) {
            upperTotal += estimate.upperMb;
        }
        return new MemoryQuota(available, lowerTotal, upperTotal);
    }

    @Override
    public CaptureKind captureStatus(CapturedTypeRef capturedType) {
        return TypeSystemImpl.captureStatus(capturedType);
    }

    /**
     * Completes a WebSocket upgrade. It verifies the upgrade response, then parses the
     * Sec-WebSocket-Extensions headers into the socket's extension settings. It closes the socket
     * when those settings are unacceptable, and otherwise starts the reader and writer and
     * notifies the listener. If the upgrade check or stream creation throws, the socket fails, the
     * response is closed and the exchange body is marked complete.
     */
    public void onResponse(HttpCall call, HttpResponse response) {
        Exchange exchange = response.exchange;
        SocketStreams streams;
        try {
            ((RealSocket) this.first).checkUpgradeSuccess(response, exchange);
            streams = exchange.newWebSocketStreams();
        } catch (IOException e) {
            ((RealSocket) this.first).failWebSocket(e);
            HttpUtil.closeQuietly(response);
            if (exchange != null) {
                exchange.bodyComplete(true, true, null);
            }
            return;
        }
        Headers headers = response.headers;
        int size = headers.size();
        boolean perMessageDeflate = false;
        boolean clientNoContextTakeover = false;
        boolean serverNoContextTakeover = false;
        boolean unexpectedValues = false;
        Integer clientMaxWindowBits = null;
        Integer serverMaxWindowBits = null;
        for (int i = 0; i < size; i++) {
            // Header names are compared case-insensitively, and repeated extension headers are
            // parsed one after another into the same flags.
            if (StringsKt.equals(headers.name(i), "Sec-WebSocket-Extensions", true)) {
                String header = headers.value(i);
                int pos = 0;
                while (pos < header.length()) {
                    // Each pass handles one comma-separated extension: extensionEnd bounds the
                    // extension and extensionTokenEnd ends its name at the first ';'.
                    int extensionEnd = HttpUtil.delimiterOffsetDefault(header, ',', pos, 0, 4);
                    int extensionTokenEnd = HttpUtil.delimiterOffset(header, ';', pos, extensionEnd);
                    int tokenStart = HttpUtil.indexOfFirstNonWhitespace(header, pos, extensionTokenEnd);
                    String extensionToken = header.substring(tokenStart,
                            HttpUtil.indexOfLastNonWhitespace(header, tokenStart, extensionTokenEnd));
                    pos = extensionTokenEnd + 1;
                    // permessage-deflate is the only extension accepted; seeing it a second time,
                    // or seeing any other extension name, sets unexpectedValues.
                    if (extensionToken.equalsIgnoreCase("permessage-deflate")) {
                        if (perMessageDeflate) {
                            unexpectedValues = true;
                        }
                        // Walks the ';'-separated parameters. A value is trimmed and has
                        // surrounding double quotes removed when at least two characters long, and
                        // a parameter without '=' has a null value.
                        while (pos < extensionEnd) {
                            int parameterEnd = HttpUtil.delimiterOffset(header, ';', pos, extensionEnd);
                            int equalsIndex = HttpUtil.delimiterOffset(header, '=', pos, parameterEnd);
                            int nameStart = HttpUtil.indexOfFirstNonWhitespace(header, pos, equalsIndex);
                            String name = header.substring(nameStart,
                                    HttpUtil.indexOfLastNonWhitespace(header, nameStart, equalsIndex));
                            String value;
                            if (equalsIndex < parameterEnd) {
                                equalsIndex++;
                                int valueStart = HttpUtil.indexOfFirstNonWhitespace(header, equalsIndex, parameterEnd);
                                value = header.substring(valueStart,
                                        HttpUtil.indexOfLastNonWhitespace(header, valueStart, parameterEnd));
                                if (value.length() >= 2 && StringsKt.startsWith(value, "\"", false)
                                        && StringsKt.endsWith(value, "\"", false)) {
                                    value = value.substring(1, value.length() - 1);
                                }
                            } else {
                                value = null;
                            }
                            pos = parameterEnd + 1;
                            if (name.equalsIgnoreCase("client_max_window_bits")) {
                                if (clientMaxWindowBits != null) {
                                    unexpectedValues = true;
                                }
                                if (value != null) {
                                    clientMaxWindowBits = StringsKt.toIntOrNull(value);
                                } else {
                                    clientMaxWindowBits = null;
                                }
                                // A recognized, well-formed parameter continues past the final
                                // unexpectedValues assignment. A window-bits value that is missing
                                // or not an integer, or any unknown parameter name, falls through
                                // and marks the response unexpected.
                                if (clientMaxWindowBits != null) {
                                    continue;
                                }
                            } else {
                                // The no-context-takeover flags must appear without a value and at
                                // most once; a repeat or a value sets unexpectedValues but still
                                // records the flag.
                                if (name.equalsIgnoreCase("client_no_context_takeover")) {
                                    if (clientNoContextTakeover) {
                                        unexpectedValues = true;
                                    }
                                    if (value != null) {
                                        unexpectedValues = true;
                                    }
                                    clientNoContextTakeover = true;
                                    continue;
                                }
                                if (!name.equalsIgnoreCase("server_max_window_bits")) {
                                    if (name.equalsIgnoreCase("server_no_context_takeover")) {
                                        if (serverNoContextTakeover) {
                                            unexpectedValues = true;
                                        }
                                        if (value != null) {
                                            unexpectedValues = true;
                                        }
                                        serverNoContextTakeover = true;
                                        continue;
                                    }
                                } else {
                                    if (serverMaxWindowBits != null) {
                                        unexpectedValues = true;
                                    }
                                    if (value != null) {
                                        serverMaxWindowBits = StringsKt.toIntOrNull(value);
                                    } else {
                                        serverMaxWindowBits = null;
                                    }
                                    if (serverMaxWindowBits != null) {
                                        continue;
                                    }
                                }
                            }
                            unexpectedValues = true;
                        }
                        perMessageDeflate = true;
                        continue;
                    }
                    unexpectedValues = true;
                }
            }
        }
        // The parsed settings are stored on the socket even when they are about to be rejected.
        // For example, "permessage-deflate; server_max_window_bits=10; client_no_context_takeover"
        // yields deflate on, server bits 10, client takeover off and nothing unexpected.
        WebSocketExtensions extensions = new WebSocketExtensions(perMessageDeflate, clientMaxWindowBits,
                clientNoContextTakeover, serverMaxWindowBits, serverNoContextTakeover, unexpectedValues);
        ((RealSocket) this.first).extensions = extensions;
        validate: {
            // Accepted only when nothing was unexpected, no client_max_window_bits was sent, and
            // any server_max_window_bits lies in 8 through 15. So server bits 10 passes, while
            // server bits 16 or any client bits value closes the socket.
            if (!unexpectedValues && clientMaxWindowBits == null) {
                if (serverMaxWindowBits == null) {
                    break validate;
                }
                IntProgressionBase allowedBits = new IntRangeImpl(8, 15, 1);
                int bits = serverMaxWindowBits;
                if (8 <= bits && bits <= allowedBits.last) {
                    break validate;
                }
            }
            RealSocket socket = (RealSocket) this.first;
            // Pending outgoing messages are dropped and the close is sent while holding the
            // socket's lock.
            synchronized (socket) {
                socket.messageQueue.clear();
                socket.close(1010, "unexpected Sec-WebSocket-Extensions in response header");
            }
        }
        try {
            // The reader and writer are named after the user agent and the redacted URL.
            String name = HttpUtil.USER_AGENT + " WebSocket " + ((UrlSpec) ((RequestBuilder) this.second).url).redact();
            ((RealSocket) this.first).initReaderAndWriter(name, streams);
            SocketChannel channel = (SocketChannel) ((RealSocket) this.first).listener.owner;
            Object result;
            // A throw from the open notification is captured and reported through notifyFailure
            // instead of escaping, so the read loop still starts afterwards.
            try {
                SocketChannel.notifyOpen(channel);
                result = Unit.INSTANCE;
            } catch (Throwable t) {
                result = kotlin.ResultKt.createFailure(t);
            }
            Throwable failure = ResultUtils.exceptionOrNull(result);
            if (failure != null) {
                SocketChannel.notifyFailure(channel, failure);
            }
            ((RealSocket) this.first).loopReader();
        } catch (Exception e) {
            ((RealSocket) this.first).failWebSocket(e);
        }
    }

    @Override
    public boolean hasFlexibleNullability(TypeRef type) {
        type.getClass();
        // True when exactly one of the lower and upper bounds is nullable; a non-flexible type has
        // both bounds equal, so it returns false.
        return TypeSystemImpl.isNullableType(lowerBoundIfFlexible(type))
                != TypeSystemImpl.isNullableType(upperBoundIfFlexible(type));
    }

    /**
     * Unwraps a definitely-not-null type to its original type; any other type is returned as is.
     */
    public RigidTypeRef asNullableType(SimpleTypeRef type) {
        NotNullTypeImpl notNullType = TypeSystemImpl.asDefinitelyNotNullType(type);
        if (notNullType != null) {
            SimpleTypeImpl original = notNullType.original;
            if (original != null) {
                return original;
            }
        }
        return (RigidTypeRef) type;
    }

    @Override
    public boolean isDefinitelyNotNullType(TypeRef type) {
        type.getClass();
        SimpleTypeImpl simple = TypeSystemImpl.asSimpleType(type);
        return (simple != null ? TypeSystemImpl.asDefinitelyNotNullType(simple) : null) != null;
    }

    /**
     * Gives a lower and upper MiB estimate for one model. Stored measurements from successful
     * earlier runs are used when present; otherwise a per-capability formula based on artifact
     * size applies. The boolean in the result is true only for the measured case.
     */
    public MemoryEstimate estimateMemoryNeed(LoadRequest model) {
        model.getClass();
        ProviderModel spec = model.spec;
        PeakMemoryStore stats = (PeakMemoryStore) this.second;
        stats.getClass();
        String key = PeakMemoryStore.keyFor(model);
        SharedPreferences prefs = stats.preferences;
        int successes = prefs.getInt(key.concat(":success"), 0);
        int peakMb = prefs.getInt(key.concat(":peak_pss_mb"), 0);
        // The failure count is read but does not affect the estimate.
        prefs.getInt(key.concat(":failure"), 0);
        if (successes > 0 && peakMb > 0) {
            // a measured peak from earlier runs takes precedence over the estimate
            double peak = peakMb;
            // With a measured peak of 1000 MiB, lower = max(64, 950) = 950 and upper = max(950,
            // ceil(1120)) = 1120.
            int lower = Math.max(64, (int) (0.95 * peak));
            int upper = Math.max(lower, (int) Math.ceil(peak * 1.12));
            return new MemoryEstimate(lower, upper, true);
        }
        // Artifact bytes are rounded up to whole MiB; for example, 40,000,000 bytes gives
        // ceil(38.15) = 39.
        int sizeMb = (int) Math.ceil(spec.getTotalArtifactBytes() / 1.048576E06);
        Capability task = spec.capability;
        int estimateMb;
        switch (task) {
            case CHAT:
                {
                    // Chat models use the required-memory estimate for their context length minus
                    // 384, with a floor of 512.
                    estimateMb = Math.max(512, MemoryChecks.estimateRequiredMemoryMb(spec, model.contextTokens) - 384);
                    break;
                }
            case OCR:
                // OCR needs three times the artifact size with a floor of 160, so a 40 MiB model
                // still gets 160.
                estimateMb = Math.max(160, sizeMb * 3);
                break;
            case SPEECH_TO_TEXT:
                estimateMb = Math.max(320, sizeMb + 192);
                break;
            case EMBEDDINGS:
                estimateMb = Math.max(192, sizeMb * 2 + 128);
                break;
            case TRANSLATION:
                estimateMb = 192;
                break;
            default:
                Exceptions.throwNoWhenBranchMatched();
                return null;
        }
        // The formula estimate is widened to 85% and 118%: for 160, lower = max(64, 136) = 136 and
        // upper = max(160, ceil(188.8)) = 189.
        double base = estimateMb;
        return new MemoryEstimate(Math.max(64, (int) (0.85 * base)), Math.max(estimateMb, (int) Math.ceil(base * 1.18)),
                false);
    }

    @Override
    public boolean isDenotable(TypeConstructorRef constructor) {
        return TypeSystemImpl.isDenotable(constructor);
    }

    /**
     * Collects an erased upper bound for a type parameter. A class bound keeps only those type
     * arguments the substitution maps, replacing the rest with star projections before
     * substituting with out variance. A type-parameter bound is either replaced by the fallback
     * from substitute, when already visited, or expanded recursively through its own bounds.
     */
    public TypeSetBuilder collectBounds(TypeSubstitutorImpl substitutor, List upperBounds, ErasureOptions options) {
        SubstitutionImpl substitution = substitutor.substitution;
        TypeSetBuilder results = new TypeSetBuilder();
        Iterator iterator = upperBounds.iterator();
        // only the first upper bound is examined
        if (iterator.hasNext()) {
            KotlinTypeImpl bound = (KotlinTypeImpl) iterator.next();
            ClassifierRef classifier = bound.getConstructor().getDeclarationDescriptor();
            if (classifier instanceof ClassDescriptorRef) {
                Set visited = options.visitedParameters;
                UnwrappedTypeImpl actualType = bound.unwrap();
                UnwrappedTypeImpl erased;
                if (actualType instanceof FlexibleTypeImpl) {
                    FlexibleTypeImpl flexible = (FlexibleTypeImpl) actualType;
                    SimpleTypeImpl lower = flexible.lowerBound;
                    // Arguments are rebuilt only when the lower bound's constructor has parameters
                    // and a declaration; otherwise the bound is kept unchanged.
                    if (!lower.getConstructor().getParameters().isEmpty()
                            && lower.getConstructor().getDeclarationDescriptor() != null) {
                        Iterable parameters = lower.getConstructor().getParameters();
                        parameters.getClass();
                        ArrayList arguments = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parameters, 10));
                        for (TypeParameterDescriptorImpl parameter : (Iterable<TypeParameterDescriptorImpl>) parameters) {
                            List boundArguments = bound.getArguments();
                            TypeProjectionImpl argument =
                                    (TypeProjectionImpl) CollectionsKt.getOrNull(boundArguments, parameter.getIndex());
                            // An argument survives only when it exists, its parameter is not in
                            // the visited set, and the substitution has an entry for its type;
                            // otherwise it becomes a star projection of that parameter.
                            int isVisited = visited != null && visited.contains(parameter) ? 1 : 0;
                            keepLower: {
                                if (argument != null && isVisited == 0) {
                                    KotlinTypeImpl argumentType = argument.getType();
                                    argumentType.getClass();
                                    if (substitution.get(argumentType) != null) {
                                        break keepLower;
                                    }
                                }
                                argument = new StarProjectionImpl(parameter);
                            }
                            arguments.add(argument);
                        }
                        lower = TypeReplacement.replaceArguments(lower, arguments, null, 2);
                    }
                    // The upper bound of a flexible type goes through the same argument rebuilding
                    // independently, and the two results form a new flexible type.
                    SimpleTypeImpl upper = flexible.upperBound;
                    if (!upper.getConstructor().getParameters().isEmpty()
                            && upper.getConstructor().getDeclarationDescriptor() != null) {
                        Iterable parameters = upper.getConstructor().getParameters();
                        parameters.getClass();
                        ArrayList arguments = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parameters, 10));
                        for (TypeParameterDescriptorImpl parameter : (Iterable<TypeParameterDescriptorImpl>) parameters) {
                            List boundArguments = bound.getArguments();
                            TypeProjectionImpl argument =
                                    (TypeProjectionImpl) CollectionsKt.getOrNull(boundArguments, parameter.getIndex());
                            int isVisited = visited != null && visited.contains(parameter) ? 1 : 0;
                            keepUpper: {
                                if (argument != null && isVisited == 0) {
                                    KotlinTypeImpl argumentType = argument.getType();
                                    argumentType.getClass();
                                    if (substitution.get(argumentType) != null) {
                                        break keepUpper;
                                    }
                                }
                                argument = new StarProjectionImpl(parameter);
                            }
                            arguments.add(argument);
                        }
                        upper = TypeReplacement.replaceArguments(upper, arguments, null, 2);
                    }
                    erased = FlexibleTypeFactory.create(lower, upper);
                } else {
                    // An unwrapped type that is neither flexible nor simple has no matching branch
                    // and fails.
                    if (!(actualType instanceof SimpleTypeImpl)) {
                        Exceptions.throwNoWhenBranchMatched();
                        return null;
                    }
                    SimpleTypeImpl simple = (SimpleTypeImpl) actualType;
                    if (!simple.getConstructor().getParameters().isEmpty()
                            && simple.getConstructor().getDeclarationDescriptor() != null) {
                        Iterable parameters = simple.getConstructor().getParameters();
                        parameters.getClass();
                        ArrayList arguments = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parameters, 10));
                        for (TypeParameterDescriptorImpl parameter : (Iterable<TypeParameterDescriptorImpl>) parameters) {
                            List boundArguments = bound.getArguments();
                            TypeProjectionImpl argument =
                                    (TypeProjectionImpl) CollectionsKt.getOrNull(boundArguments, parameter.getIndex());
                            int isVisited = visited != null && visited.contains(parameter) ? 1 : 0;
                            keepSimple: {
                                if (argument != null && isVisited == 0) {
                                    KotlinTypeImpl argumentType = argument.getType();
                                    argumentType.getClass();
                                    if (substitution.get(argumentType) != null) {
                                        break keepSimple;
                                    }
                                }
                                argument = new StarProjectionImpl(parameter);
                            }
                            arguments.add(argument);
                        }
                        erased = TypeReplacement.replaceArguments(simple, arguments, null, 2);
                    } else {
                        erased = simple;
                    }
                }
                // Enhancements of the original type are carried over to the erased type before
                // substituting, so the erasure does not lose them.
                results.add(substitutor.safeSubstitute(Enhancements.inheritEnhancement(erased, actualType),
                        ProjectionVariance.OUT_VARIANCE));
            } else if (classifier instanceof TypeParameterDescriptorImpl) {
                Set visited = options.visitedParameters;
                // A parameter already in the visited set uses the fallback from substitute; only
                // unvisited parameters recurse into their own upper bounds.
                if (visited != null && visited.contains(classifier)) {
                    results.add(substitute(options));
                } else {
                    List parameterBounds = ((TypeParameterDescriptorImpl) classifier).getUpperBounds();
                    parameterBounds.getClass();
                    results.addAll(collectBounds(substitutor, parameterBounds, options));
                }
            }
        }
        SetBacking backing = results.backing;
        backing.compact();
        // An empty result returns the shared TypeSetBuilder.EMPTY rather than the new builder.
        if (backing.size > 0) {
            return results;
        }
        return TypeSetBuilder.EMPTY;
    }

    @Override
    public SimpleTypeRef originalOrSelf(SimpleTypeRef type) {
        return TypeSystemImpl.originalOrSelf(type);
    }

    /**
     * Subtracts by negating every coefficient of the other polynomial and adding. For example, a
     * coefficient of 5 becomes 924 and 0 stays 0, because (929 − 0) % 929 = 0. Both polynomials
     * must share the same field.
     */
    public Dispatcher subtract(Dispatcher other) {
        if (((ModulusField) this.first).equals((ModulusField) other.first)) {
            if (other.isZero()) {
                return this;
            }
            int[] otherCoefficients = (int[]) other.second;
            int length = otherCoefficients.length;
            int[] negated = new int[length];
            int i = 0;
            while (true) {
                ModulusField field = (ModulusField) other.first;
                if (i >= length) {
                    return add(new Dispatcher(field, negated));
                }
                int coefficient = otherCoefficients[i];
                field.getClass();
                // negation in the modulo-929 field
                negated[i] = (929 - coefficient) % 929;
                i++;
            }
        }
        Exceptions.throwIllegalArgument("ModulusPolys do not have same ModulusGF field");
        return null;
    }

    @Override
    public SimpleTypeRef asSimpleType(TypeRef type) {
        return TypeSystemImpl.asSimpleType(type);
    }

    /**
     * Replaces the entry for a known use case with new configs, spec and capture types while
     * keeping its attached and active flags; an unknown id is ignored.
     */
    public void updateUseCase(String useCaseId, SessionConfig sessionConfig, UseCaseSettings useCaseConfig,
            StreamSettings streamSpec, List captureTypes) {
        LinkedHashMap attached = (LinkedHashMap) this.second;
        if (!attached.containsKey(useCaseId)) {
            return;
        }
        UseCaseAttachInfo newInfo = new UseCaseAttachInfo(sessionConfig, useCaseConfig, streamSpec, captureTypes);
        UseCaseAttachInfo currentInfo = (UseCaseAttachInfo) attached.get(useCaseId);
        newInfo.attached = currentInfo.attached;
        newInfo.active = currentInfo.active;
        attached.put(useCaseId, newInfo);
    }

    @Override
    public TypeRef makeDefinitelyNotNullOrNotNull(TypeRef type) {
        return TypeSystemImpl.makeDefinitelyNotNullOrNotNull(type);
    }

    @Override
    public CapturedTypeRef asCapturedTypeUnwrappingDnn(SimpleTypeRef type) {
        // A definitely-not-null wrapper is unwrapped first, so such types are tested through their
        // original type.
        return TypeSystemImpl.asCapturedType(this, asNullableType(type));
    }

    /**
     * Completes the waiting tasks in second with a StatusException for the given status. With
     * force false, only entries whose flag is true are affected.
     */
    public void notifyListeners(boolean force, Status status) {
        HashMap pending;
        // Each map is copied while holding its own lock, so the loops below run without locks and
        // are not disturbed by concurrent onComplete removals.
        synchronized ((Map) this.first) {
            pending = new HashMap<>((Map) this.first);
        }
        HashMap tasks;
        synchronized ((Map) this.second) {
            tasks = new HashMap<>((Map) this.second);
        }
        for (Map.Entry entry : (Set<Map.Entry>) pending.entrySet()) {
            if (!force && !(Boolean) entry.getValue()) {
                continue;
            }
            entry.getKey().getClass();
            Exceptions.fail();
            return;
        }
        for (Map.Entry entry : (Set<Map.Entry>) tasks.entrySet()) {
            if (!force && !(Boolean) entry.getValue()) {
                continue;
            }
            ((TaskCompletion) entry.getKey()).trySetException(new StatusException(status));
        }
    }

    /**
     * Runs inside the transaction started by execute. It loads up to loadBatchSize events of the
     * context from the events table. It fetches metadata for those event ids in one query, then
     * rebuilds each event that has metadata. The list keeps the query order.
     */
    @Override
    public Object apply(Object value) {
        EventStore store = (EventStore) this.first;
        EventContext context = (EventContext) this.second;
        SQLiteDatabase database = (SQLiteDatabase) value;
        store.getClass();
        ArrayList events = new ArrayList<>();
        Long contextId = EventStore.getContextId(database, context);
        // When the context has no id, no event query runs and the event list stays empty.
        if (contextId != null) {
            EventStore.tryWithCursor(database.query("events",
                    new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload",
                    "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null,
                    String.valueOf(store.config.loadBatchSize)), new ResultHandler(store, events, context, 25));
        }
        HashMap metadata = new HashMap<>();
        // Builds the IN list from the loaded ids; ids 4 and 7 give event_id IN (4,7).
        StringBuilder selection = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            selection.append(((PersistedEvent) events.get(i)).id);
            if (i < events.size() - 1) {
                selection.append(',');
            }
        }
        StringBuilder closedSelection = selection.append(')');
        EventStore.tryWithCursor(database.query("event_metadata", new String[]{"event_id", "name", "value"},
                closedSelection.toString(), null, null, null, null), new MetadataReader(metadata));
        ListIterator iterator = events.listIterator();
        while (iterator.hasNext()) {
            PersistedEvent event = (PersistedEvent) iterator.next();
            long id = event.id;
            // Events without metadata are left as loaded; the others are rebuilt with every
            // name-value pair added and replaced in place through the iterator.
            if (!metadata.containsKey(id)) {
                continue;
            }
            EventRecordBuilder builder = event.event.toBuilder();
            for (MetadataEntry entry : (Set<MetadataEntry>) metadata.get(id)) {
                builder.addMetadata(entry.name, entry.value);
            }
            EventContext eventContext = event.transportContext;
            EventRecord record = builder.build();
            iterator.set(new PersistedEvent(id, eventContext, record));
        }
        return events;
    }

    @Override
    public boolean hasRecursiveBounds(TypeParameterRef parameter, TypeConstructorRef selfConstructor) {
        return TypeSystemImpl.hasRecursiveBounds(parameter, selfConstructor);
    }

    @Override
    public boolean isIntegerLiteralConstructor(TypeConstructorRef constructor) {
        return TypeSystemImpl.isIntegerLiteralConstructor(constructor);
    }

    @Override
    public SimpleTypeImpl asSimpleKotlinType(KotlinTypeImpl type) {
        return TypeSystemImpl.asSimpleType(type);
    }

    @Override
    public Object handle(EventPayload payload) {
        return Unit.INSTANCE;
    }

    @Override
    public boolean isProjectionNotNull(CapturedTypeRef capturedType) {
        return TypeSystemImpl.isProjectionNotNull(capturedType);
    }

    @Override
    public Descriptor getDescriptor() {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public boolean isClassTypeConstructor(TypeConstructorRef constructor) {
        return TypeSystemImpl.isClassTypeConstructor(constructor);
    }

    @Override
    public SimpleTypeRef makeNonNullable(SimpleTypeRef type) {
        return TypeSystemImpl.withNullability(type, false);
    }

    @Override
    public boolean isDefinitelyNotNullSimpleType(SimpleTypeRef type) {
        type.getClass();
        return TypeSystemImpl.asDefinitelyNotNullType(type) != null;
    }

    /**
     * Runs a background task on the IO dispatcher for kind 2 and on the Default dispatcher
     * otherwise. It returns the suspension marker while suspended and Unit once done, discarding
     * the task's own result.
     */
    @Override
    public Object load(kotlin.coroutines.Continuation continuation) {
        int mode = this.kind;
        Object unit = kotlin.Unit.INSTANCE;
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (mode) {
            case 2:
                {
                    Object result = kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getIO(), new BackgroundTask(this, null, 6),
                            continuation);
                    return result == suspended ? result : unit;
                }
            default:
                {
                    Object result = kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getDefault(), new BackgroundTask(this, null, 7),
                            continuation);
                    return result == suspended ? result : unit;
                }
        }
    }

    @Override
    public Object get() {
        // Builds a new binding from the held context and whatever handler the provider in second
        // returns at the time of the call.
        Context context = (Context) ((ContextHolder) this.first).context;
        Object handler = ((InstanceProvider) this.second).get();
        return new ContextBinding(context, (ResultHandler) handler);
    }

    /**
     * Routes a successful future by kind. Kind 1 releases the surface and texture. Kind 17 hands
     * the output to the processor. Kind 18 completes the completer. Kind 19 reports code 0. Every
     * other kind finishes a texture surface request.
     */
    @Override
    public void onSuccess(Object result) {
        switch (this.kind) {
            case 1:
                {
                    Void ignored = (Void) result;
                    ((Surface) this.first).release();
                    ((SurfaceTexture) this.second).release();
                    return;
                }
            case 17:
                {
                    SurfaceOutputRef output = (SurfaceOutputRef) result;
                    output.getClass();
                    ProcessorState state = (ProcessorState) ((OutputResolver) this.second).processor;
                    // If the processor has already been released the output is closed at once;
                    // otherwise a processor task handles it, with a CloseTask also given to
                    // execute.
                    if (state.released.get()) {
                        output.close();
                    } else {
                        ProcessorTask task = new ProcessorTask(state, 13, output);
                        Objects.requireNonNull(output);
                        state.execute(task, new CloseTask(9, output));
                    }
                    return;
                }
            case 18:
                {
                    Void ignored = (Void) result;
                    Checks.checkState(null, ((Completer) this.first).set(null));
                    return;
                }
            case 19:
                {
                    Void ignored = (Void) result;
                    ResultConsumer consumer = (ResultConsumer) this.first;
                    Surface surface = (Surface) this.second;
                    consumer.accept(new SurfaceResult(0, surface));
                    return;
                }
            default:
                {
                    // Result code 3 fails the check; any other code releases the SurfaceTexture in
                    // first and clears the pending release future of the owner.
                    Checks.checkState("Unexpected result from SurfaceRequest. Surface was provided twice.",
                            ((SurfaceResult) result).code != 3);
                    CameraLog.debug("TextureViewImpl", "SurfaceTexture about to manually be destroyed");
                    ((SurfaceTexture) this.first).release();
                    TextureViewState state = ((SurfaceRequestCallback) this.second).owner;
                    if (state.pendingReleaseFuture != null) {
                        state.pendingReleaseFuture = null;
                    }
                    return;
                }
        }
    }

    @Override
    public TypeArgumentRef getArgumentFromList(TypeArgumentListRef arguments, int index) {
        arguments.getClass();
        if (arguments instanceof RigidTypeRef) {
            return TypeSystemImpl.getArgument((TypeRef) arguments, index);
        }
        if (arguments instanceof TypeArgumentList) {
            Object argument = ((TypeArgumentList) arguments).get(index);
            argument.getClass();
            return (TypeArgumentRef) argument;
        }
        StringBuilder builder = new StringBuilder("unknown type argument list type: ").append(arguments);
        Class type = arguments.getClass();
        Failures.throwWithDetail(builder, ClassReflection.INSTANCE.getKotlinClass(type));
        return null;
    }

    @Override
    public boolean isCommonFinalClassConstructor(TypeConstructorRef constructor) {
        return TypeSystemImpl.isCommonFinalClassConstructor(constructor);
    }

    @Override
    public void checkStubType(SimpleTypeRef type) {
        TypeSystemImpl.checkStubType(type);
    }

    @Override
    public TypeArgumentRef getArgument(TypeRef type, int index) {
        return TypeSystemImpl.getArgument(type, index);
    }

    @Override
    public int parametersCount(TypeConstructorRef constructor) {
        return TypeSystemImpl.parametersCount(constructor);
    }

    @Override
    public boolean hasDenotableConstructor(SimpleTypeRef type) {
        return TypeSystemImpl.isDenotable(TypeSystemImpl.typeConstructor(type));
    }

    @Override
    public int argumentsCount(TypeRef type) {
        return TypeSystemImpl.argumentsCount(type);
    }

    @Override
    public boolean isFlexibleWithDifferentTypeConstructors(TypeRef type) {
        type.getClass();
        // True only for a flexible type whose two bounds have different constructors; a
        // non-flexible type compares its constructor with itself.
        return !Intrinsics.areEqual(TypeSystemImpl.typeConstructor(lowerBoundIfFlexible(type)),
                TypeSystemImpl.typeConstructor(upperBoundIfFlexible(type)));
    }

    @Override
    public boolean isOldCapturedType(CapturedTypeRef capturedType) {
        return capturedType instanceof OldCapturedTypeImpl;
    }

    @Override
    public Scope getParentScope() {
        return null;
    }

    @Override
    public SimpleTypeRef upperBoundIfFlexible(TypeRef type) {
        type.getClass();
        FlexibleTypeImpl flexible = TypeSystemImpl.asFlexibleType(type);
        if (flexible != null) {
            SimpleTypeImpl upper = TypeSystemImpl.upperBound(flexible);
            if (upper != null) {
                return upper;
            }
        }
        SimpleTypeImpl simple = TypeSystemImpl.asSimpleType(type);
        simple.getClass();
        return simple;
    }

    @Override
    public boolean isNullableType(TypeRef type) {
        return TypeSystemImpl.isNullableType(type);
    }

    @Override
    public CapturedTypeRef asCapturedType(RigidTypeRef type) {
        return TypeSystemImpl.asCapturedType(this, type);
    }

    /**
     * For every kind the label is the string in second, such as the labels the kind 2 and kind 20
     * constructors store.
     */
    @Override
    public String getDisplayName() {
        switch (this.kind) {
            case 2:
                return (String) this.second;
            default:
                return (String) this.second;
        }
    }

    @Override
    public boolean isStarProjection(TypeArgumentRef argument) {
        return TypeSystemImpl.isStarProjection(argument);
    }

    @Override
    public void assertConstructor(SimpleTypeRef type, TypeConstructorRef constructor) {
    }

    @Override
    public int argumentListSize(TypeArgumentListRef arguments) {
        arguments.getClass();
        if (arguments instanceof SimpleTypeRef) {
            return TypeSystemImpl.argumentsCount((TypeRef) arguments);
        }
        if (arguments instanceof TypeArgumentList) {
            return ((TypeArgumentList) arguments).size();
        }
        StringBuilder builder = new StringBuilder("unknown type argument list type: ").append(arguments);
        Class type = arguments.getClass();
        Failures.throwWithDetail(builder, ClassReflection.INSTANCE.getKotlinClass(type));
        return 0;
    }

    @Override
    public TypeArgumentListRef asArgumentList(SimpleTypeRef type) {
        return TypeSystemImpl.asArgumentList(type);
    }

    @Override
    public VarianceKind getArgumentVariance(TypeArgumentRef argument) {
        return TypeSystemImpl.getArgumentVariance(argument);
    }

    @Override
    public SupertypePolicy supertypePolicy(SimpleTypeRef type) {
        return TypeSystemImpl.supertypePolicy(this, type);
    }

    /**
     * Kind 2 runs the request on the IO dispatcher without the model name; other kinds run on the
     * Default dispatcher and pass the model along.
     */
    @Override
    public Object process(JsonObject request, String model, kotlin.coroutines.Continuation continuation) {
        switch (this.kind) {
            case 2:
                {
                    return kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getIO(), new TranslationTaskLambda(request, this, null, 5),
                            continuation);
                }
            default:
                return kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getDefault(), new ProviderJob(request, this, model, null, 2),
                        continuation);
        }
    }

    @Override
    public UnwrappedTypeImpl createFlexibleType(RigidTypeRef lowerBound, RigidTypeRef upperBound) {
        return TypeSystemImpl.createFlexibleType(this, lowerBound, upperBound);
    }

    @Override
    public void checkFlexible(TypeRef type) {
        type.getClass();
        TypeSystemImpl.asFlexibleType(type);
    }

    @Override
    public TypeRef prepareType(TypeRef type) {
        return TypeSystemImpl.prepareType(this, type);
    }

    @Override
    public String toString() {
        // Kind 3 renders the polynomial from highest degree down and kind 7 renders the
        // appendParam entries; other kinds use Object.toString.
        switch (this.kind) {
            case 3:
                {
                    StringBuilder builder = new StringBuilder(getDegree() * 8);
                    // Zero terms are skipped, a coefficient of 1 is omitted except on the constant
                    // term, and x and x^n mark the degree. For example, [2,1,0,7] renders as "2x^3
                    // + x^2 + 7".
                    for (int degree = getDegree(); degree >= 0; degree--) {
                        int coefficient = getCoefficient(degree);
                        if (coefficient != 0) {
                            if (coefficient < 0) {
                                builder.append(" - ");
                                coefficient = -coefficient;
                            } else if (builder.length() > 0) {
                                builder.append(" + ");
                            }
                            if (degree == 0 || coefficient != 1) {
                                builder.append(coefficient);
                            }
                            if (degree != 0) {
                                if (degree == 1) {
                                    builder.append('x');
                                } else {
                                    builder.append("x^");
                                    builder.append(degree);
                                }
                            }
                        }
                    }
                    return builder.toString();
                }
            case 7:
                {
                    StringBuilder builder = new StringBuilder(100);
                    // Renders the simple class name of second followed by the entries in braces,
                    // such as Foo{size=3, mode=1} for two appendParam calls.
                    builder.append(this.second.getClass().getSimpleName());
                    builder.append('{');
                    ArrayList params = (ArrayList) this.first;
                    int size = params.size();
                    for (int i = 0; i < size; i++) {
                        builder.append((String) params.get(i));
                        if (i < size - 1) {
                            builder.append(", ");
                        }
                    }
                    return builder.append('}').toString();
                }
            default:
                return super.toString();
        }
    }

    @Override
    public TypeRef getArgumentType(TypeArgumentRef argument) {
        return TypeSystemImpl.getArgumentType(this, argument);
    }

    /**
     * Removes the finished task from the waiting-task map of the owning instance held in second,
     * so a later notifyListeners no longer reaches it.
     */
    @Override
    public void onComplete(TaskRef task) {
        ((Map) ((Dispatcher) this.second).second).remove((TaskCompletion) this.first);
    }

    @Override
    public boolean isNothingConstructor(TypeConstructorRef constructor) {
        return TypeSystemImpl.isNothingConstructor(constructor);
    }

    @Override
    public Collection correspondingSupertypes(SimpleTypeRef type) {
        return TypeSystemImpl.correspondingSupertypes(this, type);
    }

    @Override
    public CapturedTypeConstructorRef capturedTypeConstructor(CapturedTypeRef capturedType) {
        return TypeSystemImpl.capturedTypeConstructor(capturedType);
    }

    @Override
    public boolean isDynamicType(TypeRef type) {
        return TypeSystemImpl.isDynamicType(type);
    }

    /**
     * Intersects types. An empty list fails and a single type is returned as is. If any type is an
     * error type, the result is an error type naming the list. Otherwise the lower bounds are
     * intersected, and if any type was flexible the upper bounds are intersected too and both are
     * combined into a flexible type.
     */
    @Override
    public TypeRef intersectTypes(ArrayList types) {
        int size = types.size();
        if (size != 0) {
            if (size != 1) {
                ArrayList lowerBounds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(types, 10));
                int hasError = 0;
                int hasFlexible = 0;
                for (UnwrappedTypeImpl type : (ArrayList<UnwrappedTypeImpl>) types) {
                    // Once an error type is seen hasError stays 1; the remaining types are still
                    // walked so that their lower bounds are collected.
                    if (hasError == 0 && !ErrorTypeChecks.isError(type)) {
                        hasError = 0;
                    } else {
                        hasError = 1;
                    }
                    SimpleTypeImpl lower;
                    if (type instanceof SimpleTypeImpl) {
                        lower = (SimpleTypeImpl) type;
                    } else {
                        if (!(type instanceof FlexibleTypeImpl)) {
                            Exceptions.throwNoWhenBranchMatched();
                            return null;
                        }
                        lower = ((FlexibleTypeImpl) type).lowerBound;
                        hasFlexible = 1;
                    }
                    lowerBounds.add(lower);
                }
                if (hasError != 0) {
                    String[] arguments = {types.toString()};
                    return ErrorTypes.createErrorClass(ErrorTypeKind.INTERSECTION_OF_ERROR_TYPES, arguments);
                }
                TypeIntersectorImpl intersector = TypeIntersectorImpl.INSTANCE;
                if (hasFlexible == 0) {
                    return intersector.intersect(lowerBounds);
                }
                ArrayList upperBounds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(types, 10));
                for (UnwrappedTypeImpl type : (ArrayList<UnwrappedTypeImpl>) types) {
                    upperBounds.add(FlexibleTypes.upperIfFlexible(type));
                }
                return FlexibleTypeFactory.create(intersector.intersect(lowerBounds), intersector.intersect(upperBounds));
            }
            return (UnwrappedTypeImpl) CollectionsKt.single(types);
        }
        Exceptions.throwIllegalState("Expected some types");
        return null;
    }

    @Override
    public TypeArgumentRef asTypeArgument(TypeRef type) {
        return TypeSystemImpl.asTypeArgument(type);
    }

    @Override
    public TypeArgumentRef projection(CapturedTypeConstructorRef constructor) {
        return TypeSystemImpl.projection(constructor);
    }

    /**
     * Adds two polynomials over the same field, returning the other operand when one is zero.
     * Arrays are stored highest degree first, so they are aligned at their low-order ends. For
     * example, [1,2,3] + [4,5] copies the leading 1 and sums the rest: [1,6,8]. The constructor
     * strips any leading zeros produced by cancellation.
     */
    public Dispatcher add(Dispatcher other) {
        ModulusField field = (ModulusField) this.first;
        if (field.equals((ModulusField) other.first)) {
            if (isZero()) {
                return other;
            }
            if (other.isZero()) {
                return this;
            }
            int[] largerCoefficients = (int[]) this.second;
            int[] smallerCoefficients = (int[]) other.second;
            // The longer array becomes largerCoefficients; with equal lengths the swap happens
            // too, which does not change the sum.
            if (largerCoefficients.length <= smallerCoefficients.length) {
                int[] swap = smallerCoefficients;
                smallerCoefficients = largerCoefficients;
                largerCoefficients = swap;
            }
            int[] sumDiff = new int[largerCoefficients.length];
            int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
            System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
            for (int i = lengthDiff; i < largerCoefficients.length; i++) {
                sumDiff[i] = field.add(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
            }
            return new Dispatcher(field, sumDiff);
        }
        Exceptions.throwIllegalArgument("ModulusPolys do not have same ModulusGF field");
        return null;
    }

    @Override
    public SimpleTypeImpl upperBound(FlexibleTypeRef type) {
        return TypeSystemImpl.upperBound(type);
    }

    @Override
    public SimpleTypeImpl lowerBound(FlexibleTypeRef type) {
        return TypeSystemImpl.lowerBound(type);
    }

    @Override
    public SimpleTypeImpl makeNullable(SimpleTypeRef type) {
        return TypeSystemImpl.withNullability(type, true);
    }

    /**
     * Takes the second-slot value before the first-slot value.
     */
    public Dispatcher(Object secondValue, Object firstValue, int kind, boolean swapped) {
        this.kind = kind;
        this.second = secondValue;
        this.first = firstValue;
    }

    public Dispatcher(Object firstValue, int kind, Object secondValue) {
        this.kind = kind;
        this.first = firstValue;
        this.second = secondValue;
    }

    /**
     * Kind 14 records the value together with the creating thread. Every other kind stores the
     * value in second and an empty entry list in first for appendParam and the kind 7 toString.
     */
    public Dispatcher(int kind, Object value) {
        this.kind = kind;
        switch (kind) {
            case 14:
                this.first = value;
                this.second = Thread.currentThread();
                return;
            default:
                this.second = value;
                this.first = new ArrayList<>();
                return;
        }
    }

    /**
     * Kind 10 setup for areEqualTypeConstructors: the map may be null, but the equality rule must
     * not be.
     */
    public Dispatcher(HashMap map, ConstructorEqualityRule equalityRule) {
        this.kind = 10;
        equalityRule.getClass();
        this.first = map;
        this.second = equalityRule;
    }

    /**
     * Kind 23 setup: first holds a lazily built error type used by substitute, and second a
     * memoized erasure function used by substituteType.
     */
    public Dispatcher(ErasureProjectionComputer computer) {
        this.kind = 23;
        LockBasedStorage storage = new LockBasedStorage("Type parameter upper bound erasure results");
        ComputeSupplier supplier = new ComputeSupplier(11, this);
        this.first = new LazyValue(supplier);
        this.second = storage.memoize(new ComputeFunction(26, this));
    }

    /**
     * Kind 4 setup for the memory estimator: the activity serves as the Context for
     * ActivityManager, and the PeakMemoryStore supplies recorded peaks.
     */
    public Dispatcher(MainActivity activity) {
        this.kind = 4;
        activity.getClass();
        this.first = activity;
        this.second = new PeakMemoryStore(activity);
    }

    /**
     * Kind 3 polynomial. An empty array is rejected. When no stripping is needed the caller's
     * array is kept without copying, so it must not be modified afterwards. For example, [0,0,3,1]
     * becomes [3,1] and [0,0] becomes [0].
     */
    public Dispatcher(ModulusField field, int[] coefficients) {
        this.kind = 3;
        if (coefficients.length == 0) {
            Failures.throwIllegalArgument();
            throw null;
        }
        this.first = field;
        int length = coefficients.length;
        int firstNonZero = 1;
        // leading zero coefficients are stripped
        if (length > 1 && coefficients[0] == 0) {
            for (; firstNonZero < length && coefficients[firstNonZero] == 0; firstNonZero++) {}
            if (firstNonZero == length) {
                this.second = new int[]{0};
            } else {
                int trimmedLength = length - firstNonZero;
                int[] trimmed = new int[trimmedLength];
                this.second = trimmed;
                System.arraycopy(coefficients, firstNonZero, trimmed, 0, trimmedLength);
            }
        } else {
            this.second = coefficients;
        }
    }

    /**
     * Kind 25 creates an empty attach table with the camera id used in its log lines; other kinds
     * cache an output-size quirk and build a support object from the value.
     */
    public Dispatcher(String value, int kind) {
        this.kind = kind;
        switch (kind) {
            case 25:
                this.second = new LinkedHashMap<>();
                this.first = value;
                return;
            default:
                this.first = (ExtraSupportedOutputSizeQuirk) Camera2DeviceQuirks.QUIRKS.get(ExtraSupportedOutputSizeQuirk.class);
                this.second = new OutputSizeQuirkSupport(value, 0);
                return;
        }
    }

    /**
     * Kind 16 stream-spec resolver; second must be assigned a SurfaceManager before
     * computeStreamSpecs is called.
     */
    public Dispatcher(CameraContext cameraContext) {
        this.kind = 16;
        this.first = cameraContext;
        this.second = null;
    }

    /**
     * Kind 20 keeps the file map that getTessdataDir reads and a label for getDisplayName; other
     * kinds pair the map with a memoized nullable computation.
     */
    public Dispatcher(Map map, int kind) {
        this.kind = kind;
        switch (kind) {
            case 20:
                {
                    map.getClass();
                    this.first = map;
                    this.second = "Tesseract OCR \u00b7 CPU";
                    return;
                }
            default:
                this.first = map;
                this.second = new LockBasedStorage("Java nullability annotation states")
                        .memoizeNullable(new ComputeFunction(21, this));
                return;
        }
    }

    public Dispatcher(LifecycleSource source) {
        this.kind = 27;
        this.second = new AtomicBoolean(true);
    }

    /**
     * Kind 2 keeps the Context and a label returned by getDisplayName; load and process pick the
     * IO dispatcher for this kind.
     */
    public Dispatcher(Context context) {
        this.kind = 2;
        this.first = context;
        this.second = "ML Kit Translation \u00b7 on the phone";
    }

    /**
     * Kind 26 keeps the window and the insets controller obtained from it.
     */
    public Dispatcher(Window window) {
        this.kind = 26;
        WindowInsetsController insetsController = window.getInsetsController();
        this.first = insetsController;
        this.second = window;
    }

    /** ScannerCallbackTask 5 hands an event here; no role of this class takes one (a library piece, declaration only). */
    public void dispatch(DispatchEvent event) {
        throw new UnsupportedOperationException("Dispatcher takes no DispatchEvent");
    }
}
