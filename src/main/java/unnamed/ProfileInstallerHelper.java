/*
 * Gathers unrelated helpers behind one class that implements many small interfaces, with the int
 * value choosing what createComponent builds. The static helpers turn Java constants and primitive
 * arrays into constant-value objects, strip a response's body, classify hop-by-hop header names
 * and resolve a camera feature group from a session config. Type enhancement is mutually
 * recursive: resolveSubtype handles flexible and simple types by calling resolveFlexibleType per
 * bound, which calls resolveSubtype for each type argument. Both advance one index into a flat
 * qualifier list. Instance methods log profile-install result codes and give fixed or derived
 * answers for the other interfaces.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.lang.ref.ReferenceQueue;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.ArraysKt;

/**
 * Of the instance methods, only createComponent reads value; every other interface method behaves
 * the same for all instances.
 */
public final class ProfileInstallerHelper implements ResultReporter, ErrorReporterHook, TypeHolder, ComponentFactory,
        NeighborProvider, MemberCollector, PackageFragmentFinder, FileAttributeProvider, StorageLock, Transformer {
    public static final ProfileInstallerHelper sevenInstance;
    public static ProfileInstallerHelper spareInstance;
    public static final ProfileInstallerHelper twoInstance;
    public static final ProfileInstallerHelper threeInstance;
    public static final ProfileInstallerHelper fourInstance;
    public static final ProfileInstallerHelper fiveInstance;
    public static final ProfileInstallerHelper sixInstance;
    public static final ProfileInstallerHelper eightInstance;
    public static ProfileInstallerHelper zeroInstance;

    public final static ModuleCapability viewFactory;

    /**
     * Component selector read by createComponent: 22 and 23 pick specific components, and any
     * other value gets the default one.
     */
    public final int value;

    static {
        // Instances for values 2 through 8 are built once at class load. Value 0 is created lazily
        // by ensureInstance instead.
        twoInstance = new ProfileInstallerHelper(2);
        threeInstance = new ProfileInstallerHelper(3);
        fourInstance = new ProfileInstallerHelper(4);
        fiveInstance = new ProfileInstallerHelper(5);
        viewFactory = new ModuleCapability("PackageViewDescriptorFactory", 1);
        sixInstance = new ProfileInstallerHelper(6);
        sevenInstance = new ProfileInstallerHelper(7);
        eightInstance = new ProfileInstallerHelper(8);
    }

    public ProfileInstallerHelper(int value) {
        this.value = value;
    }

    /**
     * Returns the argument unchanged when it or its body is null. Otherwise it returns a response
     * built from its builder with the body set to null, so the caller gets one without a body.
     */
    public static final HttpResponse detachParent(HttpResponse upperBound) {
        if ((upperBound != null ? upperBound.body : null) != null) {
            HttpResponseBuilder builder = upperBound.newBuilder();
            builder.body = null;
            HttpResponse stripped = builder.build();
            upperBound = stripped;
        }
        return upperBound;
    }

    /**
     * Each element goes through createConstantValue with no module, and elements it maps to null
     * are dropped, so the result can be shorter than values. With a module, the array type comes
     * from that module's built-ins for kind. Without one, the value carries a ChannelCallback
     * holding kind instead.
     */
    public static ArrayConstValue createArrayValue(List values, ModuleDescriptor module, PrimitiveKind kind) {
        ArrayList arrayList = new ArrayList();
        // Iterates a list copy of values, so the loop works the same for any list passed in.
        Iterator it = CollectionsKt.toList(values).iterator();
        while (it.hasNext()) {
            ConstValue constantValue = createConstantValue(null, it.next());
            if (constantValue != null) {
                arrayList.add(constantValue);
            }
        }
        if (module != null) {
            return new TypedArrayConstValue(arrayList, module.builtIns().primitiveArrayType(kind));
        }
        return new ArrayConstValue(arrayList, new ChannelCallback(9, kind));
    }

    /**
     * Dispatches on the runtime class of value. Boxed integral types and Character get their own
     * constant classes, while float, double and boolean share PrimitiveConstValue, and strings
     * become StringConstValue. Primitive arrays are boxed element by element into a list and
     * passed to createArrayValue with the matching PrimitiveKind. For example, new int[]{1, 2}
     * becomes [1, 2] and then two IntConstValue entries in an array constant of kind INT. Null
     * becomes NullConstValue, and any other object yields null.
     */
    public static ConstValue createConstantValue(ModuleContextImpl module, Object value) {
        ConstValue constant;
        // Starts as the shared empty list and is replaced only when an array has elements.
        List list = EmptyList.INSTANCE;
        if (value instanceof Byte) {
            constant = new ByteConstValue(((Number) value).byteValue());
        } else if (value instanceof Short) {
            constant = new ShortConstValue(((Number) value).shortValue());
        } else if (value instanceof Integer) {
            constant = new IntConstValue(((Number) value).intValue());
        } else if (value instanceof Long) {
            constant = new LongConstValue(((Number) value).longValue());
        } else if (value instanceof Character) {
            constant = new CharConstValue(((Character) value).charValue());
        } else {
            // Loop index shared by the array branches below; only one branch runs per call, so it
            // always starts at 0.
            int i = 0;
            if (value instanceof Float) {
                constant = new PrimitiveConstValue(((Number) value).floatValue());
            } else if (value instanceof Double) {
                constant = new PrimitiveConstValue(((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                constant = new PrimitiveConstValue(((Boolean) value).booleanValue());
            } else if (value instanceof String) {
                constant = new StringConstValue((String) value);
            } else {
                if (value instanceof byte[]) {
                    byte[] bytes = (byte[]) value;
                    int length = bytes.length;
                    // Empty arrays keep the shared empty list; a single element goes through
                    // CollectionsKt.listOf instead of an ArrayList.
                    if (length != 0) {
                        if (length != 1) {
                            list = new ArrayList(bytes.length);
                            int size = bytes.length;
                            while (i < size) {
                                list.add(Byte.valueOf(bytes[i]));
                                i++;
                            }
                        } else {
                            // A one-element array, such as new byte[]{7}, becomes a single-element
                            // list without allocating an ArrayList.
                            list = CollectionsKt.listOf(Byte.valueOf(bytes[0]));
                        }
                    }
                    return createArrayValue(list, module, PrimitiveKind.BYTE);
                }
                if (value instanceof short[]) {
                    short[] shorts = (short[]) value;
                    int length = shorts.length;
                    if (length != 0) {
                        if (length != 1) {
                            list = new ArrayList(shorts.length);
                            int size = shorts.length;
                            while (i < size) {
                                list.add(Short.valueOf(shorts[i]));
                                i++;
                            }
                        } else {
                            list = CollectionsKt.listOf(Short.valueOf(shorts[0]));
                        }
                    }
                    return createArrayValue(list, module, PrimitiveKind.SHORT);
                }
                if (value instanceof int[]) {
                    int[] ints = (int[]) value;
                    int length = ints.length;
                    if (length != 0) {
                        if (length != 1) {
                            list = new ArrayList(ints.length);
                            int size = ints.length;
                            while (i < size) {
                                list.add(Integer.valueOf(ints[i]));
                                i++;
                            }
                        } else {
                            list = CollectionsKt.listOf(Integer.valueOf(ints[0]));
                        }
                    }
                    return createArrayValue(list, module, PrimitiveKind.INT);
                }
                if (value instanceof long[]) {
                    long[] longs = (long[]) value;
                    int length = longs.length;
                    if (length != 0) {
                        if (length != 1) {
                            list = new ArrayList(longs.length);
                            int size = longs.length;
                            while (i < size) {
                                list.add(Long.valueOf(longs[i]));
                                i++;
                            }
                        } else {
                            list = CollectionsKt.listOf(Long.valueOf(longs[0]));
                        }
                    }
                    return createArrayValue(list, module, PrimitiveKind.LONG);
                }
                if (value instanceof char[]) {
                    char[] chars = (char[]) value;
                    int length = chars.length;
                    if (length != 0) {
                        if (length != 1) {
                            list = new ArrayList(chars.length);
                            int size = chars.length;
                            while (i < size) {
                                list.add(Character.valueOf(chars[i]));
                                i++;
                            }
                        } else {
                            list = CollectionsKt.listOf(Character.valueOf(chars[0]));
                        }
                    }
                    return createArrayValue(list, module, PrimitiveKind.CHAR);
                }
                if (value instanceof float[]) {
                    float[] floats = (float[]) value;
                    int length = floats.length;
                    if (length != 0) {
                        if (length != 1) {
                            list = new ArrayList(floats.length);
                            int size = floats.length;
                            while (i < size) {
                                list.add(Float.valueOf(floats[i]));
                                i++;
                            }
                        } else {
                            list = CollectionsKt.listOf(Float.valueOf(floats[0]));
                        }
                    }
                    return createArrayValue(list, module, PrimitiveKind.FLOAT);
                }
                if (value instanceof double[]) {
                    double[] doubles = (double[]) value;
                    int length = doubles.length;
                    if (length != 0) {
                        if (length != 1) {
                            list = new ArrayList(doubles.length);
                            int size = doubles.length;
                            while (i < size) {
                                list.add(Double.valueOf(doubles[i]));
                                i++;
                            }
                        } else {
                            list = CollectionsKt.listOf(Double.valueOf(doubles[0]));
                        }
                    }
                    return createArrayValue(list, module, PrimitiveKind.DOUBLE);
                }
                if (value instanceof boolean[]) {
                    boolean[] booleans = (boolean[]) value;
                    int length = booleans.length;
                    if (length != 0) {
                        if (length != 1) {
                            list = new ArrayList(booleans.length);
                            int size = booleans.length;
                            while (i < size) {
                                list.add(Boolean.valueOf(booleans[i]));
                                i++;
                            }
                        } else {
                            list = CollectionsKt.listOf(Boolean.valueOf(booleans[0]));
                        }
                    }
                    return createArrayValue(list, module, PrimitiveKind.BOOLEAN);
                }
                // Reaching here means value matched no supported type. A non-null object yields
                // null, which createArrayValue skips, and only null itself becomes a
                // NullConstValue.
                if (value != null) {
                    return null;
                }
                constant = new NullConstValue(null);
            }
        }
        return constant;
    }

    /**
     * Enhances one simple type whose own qualifiers sit at index i of a flat list, with its
     * arguments taking the following indices depth-first. It returns the enhanced type or null,
     * and the number of indices consumed, so the caller knows where the next sibling starts. It
     * also returns whether the change is warning-only. For example, List<String> at index i uses i
     * for List and i + 1 for String, giving size 2.
     */
    public static EnhancementResult resolveFlexibleType(SimpleTypeModel type, IndexedQualifiers qualifiers, int i,
            TypePosition position, boolean isRaw, boolean ignoreRaw) {
        TypePosition inflexible = TypePosition.INFLEXIBLE;
        // Raw types are skipped for argument enhancement only when ignoreRaw is set.
        boolean shouldEnhance = !(ignoreRaw && isRaw);
        // An inflexible type without arguments has nothing to enhance: it consumes one index and
        // returns no type.
        if (!(position != inflexible) && type.getArguments().isEmpty()) {
            return new EnhancementResult(null, 1, false);
        }
        TypeParameterParent classifier = (TypeParameterParent) type.typeConstructor().getDeclarationDescriptor();
        // Without a declaration descriptor the type is left alone and counted as one index, even
        // when it has arguments.
        if (classifier == null) {
            return new EnhancementResult(null, 1, false);
        }
        TypeQualifiers typeQualifiers = (TypeQualifiers) qualifiers.qualifiersAt(i);
        CompositeAnnotations nullabilityMarker = EnhancementAnnotations.NULLABILITY;
        TypeParameterParent enhancedClassifier;
        resolveClassifier: {
            // Only class types at flexible bounds can swap collection classes. A read-only
            // qualifier on the lower bound maps a mutable collection class to its read-only
            // counterpart. A mutable qualifier on the upper bound maps a read-only collection
            // class to its mutable counterpart. Every other case keeps the original classifier,
            // recorded as null.
            if (position != inflexible && classifier instanceof ClassModel) {
                if (typeQualifiers.mutability == Mutability.READ_ONLY && position == TypePosition.FLEXIBLE_LOWER) {
                    ClassModel classModel = (ClassModel) classifier;
                    String mappingsName = CollectionMappings.NAME;
                    QualifiedName name = DescriptorNames.fqNameOf(classModel);
                    HashMap mutableToReadOnly = CollectionMappings.mutableToReadOnly;
                    if (mutableToReadOnly.containsKey(name)) {
                        Key readOnlyName = (Key) mutableToReadOnly.get(DescriptorNames.fqNameOf(classModel));
                        if (readOnlyName != null) {
                            enhancedClassifier = ClassLookup.builtInsFor(classModel).classByName(readOnlyName);
                            break resolveClassifier;
                        }
                        // A mapped name that comes back null is reported through
                        // Errors.invalidArgument, and the method then yields null.
                        Errors.invalidArgument("Given class ", classModel, " is not a mutable collection");
                        return null;
                    }
                }
                if (typeQualifiers.mutability == Mutability.MUTABLE && position == TypePosition.FLEXIBLE_UPPER) {
                    ClassModel classModel = (ClassModel) classifier;
                    String mappingsName = CollectionMappings.NAME;
                    QualifiedName name = DescriptorNames.fqNameOf(classModel);
                    if (CollectionMappings.readOnlyToMutable.containsKey(name)) {
                        enhancedClassifier = MutabilityConverter.toMutable(classModel);
                    } else {
                        enhancedClassifier = null;
                    }
                } else {
                    enhancedClassifier = null;
                }
            } else {
                enhancedClassifier = null;
            }
        }
        Boolean nullable;
        // Only flexible bounds take nullability from their qualifiers: NULLABLE forces true and
        // NOT_NULL forces false. Any other mark, and every inflexible type, leaves it null, which
        // later means keep the type's own nullability.
        if (position != inflexible) {
            NullabilityMark mark = typeQualifiers.nullability;
            if (mark == null) {
                nullable = null;
            } else {
                switch (mark) {
                    case NULLABLE:
                        nullable = Boolean.TRUE;
                        break;
                    case NOT_NULL:
                        nullable = Boolean.FALSE;
                        break;
                    default:
                        nullable = null;
                        break;
                }
            }
        } else {
            nullable = null;
        }
        TypeConstructorImpl constructor;
        // Falls back to the original constructor when there is no new classifier or it gives no
        // constructor. This way arguments are paired with the parameters of whichever constructor
        // ends up in the result.
        if (enhancedClassifier == null || (constructor = enhancedClassifier.typeConstructor()) == null) {
            constructor = type.typeConstructor();
        }
        int next = i + 1;
        Iterable arguments = type.getArguments();
        Iterable parameters = constructor.getParameters();
        Iterator argumentIterator = arguments.iterator();
        Iterator parameterIterator = parameters.iterator();
        // Sized to the shorter of arguments and parameters, using 10 when a size is unknown. This
        // matches the loop, which stops at the shorter sequence.
        ArrayList enhancedArguments = new ArrayList(Math.min(CollectionsKt.collectionSizeOrDefault(arguments, 10),
                CollectionsKt.collectionSizeOrDefault(parameters, 10)));
        while (argumentIterator.hasNext() && parameterIterator.hasNext()) {
            TypeArgument argument = (TypeArgument) argumentIterator.next();
            TypeParameterInfo parameter = (TypeParameterInfo) parameterIterator.next();
            SubtypeResult subtype;
            // Each argument consumes its own indices starting at next, and non-star arguments
            // recurse through resolveSubtype. A star whose qualifier is FORCE_FLEXIBILITY becomes
            // a flexible type from a not-null lower bound to a nullable upper bound, and other
            // stars get no type.
            if (!shouldEnhance) {
                subtype = new SubtypeResult(0, 2, (Object) null);
            } else if (!argument.isStar()) {
                subtype = resolveSubtype(argument.type().unwrap(), qualifiers, next, ignoreRaw);
            } else if (((TypeQualifiers) qualifiers.qualifiersAt(next)).nullability == NullabilityMark.FORCE_FLEXIBILITY) {
                UnwrappedTypeModel unwrapped = argument.type().unwrap();
                subtype = new SubtypeResult(1, 2, TypeFactory.flexibleType(
                        FlexibleBounds.lowerOf(unwrapped).withNullability(false),
                        FlexibleBounds.upperOf(unwrapped).withNullability(true)));
            } else {
                subtype = new SubtypeResult(1, 2, (Object) null);
            }
            // Skipping past the indices the argument used keeps the next sibling aligned with its
            // own qualifiers.
            next += subtype.size;
            TypeModel enhancedType = (TypeModel) subtype.type;
            TypeProjectionImpl enhancedArgument;
            // A newly enhanced type always wins. With a changed classifier, an unchanged non-star
            // argument is rebuilt against the new parameter and a star becomes that parameter's
            // star projection. Otherwise null means keep the original argument.
            if (enhancedType != null) {
                enhancedArgument = TypeArgumentFactory.create(enhancedType, argument.variance(), parameter);
            } else if (enhancedClassifier != null && !argument.isStar()) {
                enhancedArgument = TypeArgumentFactory.create(argument.type(), argument.variance(), parameter);
            } else {
                enhancedArgument = enhancedClassifier != null ? StarArguments.starFor(parameter) : null;
            }
            enhancedArguments.add(enhancedArgument);
        }
        // Counts this type's own index plus all indices its arguments used. For example, Map with
        // two arguments that each take one index gives 3.
        int size = next - i;
        // Nothing to enhance when neither the classifier, the nullability nor any argument changed.
        hasEnhancement: {
            if (enhancedClassifier == null && nullable == null) {
                for (Object enhancedArgument : enhancedArguments) {
                    if (enhancedArgument != null) {
                        break hasEnhancement;
                    }
                }
                return new EnhancementResult(null, size, false);
            }
        }
        TaskCollection annotations = type.getAnnotations();
        CompositeAnnotations mutabilityAnnotation = EnhancementAnnotations.MUTABILITY;
        // The type's own annotations are joined by the mutability marker only when the classifier
        // changed, and by the nullability marker only when nullability was forced. filterNotNullTo
        // drops the markers that are absent.
        CompositeAnnotations mutability = enhancedClassifier == null ? null : mutabilityAnnotation;
        CompositeAnnotations nullability = EnhancementAnnotations.NULLABILITY;
        ArrayList annotationList = ArraysKt.filterNotNullTo(
                new TaskCollection[]{annotations, mutability, nullable == null ? null : nullability}, new ArrayList());
        int count = annotationList.size();
        if (count != 0) {
            // A single annotation source is used directly; several are wrapped together in one
            // CompositeAnnotations.
            AttributeSet attributes = AttributeConversions.fromAnnotations(count != 1
                    ? new CompositeAnnotations(1, CollectionsKt.toList(annotationList))
                    : (TaskCollection) CollectionsKt.single(annotationList));
            Iterable originalArguments = type.getArguments();
            Iterator enhancedIterator = enhancedArguments.iterator();
            Iterator originalIterator = originalArguments.iterator();
            ArrayList mergedArguments = new ArrayList(Math.min(CollectionsKt.collectionSizeOrDefault(enhancedArguments, 10),
                    CollectionsKt.collectionSizeOrDefault(originalArguments, 10)));
            // Overlays the enhanced arguments on the original ones position by position; a null
            // entry keeps the original argument.
            while (enhancedIterator.hasNext() && originalIterator.hasNext()) {
                Object enhanced = enhancedIterator.next();
                TypeArgument original = (TypeArgument) originalIterator.next();
                TypeArgument argument = (TypeArgument) enhanced;
                if (argument != null) {
                    original = argument;
                }
                mergedArguments.add(original);
            }
            SimpleTypeModel simpleType = TypeFactory.simpleType(attributes, constructor, mergedArguments,
                    nullable != null ? nullable.booleanValue() : type.isNullable());
            // definitelyNotNull wraps the built type. forWarning is reported only when this call
            // forced nullability and the qualifiers mark it as warning-only.
            SimpleTypeModel result = typeQualifiers.definitelyNotNull ? new NotNullTypeWrapper(simpleType) : simpleType;
            boolean forWarning = nullable != null && typeQualifiers.forWarning;
            return new EnhancementResult(result, size, forWarning);
        }
        // Reached only when every annotation source in the list is null.
        Errors.checkFailed("At least one Annotations object expected");
        return null;
    }

    /**
     * Enhances one type starting at qualifier index i. Excluded types return a result with no
     * type, and simple types are enhanced as inflexible. Flexible types enhance their lower and
     * upper bounds separately, both starting at index i, and report the lower bound's size. A raw
     * flexible type is rebuilt as raw again.
     */
    public static SubtypeResult resolveSubtype(UnwrappedTypeModel type, IndexedQualifiers qualifiers, int i, boolean ignoreRaw) {
        boolean excluded = TypeChecks.isExcluded(type);
        UnwrappedTypeModel enhanced = null;
        if (excluded) {
            return new SubtypeResult(1, 2, (Object) null);
        }
        if (type instanceof DelegatingType) {
            boolean isRaw = type instanceof RawFlexibleType;
            DelegatingType delegatingType = (DelegatingType) type;
            SimpleTypeModel upper = delegatingType.upperBound;
            SimpleTypeModel lower = delegatingType.lowerBound;
            EnhancementResult lowerResult = resolveFlexibleType(lower, qualifiers, i, TypePosition.FLEXIBLE_LOWER, isRaw, ignoreRaw);
            EnhancementResult upperResult = resolveFlexibleType(delegatingType.upperBound, qualifiers, i, TypePosition.FLEXIBLE_UPPER, isRaw, ignoreRaw);
            SimpleTypeModel enhancedUpper = (SimpleTypeModel) upperResult.type;
            SimpleTypeModel enhancedLower = (SimpleTypeModel) lowerResult.type;
            if (enhancedLower != null || enhancedUpper != null) {
                // When neither bound's change is warning-only, the enhanced bounds directly
                // replace the originals, keeping any bound that did not change.
                if (!lowerResult.forWarning && !upperResult.forWarning) {
                    if (isRaw) {
                        enhanced = new RawFlexibleType(enhancedLower != null ? enhancedLower : lower,
                                enhancedUpper != null ? enhancedUpper : upper);
                    } else {
                        enhanced = TypeFactory.flexibleType(enhancedLower != null ? enhancedLower : lower,
                                enhancedUpper != null ? enhancedUpper : upper);
                    }
                } else {
                    UnwrappedTypeModel warningType;
                    if (enhancedUpper != null) {
                        // For warning-only changes the original type is kept and wrapped with the
                        // enhanced one. A missing enhanced lower bound is filled with the enhanced
                        // upper bound, and with no upper change the enhanced lower bound alone is
                        // used.
                        warningType = TypeFactory.flexibleType(enhancedLower != null ? enhancedLower : enhancedUpper, enhancedUpper);
                    } else {
                        warningType = enhancedLower;
                    }
                    enhanced = EnhancementWrapper.wrap(type, warningType);
                }
            }
            return new SubtypeResult(lowerResult.size, 2, enhanced);
        }
        if (type instanceof SimpleTypeModel) {
            EnhancementResult result = resolveFlexibleType((SimpleTypeModel) type, qualifiers, i, TypePosition.INFLEXIBLE, false, ignoreRaw);
            boolean forWarning = result.forWarning;
            UnwrappedTypeModel enhancedType = (SimpleTypeModel) result.type;
            UnwrappedTypeModel wrapped = forWarning ? EnhancementWrapper.wrap(type, enhancedType) : enhancedType;
            return new SubtypeResult(result.size, 2, wrapped);
        }
        Errors.unreachable();
        return null;
    }

    /**
     * Returns false for the listed hop-by-hop header names, compared ignoring case, and true for
     * every other name. For example "keep-alive" gives false, while "Content-Type" or null gives
     * true.
     */
    public static boolean isEndToEndHeader(String str) {
        return ("Connection".equalsIgnoreCase(str) || "Keep-Alive".equalsIgnoreCase(str) || "Proxy-Authenticate".equalsIgnoreCase(str) || "Proxy-Authorization".equalsIgnoreCase(str) || "TE".equalsIgnoreCase(str) || "Trailers".equalsIgnoreCase(str) || "Transfer-Encoding".equalsIgnoreCase(str) || "Upgrade".equalsIgnoreCase(str)) ? false : true;
    }

    /**
     * Returns null when the config requests no features at all. Otherwise checks run in order,
     * stopping at the first failure: every use case needs a defined type, then every required
     * feature needs its use cases. After that, preferred features lacking use cases are dropped
     * and logged before the resolver runs. The outcome becomes the resolved group, an
     * IllegalArgumentException for an unsupported or missing use case, or Errors.requireFailed for
     * an unsupported group.
     */
    public static FeatureGroup resolveFeatureGroup(FeatureSessionConfig sessionConfig, CameraInfoHandle cameraInfo) {
        FeatureGroupResolver resolver = new FeatureGroupResolver(cameraInfo);
        List preferredFeatures = (List) sessionConfig.preferredFeatures;
        CameraLog.debug("ResolvedFeatureGroup", "resolveFeatureGroup: sessionConfig = " + sessionConfig + ", lensFacing = " + cameraInfo.lensFacing());
        Set requiredFeatures = (Set) sessionConfig.requiredFeatures;
        if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
            return null;
        }
        List useCases = (List) sessionConfig.useCases;
        if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
            Errors.requireFailed("Must have at least one required or preferred feature");
            return null;
        }
        Object result = null;
        // Every use case needs a defined type.
        for (Object useCase : useCases) {
            if (UseCaseTypes.typeOf((UseCaseModel) useCase) == UseCaseType.UNDEFINED) {
                result = new UnsupportedUseCase((UseCaseModel) useCase);
                break;
            }
        }
        // Every required feature needs its use cases.
        if (result == null) {
            for (Object feature : requiredFeatures) {
                MissingUseCase missing = FeatureGroupResolver.findMissingUseCase((CameraFeature) feature, useCases);
                if (missing != null) {
                    result = missing;
                    break;
                }
            }
        }
        if (result == null) {
            // Only preferred features whose use cases are all present reach the resolver; dropping
            // one does not fail the call.
            ArrayList filteredPreferred = new ArrayList();
            for (Object feature : preferredFeatures) {
                MissingUseCase missing = FeatureGroupResolver.findMissingUseCase((CameraFeature) feature, useCases);
                if (missing != null) {
                    CameraLog.debug("DefaultFeatureGroupResolver", "resolveFeatureGroup: filtered out preferred feature due to " + missing);
                }
                if (missing == null) {
                    filteredPreferred.add(feature);
                }
            }
            CameraLog.debug("DefaultFeatureGroupResolver", "resolveFeatureGroup: filteredPreferredFeatures = " + filteredPreferred);
            result = resolver.resolveWith(sessionConfig, filteredPreferred, 0, EmptyList.INSTANCE);
        }
        // Each outcome type maps to one exit: a group is returned, use-case problems throw
        // IllegalArgumentException, and an unsupported group goes to Errors.requireFailed.
        if (result instanceof ResolvedGroup) {
            FeatureGroup group = ((ResolvedGroup) result).group;
            CameraLog.debug("ResolvedFeatureGroup", "resolvedFeatureGroup = " + group);
            return group;
        }
        if (!(result instanceof UnsupportedGroup)) {
            if (result instanceof UnsupportedUseCase) {
                throw new IllegalArgumentException(((UnsupportedUseCase) result).useCase + " is not supported");
            }
            if (result instanceof MissingUseCase) {
                MissingUseCase missingUseCase = (MissingUseCase) result;
                throw new IllegalArgumentException(missingUseCase.requiredUseCases + " must be added for " + missingUseCase.featureRequiring);
            }
            Errors.unreachable();
            return null;
        }
        Errors.requireFailed("Feature group is not supported");
        return null;
    }

    public static HandleWrapper createWrapper(Handle handle) {
        // The handle must be a HandleImpl, otherwise the cast throws ClassCastException.
        return new HandleWrapper((HandleImpl) handle);
    }

    /**
     * Creates zeroInstance on the first call only. The static synchronized method and the inner
     * block both lock the class monitor, so concurrent callers cannot create two instances.
     */
    public static synchronized void ensureInstance() {
        synchronized (ProfileInstallerHelper.class) {
            if (zeroInstance == null) {
                zeroInstance = new ProfileInstallerHelper(0);
            }
        }
    }

    @Override
    public void onResultReceived(int i, Object obj) {
        // Maps result codes to names: 1 through 8 run from install success to parse exception, and
        // 10 and 11 are the skip-file successes. Code 9 and unknown codes give an empty message.
        // For example, 7 yields RESULT_IO_EXCEPTION.
        String str = i != 1 ? i != 2 ? i != 3 ? i != 4 ? i != 5 ? i != 6 ? i != 7 ? i != 8 ? i != 10 ? i != 11 ? "" : "RESULT_DELETE_SKIP_FILE_SUCCESS" : "RESULT_INSTALL_SKIP_FILE_SUCCESS" : "RESULT_PARSE_EXCEPTION" : "RESULT_IO_EXCEPTION" : "RESULT_BASELINE_PROFILE_NOT_FOUND" : "RESULT_DESIRED_FORMAT_UNSUPPORTED" : "RESULT_NOT_WRITABLE" : "RESULT_UNSUPPORTED_ART_VERSION" : "RESULT_ALREADY_INSTALLED" : "RESULT_INSTALL_SUCCESS";
        // Codes 6, 7 and 8 are logged as errors with obj cast to Throwable, so for them obj must
        // be a Throwable or null. All other codes log at debug level without obj.
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", str);
        }
    }

    @Override
    public void checkDescriptor(Declaration descriptor) {
        // Only null is rejected, with a message naming the descriptor parameter; a non-null
        // descriptor is accepted without any further action.
        if (descriptor == null) {
            String format = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "descriptor", "kotlin/reflect/jvm/internal/impl/serialization/deserialization/ErrorReporter$1", "reportCannotInferVisibility");
            throw new IllegalArgumentException(format);
        }
    }

    @Override
    public Object apply(Object obj) {
        // Returns the input itself as a byte array; an input of any other type throws
        // ClassCastException.
        return (byte[]) obj;
    }

    /**
     * Adds nothing to members, leaving the list as the caller passed it.
     */
    @Override
    public void visitMembers(ClassModel classModel, ArrayList members) {
    }

    /**
     * Never finds a container for any name.
     */
    @Override
    public TypeParameterInfo findContainer(NameRef name) {
        return null;
    }

    @Override
    public TypeModel getType() {
        throw new IllegalStateException("This method should not be called");
    }

    @Override
    public Object createComponent(ComponentContainer container) {
        // Value 22 builds a CleanerRegistry and registers a PhantomCleanupRef made from the
        // registry, its queue, its reference set and a CleanupTask. It then starts a daemon thread
        // running a CleanerLoop over that same queue and set, so the thread does not keep the
        // process alive.
        switch (this.value) {
            case 22:
                CleanerRegistry registry = new CleanerRegistry();
                CleanupTask cleanupTask = new CleanupTask(3);
                ReferenceQueue referenceQueue = registry.queue;
                Set references = registry.references;
                references.add(new PhantomCleanupRef(registry, referenceQueue, references, cleanupTask));
                CleanerLoop cleanerLoop = new CleanerLoop(referenceQueue, 11, references);
                Thread thread = new Thread(cleanerLoop, "MlKitCleaner");
                thread.setDaemon(true);
                thread.start();
                return registry;
            case 23:
                // Value 23 builds a ModelManager from six dependencies looked up in the container
                // by class.
                return new ModelManager((ExecutorProvider) container.get(ExecutorProvider.class), (Context) container.get(Context.class), (SharedPrefsStore) container.get(SharedPrefsStore.class), (ModelRegistry) container.get(ModelRegistry.class), (ModelFileHelper) container.get(ModelFileHelper.class), (RemoteModelSource) container.get(RemoteModelSource.class));
            default:
                // Any other value, including 0 and the prebuilt 2 through 8, yields a
                // ContextBoundService bound to the container's Context.
                return new ContextBoundService((Context) container.get(Context.class));
        }
    }

    /**
     * lock and unlock do nothing, so callers get no mutual exclusion from these instances.
     */
    @Override
    public void lock() {
    }

    @Override
    public Iterable toIterable(Object obj) {
        // Treats obj as a class and lazily yields the mapped classes of its direct supertypes.
        // Supertypes that Mappers.CLASS_OF_TYPE maps to null are dropped by mapNotNull.
        TypeParameterParent classifier = (ClassModel) obj;
        int depth = SupertypeTraversal.DEPTH;
        Collection collection = classifier.typeConstructor().supertypes();
        FilteringSequence sequence = SequenceOps.mapNotNull(new IterableSequence(1, collection), Mappers.CLASS_OF_TYPE);
        return new SequenceIterable(2, sequence);
    }

    @Override
    public void unlock() {
    }

    @Override
    public void logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public FileAttribute createFilePermissions() {
        FileAttributeProvider provider = SecureFiles.PROVIDER;
        // Grants read, write and execute to the owner only, and nothing to group or others.
        return PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rwx------"));
    }
}
