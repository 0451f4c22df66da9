package unnamed;

import com.google.mlkit.nl.translate.internal.TranslateJni;

import java.util.concurrent.Callable;

/** ML Kit internal (TranslationTaskLambda label 5): the step that loads a translator's language pair model into its native translator. */
public final class ModelLoadStep implements Callable<Object> {
    public final TranslatorSession session;
    public final int kind;
    public final CancelSource cancelSource;

    public ModelLoadStep(TranslatorSession session, int kind, CancelSource cancelSource) {
        this.session = session;
        this.kind = kind;
        this.cancelSource = cancelSource;
    }

    /** Loads the model; fails once the translator is closed. */
    @Override
    public Object call() {
        TranslateJni jni = session.jniRef.get();
        Checks.checkState("Translator has been closed", jni != null);
        jni.load();
        return null;
    }
}
