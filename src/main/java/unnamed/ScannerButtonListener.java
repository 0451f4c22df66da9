package unnamed;

import ai.minovel.provider.QrScannerActivity;

import android.view.View;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;

public final class ScannerButtonListener implements View.OnClickListener {

    public final QrScannerActivity activity;
    public final int mode;

    public ScannerButtonListener(QrScannerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view){
        // Mode 0 toggles the torch, any other mode closes the scanner.
        switch (this.mode) {
            case 0: {
                // torchOn is flipped and its new value is the torch state.
                boolean torchOn = activity.torchOn ^= true;
                FrameListener listener = activity.camera;
                // Without a bound camera or camera control the torch call is skipped, but the
                // label still changes.
                if (listener != null) {
                    TorchController control = listener.session.camera.control;
                    if (control != null) {
                        control.enableTorch(torchOn);
                    }
                }
                TextView torchButton = activity.flashButton;
                if (torchButton == null) {
                    // flashButton must be set before any click; a null one throws.
                    Intrinsics.throwUninitializedPropertyAccessException("torchButton");
                    throw null;
                }
                torchButton.setText(activity.torchOn ? "Turn off" : "Flash");
                return;
            }
            default: {
                activity.finish();
                return;
            }
        }
    }
}
