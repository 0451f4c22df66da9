package unnamed;

/**
 * Source of Handle instances, obtained by calling provide.
 */
public interface HandleProvider {
    Handle provide();
}
