package unnamed;

import java.util.concurrent.Executor;

/** ML Kit internal reached only by the translation body of TranslationTaskLambda (label 5). ML Kit is not served here, so this is a declaration that compiles, not the library. */
public final class TimingSource {
    public static final long TASK_TIME_MILLIS = 0L;

    public Executor executor;
}
