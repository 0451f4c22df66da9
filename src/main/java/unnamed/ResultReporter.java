package unnamed;

/** androidx.profileinstaller ProfileInstaller.DiagnosticsCallback under the names this tree uses. */
public interface ResultReporter {
    void onResultReceived(int code, Object data);

    void logCompressedProfile();
}
