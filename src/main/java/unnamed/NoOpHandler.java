package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;

public final class NoOpHandler implements FlowCollector {
    public static final NoOpHandler INSTANCE = new NoOpHandler();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Discards every value and returns Unit at once.
        return Unit.INSTANCE;
    }
}
