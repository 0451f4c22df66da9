package unnamed;

import java.util.HashSet;

/** CameraX VirtualCameraAdapter: its children and the notification of one. Library piece: declaration only. */
public class SyncUseCase {
    public final HashSet listeners = new HashSet();

    public void notifyListener(SyncListener listener) {
        throw new UnsupportedOperationException();
    }
}
