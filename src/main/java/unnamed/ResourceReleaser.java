/*
 * Consumer that tears down a rendering resource when it is invoked, with the work chosen by kind.
 * Kind 0 releases a Surface and a SurfaceTexture. Any other kind closes a RenderTarget and removes
 * its Surface from the owner's surfaces map; if a Surface was registered, it clears the target and
 * detaches that Surface from the owner's texture state. Kind 1 and the default branch differ only
 * in the owner and state types they cast to.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class ResourceReleaser implements Consumer {
    public final int kind;
    public final Object owner;
    public final Object resource;

    public ResourceReleaser(Object owner, int kind, Object resource) {
        this.kind = kind;
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public final void accept(Object param) {
        int kind = this.kind;
        Object resource = this.resource;
        Object owner = this.owner;
        // Each branch casts param even where it goes unused, so a non-null argument of another
        // type fails with ClassCastException before anything is released.
        switch (kind) {
            case 0:
                Surface surface0 = (Surface) owner;
                SurfaceTexture texture = (SurfaceTexture) resource;
                SurfaceResult result = (SurfaceResult) param;
                surface0.release();
                texture.release();
                break;
            case 1:
                OutputSurfaceHolder session = (OutputSurfaceHolder) owner;
                RenderTarget resource2 = (RenderTarget) resource;
                CloseEvent closeEvent = (CloseEvent) param;
                resource2.close();
                // remove both looks up and unregisters the Surface for the target. A null result
                // means none was registered, so the check, clear and detach are skipped, and a
                // second call for the same target only closes it.
                Surface surface = (Surface) session.surfaces.remove(resource2);
                if (surface != null) {
                    TextureHolder state = session.textureHolder;
                    Checks.check(state.display, true);
                    SurfaceUtil.clear(state.target);
                    state.detach(surface, true);
                }
                break;
            default:
                SurfaceTextureHolder session2 = (SurfaceTextureHolder) owner;
                RenderTarget resource3 = (RenderTarget) resource;
                CloseEvent closeEvent2 = (CloseEvent) param;
                resource3.close();
                Surface surface2 = (Surface) session2.surfaces.remove(resource3);
                if (surface2 != null) {
                    TextureConfig state2 = session2.textureConfig;
                    Checks.check(state2.display, true);
                    SurfaceUtil.clear(state2.target);
                    state2.detach(surface2, true);
                }
                break;
        }
    }
}
