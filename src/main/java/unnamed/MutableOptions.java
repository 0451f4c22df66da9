/*
 * Extends the read-only option holder with methods that write into its inherited options and
 * priorities maps; from builds a new instance holding all of a source's entries.
 */
package unnamed;

/** CameraX MutableOptionsBundle: a builder's options by key. */
public class MutableOptions extends ImmutableOptions {
    public static MutableOptions empty() {
        return new MutableOptions();
    }

    public static MutableOptions from(ImmutableOptions source) {
        MutableOptions copy = new MutableOptions();
        copy.options.putAll(source.options);
        copy.priorities.putAll(source.priorities);
        return copy;
    }

    /**
     * Overwrites any value already stored for the key and leaves that key's priority as it was.
     */
    public void insertOption(Object key, Object value) {
        options.put(key, value);
    }

    /**
     * Same effect as insertOption.
     */
    public void addOption(Object key, Object value) {
        options.put(key, value);
    }

    /**
     * Sets the value and the priority together, replacing both for a key that is already present.
     */
    public void putOption(Object key, Object priority, Object value) {
        options.put(key, value);
        priorities.put(key, priority);
    }
}
