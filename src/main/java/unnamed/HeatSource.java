package unnamed;

/**
 * What the embedding benchmark panel hands to a run as its source
 * (BenchmarkRepository.run(source = ...)). The run reads no member of it; the panel shows the
 * heat itself from its own HeatMonitor.
 */
public interface HeatSource {
}
