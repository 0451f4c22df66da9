package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/** ML Kit internal (renamed) reached only by the translation body of TranslationTaskLambda (label 5). ML Kit is not served here, so this is a declaration that compiles, not the library. */
public final class LanguageIdentifier {
    public final AtomicReference<IdentifierHandle> handleRef;
    public final MetricsLogger logger;
    public final Executor executor;
    public Object queue;
    public ConfigHolder holder;

    public LanguageIdentifier(IdentifierHandle handle, MetricsLogger logger, Executor executor) {
        this.handleRef = new AtomicReference<>(handle);
        this.logger = logger;
        this.executor = executor;
    }

    public static Object defaultSettings() {
        return null;
    }

    public void close() {
        handleRef.set(null);
    }
}
