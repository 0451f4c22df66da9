package unnamed;

/** Set ready once the watched model download has succeeded. */
public final class DownloadState {
    public volatile boolean ready;
}
