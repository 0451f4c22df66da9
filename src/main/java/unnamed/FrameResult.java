package unnamed;

/** CameraX capture result handed to a FutureCallback (ScannerCallbackTask 0). Library piece: declaration only. */
public class FrameResult {
}
