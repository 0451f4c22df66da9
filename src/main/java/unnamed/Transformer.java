package unnamed;

/** datatransport Transformer: maps an event payload to its encoded form. */
public interface Transformer {
    Object apply(Object value);
}
