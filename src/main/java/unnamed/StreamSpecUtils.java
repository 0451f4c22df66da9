/*
 * Static helpers around stream specs: resolveConfigs always throws UnsupportedOperationException,
 * and isStreamSharing reports false for every use case.
 */
package unnamed;

import android.util.Range;

import java.util.ArrayList;
import java.util.HashMap;

/** CameraX stream spec helpers; declaration only. */
public final class StreamSpecUtils {
    private StreamSpecUtils() {
    }

    public static HashMap resolveConfigs(ArrayList useCases, ConfigFactory extendedFactory, CameraContext cameraContext,
            Range targetFrameRate) {
        throw new UnsupportedOperationException("CameraX stream specs are not part of this app");
    }

    /**
     * Because this always returns false, any caller that branches on stream sharing takes the
     * non-sharing path.
     */
    public static boolean isStreamSharing(UseCaseNode useCase) {
        return false;
    }
}
