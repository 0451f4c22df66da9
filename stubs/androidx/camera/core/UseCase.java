package androidx.camera.core;

/**
 * Stand-in for CameraX's UseCase (camera-core is not served here): what a bound camera feeds.
 * The stand-in camera hands each frame to every bound use case through {@link #onFrame}; the use
 * case owns the frame and closes it.
 */
public abstract class UseCase {
    public abstract void onFrame(ImageProxy frame);
}
