package unnamed;

/** The transport value ProviderOptions holds; origin unsure. Declaration only. */
public interface TransportSettings {
}
