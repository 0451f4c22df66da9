package unnamed;

public final class NoOpHandler implements ValueCollector {
    public static final NoOpHandler INSTANCE = new NoOpHandler();

    @Override
    public final Object collect(Object obj, SuspendContinuation continuation) {
        // Discards every value and returns UnitValue at once.
        return UnitValue.INSTANCE;
    }
}
