package androidx.camera.core;

/** Stand-in for CameraX's Camera (camera-core is not served here): a bound camera's control and info. */
public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
