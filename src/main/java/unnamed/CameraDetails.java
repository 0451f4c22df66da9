/*
 * Reports a camera's id string and its sensor rectangle.
 */
package unnamed;

import android.graphics.Rect;

/** CameraX CameraInfoInternal. */
public interface CameraDetails {
    String getCameraId();

    Rect getSensorRect();
}
