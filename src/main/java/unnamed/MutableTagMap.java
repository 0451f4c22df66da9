/*
 * A tag map that can start empty, backed by an Android ArrayMap.
 */
package unnamed;

import android.util.ArrayMap;
import java.util.Map;

/** CameraX MutableTagBundle. */
public class MutableTagMap extends TagMap {
    public MutableTagMap(Map tags) {
        super(tags);
    }

    /**
     * Each call builds a new, empty ArrayMap.
     */
    public static MutableTagMap empty() {
        return new MutableTagMap(new ArrayMap());
    }
}
