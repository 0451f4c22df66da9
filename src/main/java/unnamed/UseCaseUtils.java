package unnamed;

import java.util.ArrayList;

/** CameraX StreamSharing capture types of a use case; declaration only. */
public final class UseCaseUtils {
    private UseCaseUtils() {
    }

    public static ArrayList captureTypesOf(UseCaseNode useCase) {
        throw new UnsupportedOperationException("CameraX capture types are not part of this app");
    }
}
