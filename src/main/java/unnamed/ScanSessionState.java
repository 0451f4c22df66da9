package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The buffers of a camera session (ScannerCallbackTask 11); origin unsure. Library piece: declaration only. */
public class ScanSessionState {
    public final Object lock = new Object();
    public final List frames = new ArrayList();
    public final List results = new ArrayList();
    public final List pending = new ArrayList();
    public final List errors = new ArrayList();
    public int count;
}
