package unnamed;

/** CameraX TextureViewImplementation: the release future of the pending surface. */
public class TextureViewState {
    public Object pendingReleaseFuture;
}
