package unnamed;

/** Argument type of MenuItemListener.onMenuChanged; origin unsure. */
public interface MenuState {
}
