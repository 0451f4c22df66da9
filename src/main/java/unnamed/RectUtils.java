/*
 * Turns a Rect into a Size of its width and height and drops its position; Rect(5,5,15,25) gives
 * 10x20.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;

/** CameraX TransformUtils.rectToSize. */
public final class RectUtils {
    private RectUtils() {
    }

    public static Size toSize(Rect rect) {
        return new Size(rect.width(), rect.height());
    }
}
