package unnamed;

/** CameraX ImageReaderProxy.OnImageAvailableListener. Library piece: declaration only. */
public interface ImageAvailableListener {
    void onImageAvailable(ImageReaderProxy reader);
}
