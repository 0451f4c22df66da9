/*
 * Supplies a camera capture callback that ignores every capture event: each override has an empty
 * body, so the started, progress, completion, failure, buffer-loss and sequence notifications it
 * receives are dropped.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

/**
 * Final, so the no-op behaviour cannot be changed by subclassing; code that needs capture results
 * must pass a different callback.
 */
public final class EmptyCaptureCallback extends CameraCaptureSession.CaptureCallback {
    @Override public final void onCaptureBufferLost(CameraCaptureSession session, CaptureRequest request, Surface target, long frameNumber) {}
    @Override public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {}
    @Override public final void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {}
    @Override public final void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult result) {}
    @Override public final void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {}
    @Override public final void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId, long frame) {}
    @Override public final void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long frame, long time) {}
}
