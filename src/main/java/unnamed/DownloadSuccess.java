/*
 * A single shared object that marks a finished download, and its toString gives "Success".
 */
package unnamed;

/** A model download that finished. */
public final class DownloadSuccess extends DownloadResult {
    public static final DownloadSuccess INSTANCE = new DownloadSuccess();

    private DownloadSuccess() {
    }

    @Override
    public String toString() {
        return "Success";
    }
}
