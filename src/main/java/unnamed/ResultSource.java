package unnamed;

/**
 * Takes the configuration that the user picks from a benchmark result (a size button): the
 * embedding profile with that vector size and the compute backend it was measured on.
 */
public interface ResultSource {
    void select(ProviderModel model, Backend backend);
}
