package unnamed;

/** Parameter type of ResultListener; origin unsure. Declaration only. */
public interface ModelResult {
}
