package unnamed;

/** ML Kit internal reached only by the translation body of TranslationTaskLambda (label 5). ML Kit is not served here, so this is a declaration that compiles, not the library. */
public final class ModelManager {
    public ModelManager() {
    }

    /** The component ProfileInstallerHelper (createComponent 23) builds from its six dependencies. */
    public ModelManager(ExecutorProvider executors, android.content.Context context, SharedPrefsStore prefs, ModelRegistry registry, ModelFileHelper files, RemoteModelSource remote) {
    }
}
