package unnamed;

import android.hardware.camera2.TotalCaptureResult;

/** CameraX Camera2CameraControlImpl.CaptureResultListener. Library piece: declaration only. */
public interface PendingCompletion {
    boolean matches(TotalCaptureResult result);
}
