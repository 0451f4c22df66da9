/*
 * Turns an object into display text; DEBUG holds one shared renderer that any caller may read or
 * replace.
 */
package unnamed;

/** kotlin-reflect DescriptorRenderer. */
public abstract class Renderer {
    public static Renderer DEBUG;

    public abstract String render(Object type);
}
