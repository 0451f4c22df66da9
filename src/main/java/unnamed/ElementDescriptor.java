package unnamed;

/** kotlinx.serialization SerialDescriptor as the descriptor lambdas read it. */
public interface ElementDescriptor {
    String describe();
}
