package unnamed;

import androidx.camera.core.Preview;

/** CameraX Preview as built from its config; captureMode is its capture mode (MODE_DEFAULT). */
public final class PreviewUseCase extends Preview {
    public static final int MODE_DEFAULT = 0;

    public final PreviewSettings config;
    public int captureMode;

    public PreviewUseCase(PreviewSettings config) {
        this.config = config;
    }
}
