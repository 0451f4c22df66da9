package unnamed;

import androidx.camera.core.Camera;

/**
 * CameraX LifecycleCamera: the camera that bindToLifecycle returns. session is its use-case
 * adapter, whose camera holds the camera control (the torch).
 */
public final class FrameListener {
    /** CameraX CameraUseCaseAdapter. */
    public static final class UseCaseAdapter {
        public final CameraInternal camera;

        UseCaseAdapter(CameraInternal camera) {
            this.camera = camera;
        }
    }

    /** CameraX CameraInternal: the camera's control. */
    public static final class CameraInternal {
        public final TorchController control;

        CameraInternal(TorchController control) {
            this.control = control;
        }
    }

    public final UseCaseAdapter session;
    private final Camera camera;

    public FrameListener(Camera camera) {
        this.camera = camera;
        this.session = new UseCaseAdapter(new CameraInternal(new TorchController(camera.getCameraControl())));
    }

    public CameraInfoHolder getCameraInfo() {
        return new CameraInfoImpl(camera.getCameraInfo());
    }
}
