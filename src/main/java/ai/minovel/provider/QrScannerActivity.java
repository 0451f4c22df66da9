package ai.minovel.provider;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.CameraManagerFuture;
import unnamed.CameraManagerHolder;
import unnamed.CameraXPreviewView;
import unnamed.FrameListener;
import unnamed.ScannerButtonListener;
import unnamed.ScannerCallbackTask;

/**
 * The QR scanner that MainActivity starts for a result. It shows the camera preview and analyses
 * its frames (CameraX, bound in ScannerCallbackTask 27); the first pairing QR code that
 * ProviderPairingParser accepts ends it with RESULT_OK and the code's text as
 * "ompera_pairing_payload" (ScannerCallbackTask 28). A camera that cannot be opened ends it with
 * RESULT_CANCELED and "ompera_scanner_error". Flash toggles the torch, Close leaves
 * (ScannerButtonListener).
 */
public final class QrScannerActivity extends Activity {
    /** The class-stability marker that Java callers read; always 0. */
    public static final int $stable = 0;
    private static final int REQUEST_CAMERA = 7;

    /** The torch state (ScannerButtonListener flips it). */
    public boolean torchOn;
    public TextView flashButton;
    /** The bound camera. */
    public FrameListener camera;
    /** The camera provider. */
    public CameraManagerHolder cameraProvider;
    public CameraXPreviewView cameraView;
    /** Runs the frame analysis. */
    public ExecutorService executor;
    /** Set once the result is decided, so it is set and the scanner finished only once. */
    public final AtomicBoolean finished = new AtomicBoolean(false);
    public TextView hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        executor = Executors.newSingleThreadExecutor();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        cameraView = new CameraXPreviewView(this);
        root.addView(cameraView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        bottom.setPadding(padding, padding, padding, padding);
        bottom.setBackgroundColor(0x99000000);
        hintView = new TextView(this);
        hintView.setTextColor(Color.WHITE);
        hintView.setText("Point the camera at the pairing QR code from Workspace \u2192 Devices.");
        bottom.addView(hintView);
        LinearLayout buttons = new LinearLayout(this);
        Button flash = new Button(this);
        flash.setText("Flash");
        flash.setVisibility(android.view.View.INVISIBLE);
        flash.setOnClickListener(new ScannerButtonListener(this, 0));
        flashButton = flash;
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new ScannerButtonListener(this, 1));
        buttons.addView(flash);
        buttons.addView(close);
        bottom.addView(buttons);
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.BOTTOM;
        root.addView(bottom, bottomParams);
        setContentView(root);

        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            requestPermissions(new String[] {Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else if (finished.compareAndSet(false, true)) {
            setResult(RESULT_CANCELED, new Intent().putExtra("ompera_scanner_error", "Camera access is needed to scan the QR code."));
            finish();
        }
    }

    /** Gets the camera provider; once it is ready, ScannerCallbackTask 27 binds preview and analysis on the main thread. */
    private void startCamera() {
        CameraManagerFuture future = new CameraManagerFuture(ProcessCameraProvider.getInstance(this));
        future.addListener(new ScannerCallbackTask(this, 27, future), getMainExecutor());
    }

    @Override
    protected void onDestroy() {
        if (cameraProvider != null) {
            cameraProvider.provider.unbindAll();
        }
        executor.shutdown();
        super.onDestroy();
    }
}
