package unnamed;

/** The outcome of a model download: DownloadSuccess or ErrorResult. */
public abstract class DownloadResult {
}
