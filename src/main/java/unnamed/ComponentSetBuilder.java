package unnamed;

/** The builder ComponentSet takes its six components from; origin unsure. Declaration only. */
public class ComponentSetBuilder {
    public Object storage;
    public Object resolver;
    public Object lookup;
    public Object classes;
    public Object packages;
    public Object types;
}
