package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** ML Kit internal (renamed) reached only by the translation body of TranslationTaskLambda (label 5). ML Kit is not served here, so this is a declaration that compiles, not the library. */
public final class IdentifierHandle {
    public final AtomicInteger refCount = new AtomicInteger();
    public final AtomicBoolean closed = new AtomicBoolean();

    public TaskCompletion identify(Executor executor, IdentifyTask task, ConfigHolder config) {
        throw new UnsupportedOperationException("ML Kit language identification is not available");
    }
}
