package unnamed;

/** CameraX ImageProxy (as the image reader wrappers hand it out). Library piece: declaration only. */
public interface ImageProxy {
    void close();
}
