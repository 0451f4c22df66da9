package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

/**
 * Helper class for querying CameraCharacteristics of a given camera device.
 */
public abstract class CameraCapabilities {

  /**
   * Returns whether the camera reports the backward-compatible capability.
   */
  public static boolean isBackwardCompatible(CameraIdProvider cameraManager, String camera)
      throws CameraQueryException {
    // Always return true for robolectric tests.
    if ("robolectric".equals(Build.FINGERPRINT)) {
      return true;
    }
    try {
      // The characteristics lookup can fail with CameraAccessFailure, which is wrapped below.
      int[] capabilities =
          (int[]) cameraManager.getCharacteristics(camera)
              .get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
      // A device that reports no capability array counts as not backward compatible.
      if (capabilities != null) {
        for (int capability : capabilities) {
          if (capability
              == CameraCharacteristics
                  .REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE) {
            return true;
          }
        }
      }
    } catch (CameraAccessError e) {
      throw new CameraQueryException(new ErrorWrapper(e));
    }
    return false;
  }
}
