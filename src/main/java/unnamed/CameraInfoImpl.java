package unnamed;

import androidx.camera.core.CameraInfo;

/** CameraX Camera2CameraInfoImpl: flashInfo answers whether the camera has a flash unit. */
public final class CameraInfoImpl extends CameraInfoHolder {
    public final CameraInfo flashInfo;

    public CameraInfoImpl(CameraInfo flashInfo) {
        this.flashInfo = flashInfo;
    }
}
