/*
 * Holds the default back-facing camera selector as a constant; the class is not instantiable.
 */
package unnamed;

import androidx.camera.core.CameraSelector;

/** CameraX CameraSelector's default selectors. */
public final class CameraSelectors {
    public static final CameraSelector BACK = CameraSelector.DEFAULT_BACK_CAMERA;

    private CameraSelectors() {
    }
}
