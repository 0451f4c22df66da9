/*
 * Wraps a tag map that is stored by reference; EMPTY shares one empty ArrayMap.
 */
package unnamed;

import android.util.ArrayMap;
import java.util.Map;

/** CameraX TagBundle. */
public class TagMap {
    public static final TagMap EMPTY = new TagMap(new ArrayMap());

    public final Map tags;

    public TagMap(Map tags) {
        this.tags = tags;
    }
}
