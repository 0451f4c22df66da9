/*
 * Element that supplies a Handle and exposes a TaskResolver through getHandle.
 */
package unnamed;

public interface HandleProvider extends BaseElement {
    Handle provide();

    TaskResolver getHandle();
}
