package unnamed;

/** CameraX TextureViewImplementation's surface request callback. */
public class SurfaceRequestCallback {
    public final TextureViewState owner;

    public SurfaceRequestCallback(TextureViewState owner) {
        this.owner = owner;
    }
}
