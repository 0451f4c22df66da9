package unnamed;

/** A small ML Kit holder (renamed; TranslationTaskLambda label 5) that serves several roles chosen by kind. ML Kit is not served here, so this is a declaration that compiles, not the library. */
public final class Options {
    public final int kind;
    public Object value;
    public Object provider;
    public Object second;
    public Object third;

    public Options(int kind) {
        this.kind = kind;
    }

    public Options(Object provider, Object second, Object third, int kind) {
        this.kind = kind;
        this.provider = provider;
        this.second = second;
        this.third = third;
    }

    public void report(Registration registration, TranslatorEvent event) {
    }
}
