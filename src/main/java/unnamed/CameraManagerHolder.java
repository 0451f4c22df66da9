package unnamed;

import android.app.Activity;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.lifecycle.ProcessCameraProvider;

/** CameraX ProcessCameraProvider as the QR scanner uses it: provider is the lifecycle camera provider it delegates to. */
public final class CameraManagerHolder {
    public final ProcessCameraProvider provider;

    public CameraManagerHolder(ProcessCameraProvider provider) {
        this.provider = provider;
    }

    /** Binds the use cases to the selected camera for the activity; returns the bound camera. */
    public FrameListener bindToLifecycle(Activity owner, CameraSelector selector, UseCase... useCases) {
        return new FrameListener(provider.bindToLifecycle(owner, selector, useCases));
    }
}
