/*
 * Static helpers used in place of inlined Kotlin builder code: JSON object entries,
 * single-artifact lists, one-entry annotation maps and index messages. Most encoder-builder
 * members either do nothing or return the property they were given, so a chained call keeps its
 * value. The fail-style members throw instead.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlinx.serialization.json.JsonElementKt;

/**
 * Small helpers that the compiled code calls in place of inlined Kotlin builder code. Other
 * owners add their members here.
 */
public final class Chains {
    private Chains() {
    }

    /** {@code map[key] = JsonPrimitive(value)}: one string entry of a JSON object being built. */
    public static void putString(String value, String key, Map map) {
        // Replaces any earlier value under the same key, so the map must accept writes.
        map.put(key, JsonElementKt.JsonPrimitive(value));
    }

    /** {@code listOf(ProviderArtifact(fileName, url, sha256, sizeBytes))}. */
    public static List<ProviderArtifact> artifactListOf(String fileName, String url, String sha256, long sizeBytes) {
        // The list holds exactly one element and is immutable, so adding to it throws.
        return java.util.Collections.singletonList(new ProviderArtifact(fileName, url, sha256, sizeBytes));
    }

    // Builder and throw helpers of a shaded ML Kit encoder (firebase-encoders FieldDescriptor building).
    public static HashMap mapOf(Class<?> annotationType, Object property) {
        // Builds a fresh, mutable map holding one entry that maps the annotation type to the
        // property.
        HashMap map = new HashMap();
        map.put(annotationType, property);
        return map;
    }

    /**
     * A Map argument picks this overload over build(Object), because Map is the more specific
     * type.
     */
    public static Map build(Map properties) {
        // The copy detaches the result from the caller's map, so later changes there do not show
        // through. Any write to the result throws UnsupportedOperationException, and a null map
        // throws NullPointerException.
        return Collections.unmodifiableMap(new HashMap(properties));
    }

    /**
     * No-op builder steps: the argument is ignored.
     */
    public static void build(Object field) {
    }

    public static void register(Object field) {
    }

    public static void install(Object field) {
    }

    public static void complete(Object field) {
    }

    public static void verify(Object field) {
    }

    public static void use(Object field) {
    }

    /**
     * Pass-through: returns the property unchanged and ignores the annotation type.
     */
    public static <T> T bind(Class<?> annotationType, T property) {
        return property;
    }

    public static <T> T link(Class<?> annotationType, T property) {
        return property;
    }

    /** {@code map.put(key, JsonPrimitive(value))}, giving back the entry it replaced. */
    public static Object entry(String value, String key, Map map) {
        // Returns the value previously stored under the key, or null when the key was absent.
        return map.put(key, JsonElementKt.JsonPrimitive(value));
    }

    public static <T> T entry(Class<?> annotationType, T property) {
        return property;
    }

    public static <T> T chain(Class<?> annotationType, T property) {
        return property;
    }

    public static <T> T register(Class<?> annotationType, T property) {
        return property;
    }

    public static <T> T registerLinked(Class<?> annotationType, T property) {
        return property;
    }

    public static <T> T withType(Class<?> annotationType, T property) {
        return property;
    }

    public static <T> T bindLazy(Class<?> annotationType, T property) {
        return property;
    }

    public static <T> T wrap(Class<?> annotationType, T property) {
        return property;
    }

    /**
     * Pass-through with an int tag in place of the annotation type, and the tag is ignored.
     */
    public static <T> T wrap(T property, int tag) {
        return property;
    }

    public static <T> T nest(T property, int tag) {
        return property;
    }

    public static <T> T tag(T property, int tag) {
        return property;
    }

    public static <T> T withDepth(T property, int tag) {
        return property;
    }

    public static <T> T limit(T property, int tag) {
        return property;
    }

    public static <T> T withPriority(T property, int tag) {
        return property;
    }

    public static <T> T withTag(T property, int tag) {
        return property;
    }

    /**
     * Declared to return RuntimeException so a call can sit after throw. Each of these members
     * throws UnsupportedOperationException itself, whatever the value.
     */
    public static RuntimeException fail(Object value) {
        throw new UnsupportedOperationException();
    }

    public static RuntimeException failure(Object value) {
        throw new UnsupportedOperationException();
    }

    public static RuntimeException unsupported(Object value) {
        throw new UnsupportedOperationException();
    }

    public static RuntimeException error(Object value) {
        throw new UnsupportedOperationException();
    }

    public static RuntimeException asThrowable(Object value) {
        throw new UnsupportedOperationException();
    }

    public static RuntimeException unsupportedError(Object value) {
        throw new UnsupportedOperationException();
    }

    /** prefix + index + middle + size: the message of an index out of range. */
    public static String describeIndex(String prefix, int index, int size, String middle) {
        // The size is appended last even though it comes before middle in the parameters. For
        // example, ("Index ", 5, 3, " out of bounds for size ") gives "Index 5 out of bounds for
        // size 3".
        return prefix + index + middle + size;
    }

    /** prefix + value, e.g. "0" + 5 gives "05". */
    public static String withPrefix(int value, String prefix) {
        // A negative value keeps its sign after the prefix: "0" with -5 gives "0-5".
        return prefix + value;
    }
}
