package unnamed;

/** A model-load progress step that the inference process reports to its clients (code 101): a phase and its detail. */
public final class ProgressUpdate {
    public final String phase;
    public final String detail;

    public ProgressUpdate(String phase, String detail) {
        this.phase = phase;
        this.detail = detail;
    }
}
