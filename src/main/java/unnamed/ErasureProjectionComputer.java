package unnamed;

/** kotlin-reflect ErasureProjectionComputer. */
public class ErasureProjectionComputer {
}
