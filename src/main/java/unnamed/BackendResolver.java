package unnamed;

/**
 * The llama.cpp chat runtime's state as its load and release bodies read it (TranslationTaskLambda
 * label 4, BackgroundTask label 4): the bridge, the loaded model with its context size, the GGUF
 * file, and the flags and caches cleared on release. Declaration only; LlmClient (mode 1) is the
 * fuller form of the same runtime.
 */
public final class BackendResolver {
    /** The ai.minovel.provider.LlamaCppBridge. */
    public Object backend;
    /** The model currently loaded, or null. */
    public ProviderModel model;
    /** The context size the model was loaded with. */
    public int contextSize;
    /** The GGUF file of the model, or null when it is unavailable. */
    public Object ggufFile;
    /** Set (an AtomicBoolean) when the host unloaded the runtime. */
    public Object unloadedByHost;
    public Object variantPrefs;
    public int state;
    public Object runtime;

    public BackendResolver(Object backend) {
        this.backend = backend;
    }
}
