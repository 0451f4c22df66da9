package unnamed;

import com.google.mlkit.nl.translate.internal.TranslateJni;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * ML Kit's translator of one language pair (TranslatorImpl; TranslationTaskLambda label 5). The
 * language packs of the translate stand-in are on the phone, so its model gate is open from the start.
 */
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
        modelGate.trySetResult(null);
    }

    /** Translates the text on the executor with the native translator. */
    public TaskCompletion translate(String text) {
        TranslateJni jni = jniRef.get();
        Checks.checkState("Translator has been closed", jni != null);
        TaskCompletion task = new TaskCompletion();
        executor.execute(() -> {
            try {
                task.trySetResult(jni.translate(text));
            } catch (Exception e) {
                task.trySetException(e);
            }
        });
        return task;
    }

    /** Releases this session's use of the native translator. */
    public void close() {
        TranslateJni jni = jniRef.getAndSet(null);
        if (jni != null) {
            jni.c.decrementAndGet();
        }
    }
}
