package androidx.camera.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.core.Preview;

/**
 * Stand-in for CameraX's PreviewView (camera-view is not served here): a view that shows the
 * preview frames that a Preview use case hands to its surface provider.
 */
public class PreviewView extends FrameLayout {
    private final ImageView picture;
    private final Preview.SurfaceProvider surfaceProvider;

    public PreviewView(Context context) {
        super(context);
        picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceProvider = request -> picture.setImageBitmap(request.getPicture());
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }
}
