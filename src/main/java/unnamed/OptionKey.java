/*
 * Option key named by a string id set once; with no equals override, map lookups match it by
 * identity.
 */
package unnamed;

/** CameraX Config.Option. */
public class OptionKey {
    public final String id;

    public OptionKey(String id) {
        this.id = id;
    }
}
