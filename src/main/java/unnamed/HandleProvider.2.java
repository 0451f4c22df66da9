package unnamed;

/**
 * Exposes a TaskResolver through getHandle, on top of BaseElement.
 */
public interface HandleProvider extends BaseElement {
  TaskResolver getHandle();
}
