package unnamed;

import com.google.mlkit.nl.languageid.internal.LanguageIdentificationJni;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** ML Kit's language identification model (TranslationTaskLambda label 5), shared by the identifiers made on it; it runs on the native identifier (a stand-in here). */
public final class IdentifierHandle {
    public final AtomicInteger refCount = new AtomicInteger();
    public final AtomicBoolean closed = new AtomicBoolean();

    public final LanguageIdentificationJni jni = new LanguageIdentificationJni();

    /** Identifies the language of the task's text on the executor; the task's result is a language code or "und". */
    public TaskCompletion identify(Executor executor, IdentifyTask task, ConfigHolder config) {
        TaskCompletion result = new TaskCompletion();
        executor.execute(() -> {
            if (!task.open) {
                result.trySetException(new IllegalStateException("LanguageIdentification has been closed"));
                return;
            }
            result.trySetResult(jni.identifyLanguage(task.text));
        });
        return result;
    }
}
