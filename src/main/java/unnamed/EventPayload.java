package unnamed;

/** An event carrying one value. */
public class EventPayload {
    public Object value;
}
