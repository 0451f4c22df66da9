package unnamed;

/** Event posted when a model is (re)loaded into its runtime (TranslationTaskLambda label 4). */
public final class LoadTask {
    public final LoadRequest request;
    public final int phase;

    public LoadTask(LoadRequest request, int phase) {
        this.request = request;
        this.phase = phase;
    }
}
