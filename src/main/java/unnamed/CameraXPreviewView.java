package unnamed;

import android.content.Context;

import androidx.camera.view.PreviewView;

/** CameraX PreviewView; surfaceProvider is its internal surface request handler. */
public final class CameraXPreviewView extends PreviewView {
    public SurfaceRequestHandler surfaceProvider;

    public CameraXPreviewView(Context context) {
        super(context);
    }
}
