/*
 * Declares a single accessor that returns an object's annotations as a TaskCollection.
 */
package unnamed;

public interface Annotated {
    TaskCollection getAnnotations();
}
