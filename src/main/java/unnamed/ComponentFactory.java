package unnamed;

/** Firebase components ComponentFactory: builds one component from its dependencies. */
public interface ComponentFactory {
    Object createComponent(ComponentContainer container);
}
