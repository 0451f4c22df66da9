package unnamed;

/** ML Kit internal reached only by the translation body of TranslationTaskLambda (label 5). ML Kit is not served here, so this is a declaration that compiles, not the library. */
public final class MetricTask implements Runnable {
    public final MetricsLogger logger;
    public final EventSupplier supplier;
    public final IdentifierEvent event;
    public final String tag;
    public final int kind;

    public MetricTask(MetricsLogger logger, EventSupplier supplier, IdentifierEvent event, String tag, int kind) {
        this.logger = logger;
        this.supplier = supplier;
        this.event = event;
        this.tag = tag;
        this.kind = kind;
    }

    /** Metrics are not logged here. */
    @Override
    public void run() {
    }
}
