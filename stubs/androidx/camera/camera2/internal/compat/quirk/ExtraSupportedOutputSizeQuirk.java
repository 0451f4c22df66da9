package androidx.camera.camera2.internal.compat.quirk;

/** Stand-in for CameraX's ExtraSupportedOutputSizeQuirk (androidx.camera:camera-camera2 is not served here): a device quirk marker. */
public class ExtraSupportedOutputSizeQuirk {
}
