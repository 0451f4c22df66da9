package unnamed;

/** ML Kit internal reached only by the translation body of TranslationTaskLambda (label 5). ML Kit is not served here, so this is a declaration that compiles, not the library. */
public final class TranslatorComponent {
    public LoggerPair loggers;
    public JniFactory jniFactory;
    public LanguageIdComponent.Executors executors;
    public TranslatorRegistry registry;
    public ModelManager modelManager;
    public ReleaseSchedulerHolder releaseScheduler;
    public TimingHolder timing;

    /** Creates the native translator of a language pair. */
    public interface JniFactory {
        Object create(TranslatePair pair);
    }
}
