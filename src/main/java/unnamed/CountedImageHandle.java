package unnamed;

import androidx.camera.core.ImageProxy;

/** CameraX SingleCloseImageProxy. Library piece: declaration only. */
public class CountedImageHandle extends ImageHandle {
    public CountedImageHandle(ImageProxy image) {
        super(image);
    }
}
