package unnamed;

/** A component held by ComponentSet; origin unsure. Declaration only. */
public interface TypeRegistry {
}
