package unnamed;

import androidx.camera.core.CameraControl;

/** CameraX CameraControl as the torch button uses it. */
public final class TorchController {
    private final CameraControl control;

    public TorchController(CameraControl control) {
        this.control = control;
    }

    public void enableTorch(boolean torch) {
        control.enableTorch(torch);
    }
}
