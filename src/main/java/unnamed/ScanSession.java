package unnamed;

import android.os.Looper;
import java.util.concurrent.Executor;

/** CameraX CameraX instance teardown (ScannerCallbackTask 11). Library piece: declaration only. */
public class ScanSession {
    public ScanController controller;
    public Looper looper;
    public Executor executor;
}
