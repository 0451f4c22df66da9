package unnamed;

/** A result handed to a FutureCallback (ScannerCallbackTask 24). Library piece: declaration only. */
public class DownloadTask {
}
