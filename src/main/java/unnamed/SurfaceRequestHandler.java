package unnamed;

/** CameraX Preview.SurfaceProvider as the preview view implements it internally. Library piece: declaration only. */
public interface SurfaceRequestHandler {
    void provide(SurfaceOutputRequest request);
}
