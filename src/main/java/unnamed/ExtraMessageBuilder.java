/*
 * An abstract builder that takes other ExtraMessages through merge and produces one through build.
 */
package unnamed;

/** Builder of ExtraMessage. */
public abstract class ExtraMessageBuilder {
    public abstract void merge(ExtraMessage other);

    public abstract ExtraMessage build();
}
