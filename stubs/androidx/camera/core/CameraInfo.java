package androidx.camera.core;

/** Stand-in for CameraX's CameraInfo (camera-core is not served here): whether the camera has a flash, and the torch state. */
public interface CameraInfo {
    boolean hasFlashUnit();

    /** 1 when the torch is on, 0 when off (TorchState.ON / OFF). */
    int getTorchState();
}
