package androidx.camera.core;

/** Stand-in for CameraX's CameraControl (camera-core is not served here): the torch. */
public interface CameraControl {
    void enableTorch(boolean torch);
}
