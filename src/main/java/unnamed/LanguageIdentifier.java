package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/** ML Kit's LanguageIdentifier (TranslationTaskLambda label 5): one client of the shared identification model. */
public final class LanguageIdentifier {
    public final AtomicReference<IdentifierHandle> handleRef;
    public final MetricsLogger logger;
    public final Executor executor;
    public Object queue;
    public ConfigHolder holder = new ConfigHolder();

    public LanguageIdentifier(IdentifierHandle handle, MetricsLogger logger, Executor executor) {
        this.handleRef = new AtomicReference<>(handle);
        this.logger = logger;
        this.executor = executor;
    }

    public static Object defaultSettings() {
        return null;
    }

    /** Releases this client's use of the model. */
    public void close() {
        IdentifierHandle handle = handleRef.getAndSet(null);
        if (handle != null) {
            handle.refCount.decrementAndGet();
        }
    }
}
