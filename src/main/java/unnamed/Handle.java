package unnamed;

/** The value a HandleProvider provides; its library is unknown. */
public interface Handle {
}
