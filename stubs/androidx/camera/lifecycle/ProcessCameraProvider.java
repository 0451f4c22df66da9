package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;

/**
 * Stand-in for CameraX's ProcessCameraProvider and the phone's back camera (camera-lifecycle is
 * not served here, and there is no camera): binding use cases starts a capture thread that, about
 * ten times a second, reads the picture the run supplies and hands it to every bound use case as a
 * YUV_420_888 frame (luma from the picture's colours, neutral chroma). The picture is the image file
 * named by the system property {@value #IMAGE_PROPERTY} (PNG, JPEG, ...); without one the camera
 * delivers nothing. The camera has a flash unit unless {@value #FLASH_PROPERTY} is "false".
 */
public final class ProcessCameraProvider {
    public static final String IMAGE_PROPERTY = "camerax.standin.image";
    public static final String FLASH_PROPERTY = "camerax.standin.flash";
    private static final long FRAME_INTERVAL_MS = 100;

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> bound = new ArrayList<>();
    private final BackCamera camera = new BackCamera();
    private Thread capture;

    private ProcessCameraProvider() {
    }

    /** The process's provider, ready at once. */
    public static Future<ProcessCameraProvider> getInstance(Context context) {
        return CompletableFuture.completedFuture(INSTANCE);
    }

    /** Binds the use cases to the back camera and starts capturing; the owner is not watched, so unbind when done. */
    public synchronized Camera bindToLifecycle(Object lifecycleOwner, CameraSelector selector, UseCase... useCases) {
        if (selector.getLensFacing() != CameraSelector.LENS_FACING_BACK) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        for (UseCase useCase : useCases) {
            if (!bound.contains(useCase)) {
                bound.add(useCase);
            }
        }
        if (capture == null) {
            capture = new Thread(this::captureLoop, "camera-stand-in");
            capture.setDaemon(true);
            capture.start();
        }
        return camera;
    }

    public synchronized void unbind(UseCase... useCases) {
        bound.removeAll(Arrays.asList(useCases));
        if (bound.isEmpty()) {
            stopCapture();
        }
    }

    public synchronized void unbindAll() {
        bound.clear();
        stopCapture();
        camera.torch = false;
    }

    private void stopCapture() {
        if (capture != null) {
            capture.interrupt();
            capture = null;
        }
    }

    private void captureLoop() {
        while (!Thread.currentThread().isInterrupted()) {
            List<UseCase> targets;
            synchronized (this) {
                if (capture != Thread.currentThread()) {
                    return;
                }
                targets = new ArrayList<>(bound);
            }
            BufferedImage picture = readPicture();
            if (picture != null) {
                for (UseCase useCase : targets) {
                    useCase.onFrame(new Frame(picture));
                }
            }
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException stopped) {
                return;
            }
        }
    }

    private static BufferedImage readPicture() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null) {
            return null;
        }
        try {
            return ImageIO.read(new File(path));
        } catch (Exception unreadable) {
            return null;
        }
    }

    private static final class BackCamera implements Camera, CameraControl, CameraInfo {
        volatile boolean torch;

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public void enableTorch(boolean on) {
            if (on && !hasFlashUnit()) {
                throw new IllegalStateException("No flash unit");
            }
            torch = on;
        }

        @Override
        public boolean hasFlashUnit() {
            return !"false".equals(System.getProperty(FLASH_PROPERTY));
        }

        @Override
        public int getTorchState() {
            return torch ? 1 : 0;
        }
    }

    /** One captured frame: a Y plane computed from the picture and U/V planes of 128 at half size. */
    private static final class Frame implements ImageProxy {
        private final int width;
        private final int height;
        private final int[] argb;
        private final Plane[] planes;

        Frame(BufferedImage picture) {
            width = picture.getWidth() & ~1;
            height = picture.getHeight() & ~1;
            argb = picture.getRGB(0, 0, width, height, null, 0, width);
            byte[] luma = new byte[width * height];
            for (int i = 0; i < luma.length; i++) {
                int pixel = argb[i];
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                luma[i] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
            }
            byte[] chroma = new byte[(width / 2) * (height / 2)];
            Arrays.fill(chroma, (byte) 128);
            planes = new Plane[] {new Plane(luma, width), new Plane(chroma, width / 2), new Plane(chroma.clone(), width / 2)};
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public PlaneProxy[] getPlanes() {
            return planes;
        }

        @Override
        public Bitmap toBitmap() {
            return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        }

        @Override
        public void close() {
        }
    }

    private static final class Plane implements ImageProxy.PlaneProxy {
        private final byte[] data;
        private final int rowStride;

        Plane(byte[] data, int rowStride) {
            this.data = data;
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return ByteBuffer.wrap(data).asReadOnlyBuffer();
        }
    }
}
