/*
 * Stores options in one LinkedHashMap and their priorities in another, both keyed by the same
 * option key. Lookups therefore keep insertion order, and copyOf gives independent maps.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** CameraX OptionsBundle: options by key, each with a priority. */
public class ImmutableOptions implements OptionSource {
    public final Map<Object, Object> options = new LinkedHashMap<>();
    public final Map<Object, Object> priorities = new LinkedHashMap<>();

    public static ImmutableOptions copyOf(ImmutableOptions source) {
        ImmutableOptions copy = new ImmutableOptions();
        // putAll fills new maps, so adding to the copy leaves the source's maps unchanged,
        // although the value objects are still shared.
        copy.options.putAll(source.options);
        copy.priorities.putAll(source.priorities);
        return copy;
    }

    @Override
    public Set keys() {
        return options.keySet();
    }

    @Override
    public Object getValue(Object key) {
        return options.get(key);
    }

    @Override
    public Object getPriority(Object key) {
        return priorities.get(key);
    }

    @Override
    public Object retrieveOption(Object key, Object defaultValue) {
        // containsKey is checked instead of testing for null, so a key stored with a null value
        // returns null, not defaultValue; a key that is absent returns defaultValue.
        return options.containsKey(key) ? options.get(key) : defaultValue;
    }
}
