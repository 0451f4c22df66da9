package unnamed;

import ai.minovel.provider.QrScannerActivity;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.ByteBuffer;

/**
 * Image analyzers merged into one class and chosen by kind. 1 is CameraX's wrapper that passes
 * each frame to the analyzer it holds; 4 is the QR scanner's analyzer: it reads a QR code from the
 * frame's luma plane with ZXing and hands the text (ScannerCallbackTask 28) or a read error (the
 * default case) to the scanner on its main thread. A frame without a QR code is skipped.
 */
public final class FrameAnalyzer implements ImageAnalysis.Analyzer {
    public final int kind;
    public final Object target;

    public FrameAnalyzer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void analyze(ImageProxy image) {
        switch (kind) {
            case 1:
                ((ImageAnalysis.Analyzer) target).analyze(image);
                return;
            case 4: {
                QrScannerActivity activity = (QrScannerActivity) target;
                try {
                    ImageProxy.PlaneProxy luma = image.getPlanes()[0];
                    ByteBuffer buffer = luma.getBuffer();
                    byte[] data = new byte[buffer.remaining()];
                    buffer.get(data);
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, luma.getRowStride(),
                            image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
                    Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
                    activity.runOnUiThread(new ScannerCallbackTask(activity, 28, result.getText()));
                } catch (NotFoundException noCode) {
                    // No QR code in this frame: keep scanning.
                } catch (Exception error) {
                    activity.runOnUiThread(new ScannerCallbackTask(activity, 29, error));
                } finally {
                    image.close();
                }
                return;
            }
            default:
                throw new IllegalStateException("FrameAnalyzer " + kind + " is not an analyzer");
        }
    }
}
