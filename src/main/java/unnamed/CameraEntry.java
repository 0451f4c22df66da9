package unnamed;

import java.util.List;

/** CameraX camera2 presence source entry: the ids of one camera. Library piece: declaration only. */
public class CameraEntry {
    public final List ids;
    public final Object info;

    public CameraEntry(List ids, Object info) {
        this.ids = ids;
        this.info = info;
    }
}
