package unnamed;

/** An ML Kit internal the ModelManager component is built from (which one is unsure). Declaration only. */
public interface ModelFileHelper {
}
