package androidx.camera.core.internal.compat.quirk;

/** Stand-in for CameraX's ImageCaptureFailedForSpecificCombinationQuirk (androidx.camera:camera-core is not served here): a device quirk marker. */
public class ImageCaptureFailedForSpecificCombinationQuirk {
}
