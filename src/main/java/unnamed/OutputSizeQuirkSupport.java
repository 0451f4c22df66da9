package unnamed;

/** CameraX camera2 ExcludedSupportedSizesContainer: sizes a camera must not report. */
public final class OutputSizeQuirkSupport {
    public final String cameraId;
    public final int mode;

    public OutputSizeQuirkSupport(String cameraId, int mode) {
        this.cameraId = cameraId;
        this.mode = mode;
    }
}
