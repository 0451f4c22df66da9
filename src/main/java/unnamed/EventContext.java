package unnamed;

/** datatransport TransportContext: the backend and priority that events are sent to. */
public class EventContext {
}
