package unnamed;

/** A small ML Kit holder (TranslationTaskLambda label 5) that serves several roles chosen by kind. ML Kit is not served here, so this is a declaration that compiles, not the library. */
public final class Options {
    public final int kind;
    public Object value;
    public Object provider;
    public Object second;
    public Object third;

    public Options(int kind) {
        this.kind = kind;
    }

    /** Kind 15, a translator's event logger: the logger, the metric sink and the language pair (provider) it reports. */
    public Options(Object logger, Object metrics, Object provider, int kind) {
        this.kind = kind;
        this.second = logger;
        this.third = metrics;
        this.provider = provider;
    }

    public void report(Registration registration, TranslatorEvent event) {
    }
}
