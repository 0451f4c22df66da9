package unnamed;

/** Parameter type of RequestFactory; origin unsure. Declaration only. */
public interface RequestPart {
}
