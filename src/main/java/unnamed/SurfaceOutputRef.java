package unnamed;

/** CameraX SurfaceOutput. */
public interface SurfaceOutputRef {
    void close();
}
