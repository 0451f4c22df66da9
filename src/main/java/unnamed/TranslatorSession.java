package unnamed;

import com.google.mlkit.nl.translate.internal.TranslateJni;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/** ML Kit internal (renamed) reached only by the translation body of TranslationTaskLambda (label 5). ML Kit is not served here, so this is a declaration that compiles, not the library. */
public final class TranslatorSession {
    public final TranslatePair pair;
    public final ModelManager modelManager;
    public final AtomicReference<TranslateJni> jniRef;
    public final Options options;
    public final Executor executor;
    public final TranslatorRegistry registry;
    public final TaskCompletion modelGate = new TaskCompletion();
    public PendingModelLoad pendingLoad;

    public TranslatorSession(TranslatePair pair, ModelManager modelManager, TranslateJni jni, Options options, Executor executor,
            TranslatorRegistry registry) {
        this.pair = pair;
        this.modelManager = modelManager;
        this.jniRef = new AtomicReference<>(jni);
        this.options = options;
        this.executor = executor;
        this.registry = registry;
    }

    public TaskCompletion translate(String text) {
        throw new UnsupportedOperationException("ML Kit translation is not available");
    }

    public void close() {
        jniRef.set(null);
    }
}
