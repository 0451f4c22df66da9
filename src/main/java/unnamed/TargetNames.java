/*
 * Turns a target bit mask into readable use case names.
 */
package unnamed;

/** CameraX TargetUtils.getHumanReadableName: the use case names set in a target mask. */
public final class TargetNames {
    private TargetNames() {
    }

    public static String describe(int targets) {
        StringBuilder names = new StringBuilder();
        String[] labels = {"PREVIEW", "VIDEO_CAPTURE", "IMAGE_CAPTURE"};
        for (int bit = 0; bit < labels.length; bit++) {
            // Bit 0 is PREVIEW, bit 1 VIDEO_CAPTURE and bit 2 IMAGE_CAPTURE, and higher bits are
            // ignored. For example, 5 gives "PREVIEW|IMAGE_CAPTURE" and 0 gives an empty string.
            if ((targets & (1 << bit)) != 0) {
                if (names.length() > 0) {
                    names.append('|');
                }
                names.append(labels[bit]);
            }
        }
        return names.toString();
    }
}
