package unnamed;

/** Parameter type of StateFactory; origin unsure. Declaration only. */
public interface StateOwner {
}
