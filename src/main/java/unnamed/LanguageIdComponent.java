package unnamed;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

/** ML Kit internal reached only by the translation body of TranslationTaskLambda (label 5). ML Kit is not served here, so this is a declaration that compiles, not the library. */
public final class LanguageIdComponent {
    public IdentifierHandle model;
    public MetricsLogger logger;
    public Executors executors;

    /** The executor source of an ML Kit component. */
    public static final class Executors {
        public Supplier<Executor> executor;
    }
}
