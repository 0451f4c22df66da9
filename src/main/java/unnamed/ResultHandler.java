package unnamed;

import java.util.List;

/** A merged datatransport lambda chosen by kind (25: read the events of a cursor into a list). */
public final class ResultHandler implements SqlFunction {
    public final EventStore store;
    public final List events;
    public final EventContext context;
    public final int kind;

    public ResultHandler(EventStore store, List events, EventContext context, int kind) {
        this.store = store;
        this.events = events;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object apply(Object cursor) {
        throw new UnsupportedOperationException("datatransport is not part of this app");
    }
}
