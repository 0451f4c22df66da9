package unnamed;

/** Parameter type of Callback2; origin unsure. Declaration only. */
public interface CallbackResult {
}
